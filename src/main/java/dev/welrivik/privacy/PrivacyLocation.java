package dev.welrivik.privacy;

import java.util.Arrays;
import java.util.Optional;

import net.minecraft.class_2561;

/**
 * The proxy locations, each named by a host name that a hosts entry can point elsewhere.
 */
public enum PrivacyLocation
{
  MIAMI("privacy.location.miami", new ProxyEndpoint("miami.proxy.welrivik.dev", 1080), "privacy", "miami-privacy"),
  MADRID("privacy.location.madrid", new ProxyEndpoint("madrid.proxy.welrivik.dev", 1081), "privacy", "madrid-privacy");

  private final String key;
  private final ProxyEndpoint endpoint;
  private final String username;
  private final String password;

  PrivacyLocation(final String key, final ProxyEndpoint endpoint, final String username, final String password)
  {
    this.key = key;
    this.endpoint = endpoint;
    this.username = username;
    this.password = password;
  }

  /**
   * The location whose proxy the config holds; empty after the advanced screen set another.
   */
  public static Optional<PrivacyLocation> find(final PrivacyConfig config)
  {
    return Arrays.stream(values()).filter(location -> location.config(config.enabled()).equals(config)).findFirst();
  }

  public static PrivacyLocation from(final PrivacyConfig config)
  {
    return find(config).orElse(MIAMI);
  }

  public class_2561 text()
  {
    return class_2561.method_43471(this.key);
  }

  public char[] password()
  {
    return this.password.toCharArray();
  }

  public PrivacyConfig config(final boolean enabled)
  {
    return new PrivacyConfig(enabled, ProxyType.SOCKS5, this.endpoint, this.username);
  }
}
