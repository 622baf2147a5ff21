package dev.welrivik.privacy;

public record ProxyEndpoint(String host, int port)
{
  public boolean valid()
  {
    return this.host != null && !this.host.isBlank() && this.port > 0 && this.port <= 65535;
  }
}
