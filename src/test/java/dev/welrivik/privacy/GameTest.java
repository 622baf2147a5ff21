package dev.welrivik.privacy;

import static dev.welrivik.privacy.Game.CONNECTED;
import static dev.welrivik.privacy.Game.LOGIN;
import static dev.welrivik.privacy.Game.LOGIN_OK;
import static dev.welrivik.privacy.Game.play;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The jobs, played on the stand-in client. A hosts entry points the locations' proxies here.
 */
class GameTest
{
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
    try (Game.Peer proxy = new Game.Peer(1080))
    {
      play(this.run, "tick 20");
      assertEquals(1, proxy.connections.get());
    }
    try (Game.Peer proxy = new Game.Peer(1080, LOGIN, LOGIN_OK, CONNECTED))
    {
      final String out = play(this.run, "tick 20", "print", "press VPN", "print");
      assertTrue(out.matches("(?s).*\"VPN: Up \\(\\d+ ms\\)\" 271,6 150x20 #55FF55.*screen \"Privacy\".*"), out);
      assertEquals(1, proxy.connections.get());
    }
    assertTrue(play(this.run, "tick 20", "print").contains("\"VPN: Down\" 271,6 150x20 #FF5555"));
  }

  @Test
  void multiplayerShowsTheStatusWithTheFlagAndTallRowsFromTheStoredConfig() throws Exception
  {
    this.write("servers.dat", "ip=a\tname=One\nip=b\tname=Two");
    final String out = play(this.run, "press Multiplayer", "print", "press VPN", "print");
    assertTrue(out.contains("\"   VPN: Checking...\" 271,6") && out.contains("fill 281,12 293,13 #FFD22F27"), out);
    assertTrue(out.contains("\"One\" 96,37") && out.contains("\"Two\" 96,85") && out.contains("screen \"Privacy\""));
    this.write("config/privacy.properties", DISABLED.replace("miami", "other"));
    final String other = play(this.run, "press Multiplayer", "print");
    assertTrue(other.contains("\"VPN: Off\" 271,6") && !other.contains("#FF244A9B"), other);
  }

  @Test
  void privacyScreenSavesThePickedLocation() throws Exception
  {
    final String out = play(this.run, "press VPN", "press Miami", "print", "press Madrid", "press Save", "print", "press VPN", "print");
    assertTrue(out.contains("\"Madrid\" 83,128 180x20\n") && out.contains("\"Save\" 109,114 100x20 inactive") && out.contains("Author\" 175,73 #8A8A8A scale 0.75"), out);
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
    assertTrue(out.contains("screen \"Privacy\"") && out.contains("\"Could not save the settings\" 132,164 #FF5555"), out);
  }

  @Test
  void testButtonShowsLatencyOrFailure() throws Exception
  {
    try (Game.Peer proxy = new Game.Peer(1080, LOGIN, LOGIN_OK, CONNECTED))
    {
      assertTrue(play(this.run, "press VPN", "press Test", "tick 20", "print").matches("(?s).*\"Proxy reachable in \\d+ ms\" \\d+,164 #55FF55.*"));
    }
    final String out = play(this.run, "press VPN", "press Test", "tick 20", "print");
    assertTrue(out.contains("\"Proxy test failed\" 162,164 #FF5555") && out.contains("\"Test\" 267,86 76x20\n"), out);
  }

  @Test
  void advancedScreenSavesOnlyAValidProxy() throws Exception
  {
    this.write("config/privacy.properties", DISABLED);
    try (Game.Peer proxy = new Game.Peer(0, new byte[]{0, 90, 0, 0, 0, 0, 0, 0}))
    {
      final String out = play(this.run, "press VPN", "press Advanced", "press Enabled", "press Type", "press Type", "press Type", "type 0", "press Save", "print",
        "type 0 localhost", "type 1 " + proxy.port(), "type 2 tester", "type 3 pass", "press Save", "escape", "tick 20", "print");
      assertTrue(out.contains("\"Enter a host and a port from 1 to 65535\"") && out.contains("\"VPN: Up ("), out);
      assertTrue(this.config().matches("(?s)(?=.*enabled=true)(?=.*SOCKS4)(?=.*host=localhost)(?=.*port=" + proxy.port() + ")(?=.*tester)(?=.*=pass).*"));
    }
  }

  @Test
  void serverFlagIsToggledSavedAndShown() throws Exception
  {
    try (Game.Peer proxy = new Game.Peer(1080, LOGIN, LOGIN_OK, CONNECTED))
    {
      final String out = play(this.run, "press Multiplayer", "press Add", "print", "type 0 Safe", "type 1 a", "press Use VPN", "press Done",
        "press Add", "type 0 Open", "type 1 b", "press Done", "tick 20", "print");
      assertTrue(out.contains("\"Use VPN: OFF\" 113,130 200x20") && out.contains("\"Cancel\" 113,202 200x20"), out);
      assertTrue(out.contains("\"Protected\" 308,70 #20E020") && out.indexOf("Protected") == out.lastIndexOf("Protected"));
    }
    final String out = play(this.run, "press Multiplayer", "tick 20", "print", "pick 0", "press Edit", "press Cancel", "pick 0", "press Edit", "print", "press Use VPN", "press Done");
    assertTrue(out.contains("\"Unprotected\" 296,70 #E04040") && out.contains("\"Use VPN: ON\""), out);
    assertEquals("ip=a\tname=Safe\tprivacyUseVpn=false\nip=b\tname=Open\tprivacyUseVpn=false\n", Files.readString(this.run.resolve("servers.dat")));
  }

  @Test
  void joiningRoutesFlaggedServersThroughTheProxyOrWarns() throws Exception
  {
    try (Game.Peer server = new Game.Peer(0))
    {
      final String address = "localhost:" + server.port();
      this.write("servers.dat", "ip=" + address + "\tname=Direct\nip=" + address + "\tname=Safe\tprivacyUseVpn=true");
      try (Game.Peer proxy = new Game.Peer(1080, LOGIN, LOGIN_OK, CONNECTED, CONNECTED))
      {
        final String out = play(this.run, "press Multiplayer", "tick 20", "pick 0", "press Join", "tick 20", "print", "press Cancel", "pick 1", "press Join", "tick 20", "print");
        assertEquals(3, out.split("Connected to " + address).length, out);
        // The name goes to the proxy unresolved: address type 3, then its length.
        assertTrue(proxy.received.toString().contains("\3\11localhost") && server.received.toString().contains(address + "\n"));
      }
      final String out = play(this.run, "press Multiplayer", "tick 20", "pick 1", "press Join", "print", "press Connect anyway", "tick 20", "print",
        "press Cancel", "pick 1", "press Join", "print", "press Cancel", "print");
      assertTrue(out.matches("(?s).*screen \"Connection not protected\".*Connected to .*Connection not protected.*screen \"Play Multiplayer\".*"), out);
      this.write("blocked-servers.txt", "localhost");
      assertTrue(play(this.run, "press Multiplayer", "pick 0", "press Join", "tick 20", "print").contains("Can't resolve " + address));
    }
  }
}
