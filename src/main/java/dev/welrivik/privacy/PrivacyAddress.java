package dev.welrivik.privacy;

/**
 * A server address as the proxy receives it: the host name stays unresolved.
 */
public record PrivacyAddress(String host, int port)
{
}
