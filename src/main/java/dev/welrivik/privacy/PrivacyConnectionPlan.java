package dev.welrivik.privacy;

import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.class_642;

/**
 * Carries the routing decision from the screen thread, where ConnectScreenEntryMixin makes it, to
 * the connector thread, where ConnectScreenRouteMixin reads it.
 */
public final class PrivacyConnectionPlan
{
  private static final AtomicBoolean ROUTE_NEXT = new AtomicBoolean();
  private static class_642 directOnce;

  private PrivacyConnectionPlan()
  {
  }

  public static void allowDirectOnce(final class_642 server)
  {
    directOnce = server;
  }

  public static boolean consumeDirectPermission(final class_642 server)
  {
    if (directOnce != server)
    {
      return false;
    }
    directOnce = null;
    return true;
  }

  public static void routeNext(final boolean proxy)
  {
    ROUTE_NEXT.set(proxy);
  }

  // Reset as it is read, so no later connection inherits the decision.
  public static boolean consumeRoute()
  {
    return ROUTE_NEXT.getAndSet(false);
  }
}
