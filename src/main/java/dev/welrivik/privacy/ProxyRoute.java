/*
 * Holds one proxy's type, endpoint and credentials. It either installs a matching netty SOCKS
 * handler or hands its parts to ProxyTester. The password is copied in and out, and close zeroes
 * only the internal copy. After close, the stored password is all zero characters but keeps its
 * length.
 */
package dev.welrivik.privacy;

import io.netty.channel.ChannelPipeline;
import io.netty.handler.proxy.ProxyHandler;
import io.netty.handler.proxy.Socks4ProxyHandler;
import io.netty.handler.proxy.Socks5ProxyHandler;

import java.net.InetSocketAddress;
import java.util.Arrays;

public final class ProxyRoute implements AutoCloseable
{
  private final ProxyType type;
  private final ProxyEndpoint endpoint;
  private final String username;
  /**
   * Private copy that is never null; it is empty when no password was given.
   */
  private final char[] password;

  public ProxyRoute(final ProxyType type, final ProxyEndpoint endpoint, final String username, final char[] password)
  {
    this.type = type;
    this.endpoint = endpoint;
    // Null inputs become empty values, so install and ProxyTester can check isBlank and length
    // without null checks.
    this.username = username == null ? "" : username;
    this.password = password == null ? new char[0] : password.clone();
  }

  public boolean valid()
  {
    return this.endpoint.valid();
  }

  ProxyType type()
  {
    return this.type;
  }

  ProxyEndpoint endpoint()
  {
    return this.endpoint;
  }

  String username()
  {
    return this.username;
  }

  char[] password()
  {
    // Each call returns a fresh copy that the caller must wipe, as ProxyTester does.
    return this.password.clone();
  }

  public ProxyHandler install(final ChannelPipeline pipeline)
  {
    final var address = new InetSocketAddress(this.endpoint.host(), this.endpoint.port());
    // netty receives null for a blank username or an empty password, meaning no credentials are
    // sent.
    final var proxyUser = this.username.isBlank() ? null : this.username;
    final ProxyHandler handler;
    // SOCKS4 takes no password; every other type builds a SOCKS5 handler.
    if (this.type == ProxyType.SOCKS4)
    {
      handler = new Socks4ProxyHandler(address, proxyUser);
    }
    else
    {
      final var proxyPass = this.password.length == 0 ? null : new String(this.password);
      handler = new Socks5ProxyHandler(address, proxyUser, proxyPass);
    }
    // addFirst places the handler ahead of every existing handler in the pipeline.
    pipeline.addFirst("privacy_proxy", handler);
    return handler;
  }

  @Override
  public void close()
  {
    Arrays.fill(this.password, '\0');
  }
}
