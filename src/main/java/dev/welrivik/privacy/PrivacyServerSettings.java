/*
 * Getter and setter pair for a per-server use-VPN flag.
 */
package dev.welrivik.privacy;

public interface PrivacyServerSettings
{
  boolean privacy$useVpn();
  void privacy$setUseVpn(boolean value);
}
