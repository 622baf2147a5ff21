package dev.welrivik.privacy;

import static dev.welrivik.privacy.GameTest.CONNECTED;
import static dev.welrivik.privacy.GameTest.LOGIN;
import static dev.welrivik.privacy.GameTest.LOGIN_OK;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import net.minecraft.class_639;

import org.junit.jupiter.api.Test;

class RulesTest
{
  private static final byte[] NO_LOGIN = {5, 0};

  private static Long test(final ProxyType type, final String username, final byte[]... replies) throws Exception
  {
    try (GameTest.Peer peer = new GameTest.Peer(0, replies))
    {
      return ProxyTester.test(new ProxyRoute(type, new ProxyEndpoint("localhost", peer.port()), username, "secret".toCharArray())).get(10, TimeUnit.SECONDS);
    }
  }

  @Test
  void proxyTesterSpeaksSocks5AndSocks4() throws Exception
  {
    assertNotNull(test(ProxyType.SOCKS5, "user", LOGIN, LOGIN_OK, CONNECTED));
    assertNotNull(test(ProxyType.SOCKS5, "", NO_LOGIN, new byte[]{5, 0, 0, 3, 4, 'h', 'o', 's', 't', 0, 80}));
    assertNotNull(test(ProxyType.SOCKS4, "user", new byte[]{0, 90, 0, 0, 0, 0, 0, 0}));
  }

  @Test
  void proxyTesterFailsOnRefusals()
  {
    assertThrows(ExecutionException.class, () -> test(ProxyType.SOCKS5, "user", LOGIN, new byte[]{1, 1}));
    assertThrows(ExecutionException.class, () -> test(ProxyType.SOCKS5, "", NO_LOGIN, new byte[]{5, 5, 0, 1}));
    assertThrows(ExecutionException.class, () -> test(ProxyType.SOCKS5, "", NO_LOGIN, new byte[]{5, 0, 0, 9}));
    assertThrows(ExecutionException.class, () -> test(ProxyType.SOCKS4, "user", new byte[]{0, 91, 0, 0, 0, 0, 0, 0}));
  }

  @Test
  void addServerLayoutKeepsRowsApartAndOnScreen()
  {
    // Minecraft's rows on a 240-pixel screen.
    assertEquals(new PrivacyAddServerLayout.Positions(154, 178, 202, 130), PrivacyAddServerLayout.calculate(240, 126, 132, 174, 198));
    // A short screen: the block moves up.
    assertEquals(new PrivacyAddServerLayout.Positions(128, 152, 176, 104), PrivacyAddServerLayout.calculate(200, 126, 122, 164, 188));
  }

  @Test
  void resolverDropsTheTrailingDot()
  {
    assertEquals(new PrivacyAddress("play.example.net", 25565), PrivacyServerResolver.resolve(class_639.method_2950("play.example.net.")).orElseThrow());
  }
}
