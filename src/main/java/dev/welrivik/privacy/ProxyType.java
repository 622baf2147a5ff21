/*
 * The two SOCKS versions a route can use; next alternates between them.
 */
package dev.welrivik.privacy;

public enum ProxyType
{
  SOCKS5,
  SOCKS4;

  public ProxyType next()
  {
    return this == SOCKS5 ? SOCKS4 : SOCKS5;
  }
}
