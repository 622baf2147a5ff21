/*
 * Maps a server address to a PrivacyAddress after following any redirect. It returns empty when
 * BLOCK_LIST's check fails for either the original or the redirected address.
 */
package dev.welrivik.privacy;

import java.util.Optional;

import net.minecraft.class_6371;
import net.minecraft.class_639;
import net.minecraft.class_6394;

public final class PrivacyServerResolver
{
  private static final class_6394 BLOCK_LIST = class_6394.method_37097();
  private static final class_6371 REDIRECTS = class_6371.method_36909();

  private PrivacyServerResolver()
  {
  }

  public static Optional<PrivacyAddress> resolve(final class_639 original)
  {
    if (!BLOCK_LIST.method_37099(original))
    {
      return Optional.empty();
    }

    // With no redirect, the original is checked a second time.
    final class_639 destination = REDIRECTS.lookupRedirect(original).orElse(original);
    if (!BLOCK_LIST.method_37099(destination))
    {
      return Optional.empty();
    }

    String host = destination.method_2952();
    // A single trailing dot is removed, so "mc.host." becomes "mc.host".
    if (host.endsWith("."))
    {
      host = host.substring(0, host.length() - 1);
    }
    return Optional.of(new PrivacyAddress(host, destination.method_2954()));
  }
}
