package dev.welrivik.privacy;

import java.io.IOException;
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
    return new String(game.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
  }

  /**
   * A scripted local peer: answers the n-th message of each connection with the n-th reply, and
   * keeps what it receives.
   */
  static final class Peer extends Thread implements AutoCloseable
  {
    final AtomicInteger connections = new AtomicInteger();
    final StringBuffer received = new StringBuffer();
    private final ServerSocket server;
    private final byte[][] replies;

    Peer(final int port, final byte[]... replies) throws IOException
    {
      this.server = new ServerSocket(port);
      this.replies = replies;
      this.setDaemon(true);
      this.start();
    }

    @Override
    public void run()
    {
      try
      {
        while (true)
        {
          final Socket socket = this.server.accept();
          this.connections.incrementAndGet();
          new Thread(() -> this.serve(socket)).start();
        }
      }
      catch (final IOException closed)
      {
        // The test is over.
      }
    }

    private void serve(final Socket socket)
    {
      try (socket)
      {
        final byte[] buffer = new byte[512];
        for (int i = 0, read; (read = socket.getInputStream().read(buffer)) > 0; i++)
        {
          this.received.append(new String(buffer, 0, read, StandardCharsets.ISO_8859_1));
          socket.getOutputStream().write(i < this.replies.length ? this.replies[i] : new byte[0]);
        }
      }
      catch (final IOException gone)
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
