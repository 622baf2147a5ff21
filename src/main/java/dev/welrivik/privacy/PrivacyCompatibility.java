package dev.welrivik.privacy;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * Drawing that depends on the game version: since 1.21.6 the matrices are JOML's 2D stack.
 */
public final class PrivacyCompatibility
{
  private static final float SMALL_SCALE = 0.75f;

  private PrivacyCompatibility()
  {
  }

  public static void drawSmallText(final class_332 graphics, final class_327 font, final class_2561 text, final int centerX, final int y, final int color)
  {
    final var matrices = graphics.method_51448();
    matrices.pushMatrix();
    matrices.scale(SMALL_SCALE, SMALL_SCALE);
    // Divided by the scale, so the text lands at centerX and y on screen.
    graphics.method_27534(font, text, Math.round(centerX / SMALL_SCALE), Math.round(y / SMALL_SCALE), color);
    matrices.popMatrix();
  }
}
