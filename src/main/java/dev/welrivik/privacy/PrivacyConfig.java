package dev.welrivik.privacy;

/**
 * The stored settings. The password is not part of them; PrivacyClient keeps it apart.
 */
public record PrivacyConfig(boolean enabled, ProxyType type, ProxyEndpoint endpoint, String username)
{
  public ProxyRoute route(final char[] password)
  {
    return new ProxyRoute(this.type, this.endpoint, this.username, password);
  }
}
