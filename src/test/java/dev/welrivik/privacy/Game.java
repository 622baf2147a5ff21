package dev.welrivik.privacy;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Plays typed lines on the stand-in client with the mod, in a run folder, as the README starts it.
 */
final class Game
{
  static final byte[] LOGIN = {5, 2};
  static final byte[] LOGIN_OK = {1, 0};
  static final byte[] CONNECTED = {5, 0, 0, 1, 0, 0, 0, 0, 0, 0};

  private Game()
  {
  }

  static String play(final Path run, final String... lines) throws IOException, InterruptedException
  {
    final Process game = new ProcessBuilder(ProcessHandle.current().info().command().orElseThrow(), "-cp", System.getProperty("java.class.path"), "net.fabricmc.loader.standin.Launcher")
      .directory(run.toFile()).redirectErrorStream(true).start();
    try (OutputStream in = game.getOutputStream())
    {
      in.write(String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
    }
    final String out = new String(game.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    game.waitFor();
    return out;
  }

  /**
   * A scripted local peer: answers each message of each connection with the next reply, and keeps
   * what it receives.
   */
  static final class Peer implements AutoCloseable
  {
    final AtomicInteger connections = new AtomicInteger();
    final StringBuffer received = new StringBuffer();
    private final ServerSocket server;

    Peer(final int port, final byte[]... replies) throws IOException
    {
      this.server = new ServerSocket(port);
      final Thread acceptor = new Thread(() -> {
        try
        {
          while (true)
          {
            final Socket socket = this.server.accept();
            this.connections.incrementAndGet();
            new Thread(() -> this.serve(socket, replies)).start();
          }
        }
        catch (final IOException closed)
        {
          // The test is over.
        }
      });
      acceptor.setDaemon(true);
      acceptor.start();
    }

    private void serve(final Socket socket, final byte[][] replies)
    {
      try (socket)
      {
        final InputStream in = socket.getInputStream();
        final byte[] buffer = new byte[512];
        for (int i = 0, read; (read = in.read(buffer)) > 0; i++)
        {
          this.received.append(new String(buffer, 0, read, StandardCharsets.ISO_8859_1));
          if (i < replies.length)
          {
            socket.getOutputStream().write(replies[i]);
          }
        }
      }
      catch (final IOException ignored)
      {
        // The client went away.
      }
    }

    int port()
    {
      return this.server.getLocalPort();
    }

    @Override
    public void close() throws IOException
    {
      this.server.close();
    }
  }
}
