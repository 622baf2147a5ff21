package dev.welrivik.privacy;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;

/**
 * Checks the stored proxy now and then. Calls and results run on the client's thread.
 */
public final class PrivacyMonitor
{
  private static final long INTERVAL_MS = 30_000L;
  private static volatile Long latency;
  private static volatile boolean failed;
  private static volatile long checkedAt;
  private static volatile boolean checking;
  private static volatile boolean stale;

  private PrivacyMonitor()
  {
  }

  public static void record(final long millis)
  {
    latency = millis;
    failed = false;
  }

  public static boolean healthy()
  {
    return latency != null;
  }

  public static void refreshIfDue()
  {
    if (System.currentTimeMillis() - checkedAt >= INTERVAL_MS)
    {
      check();
    }
  }

  /**
   * Forgets the last result. A check still running tested the old config: its result is dropped.
   */
  public static void refreshNow()
  {
    latency = null;
    failed = false;
    checkedAt = 0L;
    stale = checking;
    check();
  }

  private static void check()
  {
    // Only one check runs at a time; a call made while one runs does nothing.
    if (checking)
    {
      return;
    }
    checking = true;
    ProxyTester.test(PrivacyClient.config().route()).whenComplete((millis, error) -> class_310.method_1551().execute(() -> {
      if (!stale)
      {
        latency = millis;
        failed = error != null;
        checkedAt = System.currentTimeMillis();
      }
      stale = false;
      checking = false;
    }));
  }

  public static class_2561 text()
  {
    if (!PrivacyClient.config().get().enabled())
    {
      return class_2561.method_43471("privacy.status.off").method_27692(class_124.field_1080);
    }
    if (latency != null)
    {
      return class_2561.method_43469("privacy.status.up", latency).method_27692(class_124.field_1060);
    }
    return failed
      ? class_2561.method_43471("privacy.status.down").method_27692(class_124.field_1061)
      : class_2561.method_43471("privacy.status.checking").method_27692(class_124.field_1054);
  }
}
