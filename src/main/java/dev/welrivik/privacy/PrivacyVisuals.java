/*
 * Static drawing helpers used by the screen: a pixel flag for each location, a colour-cycling
 * title and a grey credit line. No state is kept between calls; the title's colours come from the
 * clock at draw time.
 */
package dev.welrivik.privacy;

import java.awt.Color;

import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_5250;

public final class PrivacyVisuals
{
  private PrivacyVisuals()
  {
  }

  /**
   * Any location other than MIAMI gets the three-band flag; both flags are 12 by 8 pixels with
   * their top-left corner at (x, y).
   */
  public static void drawFlag(final class_332 graphics, final PrivacyLocation location, final int x, final int y)
  {
    if (location == PrivacyLocation.MIAMI)
    {
      // Eight one-pixel rows alternate the two stripe colours, starting with the first colour on
      // row 0.
      for (int row = 0; row < 8; row++)
      {
        graphics.method_25294(x, y + row, x + 12, y + row + 1, row % 2 == 0 ? 0xFFD22F27 : 0xFFF4F4F4);
      }
      // A 5 by 4 canton at the top left, with two single-pixel dots inside it.
      graphics.method_25294(x, y, x + 5, y + 4, 0xFF244A9B);
      graphics.method_25294(x + 1, y + 1, x + 2, y + 2, 0xFFFFFFFF);
      graphics.method_25294(x + 3, y + 2, x + 4, y + 3, 0xFFFFFFFF);
    }
    else
    {
      // Horizontal bands of 2, 4 and 2 rows.
      graphics.method_25294(x, y, x + 12, y + 2, 0xFFAA151B);
      graphics.method_25294(x, y + 2, x + 12, y + 6, 0xFFF1BF00);
      graphics.method_25294(x, y + 6, x + 12, y + 8, 0xFFAA151B);
    }
  }

  public static void drawRgbTitle(final class_332 graphics, final class_327 font, final class_2561 title, final int centerX, final int y)
  {
    final String value = title.getString();
    final class_5250 line = class_2561.method_43473();
    // The phase repeats every 4000 ms; at 1000 ms into a cycle the offset is 0.25.
    final float offset = (class_156.method_658() % 4000L) / 4000f;
    for (int i = 0; i < value.length(); i++)
    {
      // Hue advances 0.075 per character and wraps below 1, so character 3 at offset 0.25 gets hue
      // 0.475. The mask keeps only the low 24 RGB bits.
      final int color = Color.HSBtoRGB((offset + i * .075f) % 1f, .9f, 1f) & 0xFFFFFF;
      // Each character becomes its own bold sibling, so an n-character title yields n components.
      line.method_10852(class_2561.method_43470(String.valueOf(value.charAt(i))).method_10862(class_2583.field_24360.method_10982(true).method_36139(color)));
    }
    graphics.method_27534(font, line, centerX, y, 0xFFFFFFFF);
  }

  public static void drawCredit(final class_332 graphics, final class_327 font, final int centerX, final int y)
  {
    final class_2561 credit = class_2561.method_43470("By Example Author").method_10862(class_2583.field_24360.method_10978(true).method_36139(0x8A8A8A));
    PrivacyCompatibility.drawSmallText(graphics, font, credit, centerX, y, 0xFF8A8A8A);
  }
}
