/*
 * Returns PrivacyMonitor's text, prefixed with three spaces whenever the current config matches a
 * PrivacyLocation.
 */
package dev.welrivik.privacy;

import net.minecraft.class_2561;

public final class PrivacyStatusDisplay
{
  private PrivacyStatusDisplay()
  {
  }

  public static class_2561 text()
  {
    return PrivacyLocation.find(PrivacyClient.config().get()).isPresent()
      ? class_2561.method_43470("   ").method_10852(PrivacyMonitor.text())
      : PrivacyMonitor.text();
  }
}
