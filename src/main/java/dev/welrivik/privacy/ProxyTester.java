/*
 * Checks a proxy route by opening a plain socket to its endpoint and completing a SOCKS4 or SOCKS5
 * CONNECT handshake to a fixed HTTPS host, inside supplyAsync. The reported value is only the TCP
 * connect time in milliseconds, but the handshake must still succeed. Otherwise the future fails
 * with an IllegalStateException wrapping the IOException. Route parts are copied out and the route
 * is closed before the async work starts, and the password copy is zeroed when the attempt ends.
 */
package dev.welrivik.privacy;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;

public final class ProxyTester
{
  private static final String TARGET_HOST = "api.minecraftservices.com";
  private static final int TARGET_PORT = 443;

  private ProxyTester()
  {
  }

  public static CompletableFuture<Long> test(final ProxyRoute route)
  {
    final var type = route.type();
    final var endpoint = route.endpoint();
    final var username = route.username();
    // password() returns a copy, so the close on the next line does not blank it.
    final var password = route.password();
    route.close();

    return CompletableFuture.supplyAsync(() -> {
      final long started = System.nanoTime();
      try (final var socket = new Socket())
      {
        // 5-second connect timeout; the handshake then gets a 7-second read timeout.
        socket.connect(new InetSocketAddress(endpoint.host(), endpoint.port()), 5000);
        // Latency is measured before the handshake, so it covers the TCP connect alone.
        final long latency = (System.nanoTime() - started) / 1_000_000L;
        socket.setSoTimeout(7000);
        if (type == ProxyType.SOCKS4)
        {
          connectSocks4(socket, username);
        }
        else
        {
          connectSocks5(socket, username, password);
        }
        return latency;
      }
      catch (final IOException ex)
      {
        throw new IllegalStateException(ex);
      }
      finally
      {
        Arrays.fill(password, '\0');
      }
    });
  }

  private static void connectSocks5(final Socket socket, final String username, final char[] password) throws IOException
  {
    final var input = new DataInputStream(socket.getInputStream());
    final var output = new BufferedOutputStream(socket.getOutputStream());
    final boolean authenticated = !username.isBlank();
    // The greeting offers exactly one method: 2 (username/password) when a username is set,
    // otherwise 0 (none).
    output.write(authenticated ? new byte[]{5, 1, 2} : new byte[]{5, 1, 0});
    output.flush();
    if (input.readUnsignedByte() != 5)
    {
      throw new IOException("Invalid SOCKS5 response");
    }
    final int method = input.readUnsignedByte();
    // The server picks the method; any value other than 0 or 2 fails.
    if (method == 2)
    {
      authenticate(input, output, username, password);
    }
    else if (method != 0)
    {
      throw new IOException("SOCKS5 authentication rejected");
    }

    final byte[] host = TARGET_HOST.getBytes(StandardCharsets.US_ASCII);
    // CONNECT request: version 5, command 1, reserved 0, address type 3 (domain), then one length
    // byte, which is 25 for this host.
    output.write(new byte[]{5, 1, 0, 3, (byte) host.length});
    output.write(host);
    writePort(output, TARGET_PORT);
    output.flush();

    // The reply must carry version 5 and status 0 (succeeded).
    if (input.readUnsignedByte() != 5 || input.readUnsignedByte() != 0)
    {
      throw new IOException("SOCKS5 connection rejected");
    }
    // Skips the reserved byte, the bound address by its type, then the 2-byte bound port, leaving
    // the stream at the end of the reply.
    input.readUnsignedByte();
    consumeAddress(input, input.readUnsignedByte());
    input.readUnsignedShort();
  }

  private static void authenticate(final DataInputStream input, final OutputStream output, final String username, final char[] password) throws IOException
  {
    // Subnegotiation: version 1, then each field as a length byte followed by its bytes, so each
    // must fit in 255 UTF-8 bytes.
    final byte[] user = username.getBytes(StandardCharsets.UTF_8);
    final byte[] pass = new String(password).getBytes(StandardCharsets.UTF_8);
    try
    {
      if (user.length > 255 || pass.length > 255)
      {
        throw new IOException("SOCKS5 credentials are too long");
      }
      output.write(1);
      output.write(user.length);
      output.write(user);
      output.write(pass.length);
      output.write(pass);
      output.flush();
      if (input.readUnsignedByte() != 1 || input.readUnsignedByte() != 0)
      {
        throw new IOException("SOCKS5 credentials rejected");
      }
    }
    finally
    {
      // Only this byte copy is wiped here; the caller owns and clears the char array.
      Arrays.fill(pass, (byte) 0);
    }
  }

  private static void connectSocks4(final Socket socket, final String username) throws IOException
  {
    final var input = new DataInputStream(socket.getInputStream());
    final var output = new BufferedOutputStream(socket.getOutputStream());
    output.write(new byte[]{4, 1});
    writePort(output, TARGET_PORT);
    output.write(new byte[]{0, 0, 0, 1});
    output.write(username.getBytes(StandardCharsets.UTF_8));
    output.write(0);
    output.write(TARGET_HOST.getBytes(StandardCharsets.US_ASCII));
    output.write(0);
    output.flush();
    // Byte 0 must be 0 and byte 1 must be 90 (granted); the remaining 6 bytes are the port and
    // address.
    if (input.readUnsignedByte() != 0 || input.readUnsignedByte() != 90)
    {
      throw new IOException("SOCKS4 connection rejected");
    }
    input.skipNBytes(6);
  }

  private static void consumeAddress(final DataInputStream input, final int type) throws IOException
  {
    // Type 1 is IPv4 (4 bytes), 4 is IPv6 (16 bytes), and 3 is a domain with a one-byte length
    // prefix.
    if (type == 1)
    {
      input.skipNBytes(4);
    }
    else if (type == 4)
    {
      input.skipNBytes(16);
    }
    else if (type == 3)
    {
      input.skipNBytes(input.readUnsignedByte());
    }
    else
    {
      throw new IOException("Invalid SOCKS5 address type");
    }
  }

  private static void writePort(final OutputStream output, final int port) throws IOException
  {
    // Big-endian order: 443 is written as 0x01 then 0xBB.
    output.write((port >>> 8) & 0xFF);
    output.write(port & 0xFF);
  }
}
