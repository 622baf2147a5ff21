package dev.welrivik.privacy;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Properties;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;

/**
 * The client entrypoint, and the store that config() hands out: the config and its password, in one
 * properties file. The password is kept apart from the config and handed out only as a fresh copy.
 */
public final class PrivacyClient implements ClientModInitializer
{
  private static PrivacyClient config;

  private final Path file = FabricLoader.getInstance().getConfigDir().resolve("privacy.properties");
  // Without a stored file, the first location is used, enabled.
  private volatile PrivacyConfig current = PrivacyLocation.MIAMI.config(true);
  private volatile char[] password = PrivacyLocation.MIAMI.password();

  public static PrivacyClient config()
  {
    return config;
  }

  @Override
  public void onInitializeClient()
  {
    if (Files.exists(this.file))
    {
      final Properties stored = new Properties();
      try (Reader in = Files.newBufferedReader(this.file))
      {
        stored.load(in);
      }
      catch (final IOException ex)
      {
        throw new UncheckedIOException(ex);
      }
      final var endpoint = new ProxyEndpoint(stored.getProperty("host"), Integer.parseInt(stored.getProperty("port")));
      this.current = new PrivacyConfig(Boolean.parseBoolean(stored.getProperty("enabled")), ProxyType.valueOf(stored.getProperty("type")), endpoint, stored.getProperty("username"));
      this.password = stored.getProperty("password").toCharArray();
    }
    config = this;
  }

  public PrivacyConfig get()
  {
    return this.current;
  }

  public char[] password()
  {
    return this.password.clone();
  }

  /**
   * The stored proxy. ProxyRoute keeps its own copy of the password, which closing it wipes.
   */
  public ProxyRoute route()
  {
    return this.current.route(this.password);
  }

  public synchronized void update(final PrivacyConfig config, final char[] password) throws IOException
  {
    final Properties stored = new Properties();
    stored.setProperty("enabled", String.valueOf(config.enabled()));
    stored.setProperty("type", config.type().name());
    stored.setProperty("host", config.endpoint().host());
    stored.setProperty("port", String.valueOf(config.endpoint().port()));
    stored.setProperty("username", config.username());
    stored.setProperty("password", new String(password));
    Files.createDirectories(this.file.getParent());
    try (Writer out = Files.newBufferedWriter(this.file))
    {
      stored.store(out, null);
    }
    // Replaced only once the file is written, so a failed update leaves the current config.
    final char[] old = this.password;
    this.current = config;
    this.password = password.clone();
    Arrays.fill(old, '\0');
  }
}
