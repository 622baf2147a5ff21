package dev.welrivik.privacy;

import java.io.IOException;
import java.io.UncheckedIOException;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;

public final class PrivacyClient implements ClientModInitializer
{
  private static PrivacyConfigStore config;

  public static PrivacyConfigStore config()
  {
    return config;
  }

  @Override
  public void onInitializeClient()
  {
    try
    {
      config = PrivacyConfigStore.load(FabricLoader.getInstance().getConfigDir().resolve("privacy.properties"));
    }
    catch (final IOException ex)
    {
      throw new UncheckedIOException(ex);
    }
  }
}
