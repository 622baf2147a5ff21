package dev.welrivik.privacy;

import net.minecraft.class_2487;

public final class PrivacyNbt
{
  private PrivacyNbt()
  {
  }

  /**
   * Server lists written before the mod have no such key; those entries read as false.
   */
  public static boolean getBoolean(final class_2487 nbt, final String key)
  {
    return nbt.method_10577(key).orElse(false);
  }
}
