package dev.welrivik.privacy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Plays the mod on the stand-in client as the README starts it. A hosts entry points the
 * locations' proxies here.
 */
class GameTest
{
  static final byte[] LOGIN = {5, 2};
  static final byte[] LOGIN_OK = {1, 0};
  static final byte[] CONNECTED = {5, 0, 0, 1, 0, 0, 0, 0, 0, 0};

  static String play(final Path run, final String... lines) throws IOException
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
    final List<Socket> sockets = new CopyOnWriteArrayList<>();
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
          this.sockets.add(socket);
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
    public void close() throws Exception
    {
      // The port is free once the listening thread has left accept.
      this.server.close();
      this.join();
      for (final Socket socket : this.sockets)
      {
        socket.close();
      }
    }
  }

  private static final String DISABLED = "enabled=false\ntype=SOCKS5\nhost=miami.proxy.welrivik.dev\nport=1080\nusername=privacy\npassword=miami-privacy";

  @TempDir
  Path run;

  private String config() throws Exception
  {
    return Files.readString(this.run.resolve("config/privacy.properties"));
  }

  private void write(final String file, final String text) throws Exception
  {
    Files.createDirectories(this.run.resolve(file).getParent());
    Files.writeString(this.run.resolve(file), text);
  }

  @Test
  void monitorChecksOneAtATimeWhenDue() throws Exception
  {
    // A silent proxy keeps the first check running while every tick asks for one.
    try (Peer proxy = new Peer(1080))
    {
      play(this.run, "tick 20");
      assertEquals(1, proxy.sockets.size());
    }
    try (Peer proxy = new Peer(1080, LOGIN, LOGIN_OK, CONNECTED))
    {
      final String out = play(this.run, "tick 20", "print", "press VPN", "print");
      assertTrue(out.matches("(?s).*\"VPN: Up \\(\\d+ ms\\)\" 271,6 150x20 #55FF55.*screen \"Privacy\".*"));
      assertEquals(1, proxy.sockets.size());
    }
    assertTrue(play(this.run, "tick 20", "print").contains("\"VPN: Down\" 271,6 150x20 #FF5555"));
  }

  @Test
  void multiplayerShowsTheStatusWithTheFlagAndTallRowsFromTheStoredConfig() throws Exception
  {
    this.write("servers.dat", "ip=a\tname=One\nip=b\tname=Two");
    final String out = play(this.run, "press Multiplayer", "print", "press VPN", "print");
    assertTrue(out.contains("\"   VPN: Checking...\" 271,6") && out.contains("fill 281,12 293,13 #FFD22F27"));
    assertTrue(out.contains("\"One\" 96,37") && out.contains("\"Two\" 96,85") && out.contains("screen \"Privacy\""));
    this.write("config/privacy.properties", DISABLED.replace("miami", "other"));
    final String other = play(this.run, "press Multiplayer", "print");
    assertTrue(other.contains("\"VPN: Off\" 271,6") && !other.contains("#FF244A9B"), other);
  }

  @Test
  void privacyScreenSavesThePickedLocation() throws Exception
  {
    final String out = play(this.run, "press VPN", "press Miami", "print", "press Madrid", "press Save", "print", "press VPN", "print");
    assertTrue(out.contains("\"Madrid\" 83,128 180x20\n") && out.contains("\"Save\" 109,114 100x20 inactive") && out.contains("Author\" 175,73 #8A8A8A scale 0.75"));
    assertTrue(out.matches("(?s).*screen \"Minecraft\".*\"Madrid .*fill 132,92 144,94 #FFAA151B.*"));
    assertTrue(this.config().contains("host=madrid.proxy.welrivik.dev"));
  }

  @Test
  void privacyScreenWritesNothingOnCancelAndShowsAFailedSave() throws Exception
  {
    play(this.run, "press VPN", "press Miami", "press Madrid", "press Cancel", "press VPN", "press Miami", "press Madrid", "escape");
    assertFalse(Files.exists(this.run.resolve("config")));
    this.write("config", "");
    final String out = play(this.run, "press VPN", "press Save", "print");
    assertTrue(out.contains("screen \"Privacy\"") && out.contains("\"Could not save the settings\" 132,164 #FF5555"));
  }

  @Test
  void testButtonShowsLatencyOrFailure() throws Exception
  {
    try (Peer proxy = new Peer(1080, LOGIN, LOGIN_OK, CONNECTED))
    {
      assertTrue(play(this.run, "press VPN", "press Test", "tick 20", "print").matches("(?s).*\"Proxy reachable in \\d+ ms\" \\d+,164 #55FF55.*"));
    }
    final String out = play(this.run, "press VPN", "press Test", "press Miami", "press Madrid", "print", "tick 20", "print");
    assertTrue(out.contains("\"Test\" 267,86 76x20 inactive") && out.contains("\"Proxy test failed\" 162,164 #FF5555") && out.contains("\"Test\" 267,86 76x20\n"));
  }

  @Test
  void advancedScreenSavesOnlyAValidProxy() throws Exception
  {
    this.write("config/privacy.properties", DISABLED);
    try (Peer proxy = new Peer(0, new byte[]{0, 90, 0, 0, 0, 0, 0, 0}))
    {
      final String out = play(this.run, "press VPN", "press Advanced", "press Enabled", "press Type", "press Type", "press Type", "type 0", "press Save", "print",
        "type 0 localhost", "type 1 " + proxy.port(), "type 2 tester", "type 3 pass", "press Save", "escape", "tick 20", "print");
      assertTrue(out.contains("\"Enter a host and a port from 1 to 65535\"") && out.contains("\"VPN: Up ("));
      assertTrue(this.config().matches("(?s)(?=.*enabled=true)(?=.*SOCKS4)(?=.*host=localhost)(?=.*port=" + proxy.port() + ")(?=.*tester)(?=.*=pass).*"));
    }
  }

  @Test
  void serverFlagIsToggledSavedAndShown() throws Exception
  {
    try (Peer proxy = new Peer(1080, LOGIN, LOGIN_OK, CONNECTED))
    {
      final String out = play(this.run, "press Multiplayer", "press Add", "print", "type 0 Safe", "type 1 a", "press Use VPN", "press Done",
        "press Add", "type 0 Open", "type 1 b", "press Done", "tick 20", "print");
      assertTrue(out.contains("\"Use VPN: OFF\" 113,130 200x20") && out.contains("\"Cancel\" 113,202 200x20"));
      assertTrue(out.contains("\"Protected\" 308,70 #20E020") && out.indexOf("Protected") == out.lastIndexOf("Protected"));
    }
    final String out = play(this.run, "press Multiplayer", "tick 20", "print", "pick 0", "press Edit", "press Cancel", "pick 0", "press Edit", "print", "press Use VPN", "press Done");
    assertTrue(out.contains("\"Unprotected\" 296,70 #E04040") && out.contains("\"Use VPN: ON\""));
    assertEquals("ip=a\tname=Safe\tprivacyUseVpn=false\nip=b\tname=Open\tprivacyUseVpn=false\n", Files.readString(this.run.resolve("servers.dat")));
  }

  @Test
  void joiningRoutesFlaggedServersThroughTheProxyOrWarns() throws Exception
  {
    try (Peer server = new Peer(0))
    {
      final String address = "localhost:" + server.port();
      this.write("servers.dat", "ip=" + address + "\tname=Direct\nip=" + address + "\tname=Safe\tprivacyUseVpn=true");
      try (Peer proxy = new Peer(1080, LOGIN, LOGIN_OK, CONNECTED, CONNECTED))
      {
        final String out = play(this.run, "press Multiplayer", "tick 20", "pick 0", "press Join", "tick 20", "print", "press Cancel", "pick 1", "press Join", "tick 20", "print");
        assertEquals(3, out.split("Connected to " + address).length, out);
        // The name goes to the proxy unresolved: address type 3, then its length.
        assertTrue(proxy.received.toString().contains("\3\11localhost") && server.received.toString().contains(address + "\n"));
      }
      final String out = play(this.run, "press Multiplayer", "tick 20", "pick 1", "press Join", "print", "press Connect anyway", "tick 20", "print",
        "press Cancel", "pick 1", "press Join", "print", "press Cancel", "print");
      assertTrue(out.matches("(?s).*screen \"Connection not protected\".*Connected to .*Connection not protected.*screen \"Play Multiplayer\".*"));
      this.write("blocked-servers.txt", "localhost");
      assertTrue(play(this.run, "press Multiplayer", "pick 0", "press Join", "tick 20", "print").contains("Can't resolve " + address));
    }
  }
}
