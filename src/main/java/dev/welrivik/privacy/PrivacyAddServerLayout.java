package dev.welrivik.privacy;

public final class PrivacyAddServerLayout
{
  private static final int BUTTON_HEIGHT = 20;
  private static final int GAP = 4;
  private static final int ROW = BUTTON_HEIGHT + GAP;

  private PrivacyAddServerLayout()
  {
  }

  public record Positions(int resourcePackY, int doneY, int cancelY, int toggleY)
  {
  }

  /**
   * The toggle takes the row below the address field. Each row after it keeps its place unless the
   * row above would overlap it, and on a short screen the whole block moves up until the last row
   * ends GAP above the bottom edge.
   */
  public static Positions calculate(final int screenHeight, final int addressFieldBottom, final int resourcePackY, final int doneY, final int cancelY)
  {
    final int toggleY = addressFieldBottom + GAP;
    final int packY = Math.max(resourcePackY, toggleY + ROW);
    final int newDoneY = Math.max(doneY, packY + ROW);
    final int newCancelY = Math.max(cancelY, newDoneY + ROW);
    final int shift = Math.max(0, newCancelY + ROW - screenHeight);
    return new Positions(packY - shift, newDoneY - shift, newCancelY - shift, toggleY - shift);
  }
}
