/*
 * Presents a form for choosing one PrivacyLocation from a two-option dropdown, testing its proxy
 * route, and saving it to the client config. The working choice starts from the stored config and
 * is written back only by save. Cancel and method_25419 return to parent without saving.
 * toggleDropdown is the one place that switches between the option buttons and the main buttons.
 * While a test runs, the testing flag keeps the test button disabled until the asynchronous result
 * comes back.
 */
package dev.welrivik.privacy;

import java.io.IOException;
import java.util.Arrays;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public final class PrivacyScreen extends class_437
{
  /**
   * Screen shown again after a successful save or a cancel.
   */
  private final class_437 parent;

  /**
   * Working choice; it reaches the config only when save succeeds.
   */
  private PrivacyLocation location;
  private class_4185 locationButton;
  private class_4185 testButton;
  private class_4185 saveButton;
  private class_4185 cancelButton;
  private class_4185 advancedButton;
  private class_4185 miamiButton;
  private class_4185 madridButton;
  /**
   * Message drawn under the buttons; it stays empty until a test or a failed save sets it.
   */
  private class_2561 status = class_2561.method_43473();
  /**
   * Vertical anchor for every widget and drawn text. It is set in method_25426 and read again by
   * method_25394, so layout and drawing agree.
   */
  private int top;
  /**
   * True while a test is in flight, so toggleDropdown cannot re-enable the test button before the
   * result arrives.
   */
  private boolean testing;

  public PrivacyScreen(final class_437 parent)
  {
    super(class_2561.method_43471("privacy.screen.title"));
    this.parent = parent;
    this.location = PrivacyLocation.from(PrivacyClient.config().get());
  }

  @Override
  protected void method_25426()
  {
    final int center = this.field_22789 / 2;
    // Places the block about 58 pixels above mid-height, but never above y 38. A height of 240
    // gives max(38, 62) = 62, and a height of 150 gives 38.
    this.top = Math.max(38, this.field_22790 / 2 - 58);
    // The toggle reads miamiButton's field_22764, so each click inverts the dropdown. miamiButton
    // is created further down, which works because the lambda runs only on a click.
    this.locationButton = this.method_37063(class_4185.method_46430(this.locationText(), b -> this.toggleDropdown(!this.miamiButton.field_22764))
      .method_46434(center - 130, this.top + 24, 180, 20).method_46431());
    this.testButton = this.method_37063(class_4185.method_46430(class_2561.method_43471("privacy.action.test"), b -> this.test())
      .method_46434(center + 54, this.top + 24, 76, 20).method_46431());
    this.saveButton = this.method_37063(class_4185.method_46430(class_2561.method_43471("privacy.action.save"), b -> this.save())
      .method_46434(center - 104, this.top + 52, 100, 20).method_46431());
    this.cancelButton = this.method_37063(class_4185.method_46430(class_2561.method_43471("gui.cancel"), b -> this.method_25419())
      .method_46434(center + 4, this.top + 52, 100, 20).method_46431());
    this.advancedButton = this.method_37063(class_4185.method_46430(class_2561.method_43471("privacy.action.advanced"), b -> this.field_22787.method_1507(new PrivacyAdvancedScreen(this)))
      .method_46434(center - 50, this.top + 80, 100, 16).method_46431());
    // Option buttons sit 21 pixels apart under locationButton.
    this.miamiButton = this.locationOption(center - 130, this.top + 45, PrivacyLocation.MIAMI);
    this.madridButton = this.locationOption(center - 130, this.top + 66, PrivacyLocation.MADRID);
    // Must run after all six buttons exist, since it writes to each of them; the screen opens with
    // the dropdown closed.
    this.toggleDropdown(false);
  }

  /**
   * Clicking the returned button makes option the working choice, relabels locationButton and
   * closes the dropdown.
   */
  private class_4185 locationOption(final int x, final int y, final PrivacyLocation option)
  {
    return this.method_37063(class_4185.method_46430(option.text(), b -> {
      this.location = option;
      this.locationButton.method_25355(this.locationText());
      this.toggleDropdown(false);
    }).method_46434(x, y, 180, 20).method_46431());
  }

  private class_2561 locationText()
  {
    // method_25394 measures this same text to place the flag, so changing the suffix shifts the
    // flag as well.
    return this.location.text().method_27661().method_27693("  ▾");
  }

  /**
   * While open, only the two options are active. Save, cancel and advanced are disabled, and test
   * also stays off while a test is running.
   */
  private void toggleDropdown(final boolean opened)
  {
    this.miamiButton.field_22764 = opened;
    this.madridButton.field_22764 = opened;
    this.miamiButton.field_22763 = opened;
    this.madridButton.field_22763 = opened;
    this.testButton.field_22763 = !opened && !this.testing;
    this.saveButton.field_22763 = !opened;
    this.cancelButton.field_22763 = !opened;
    this.advancedButton.field_22763 = !opened;
  }

  /**
   * Tests the working location, not the saved config, so an unsaved choice can be checked.
   */
  private void test()
  {
    final char[] password = this.location.password();
    final ProxyRoute route = this.location.config(true).route(password);
    // The local password array is zeroed once route(password) has returned.
    Arrays.fill(password, '\0');
    this.testButton.field_22763 = false;
    this.testing = true;
    this.status = class_2561.method_43471("privacy.test.running").method_27692(class_124.field_1054);
    // ProxyTester takes ownership of the route and closes it
    ProxyTester.test(route).whenComplete((millis, error) -> this.field_22787.execute(() -> {
      // These updates run inside field_22787.execute, not directly in the future's callback.
      this.testing = false;
      this.testButton.field_22763 = true;
      if (error == null)
      {
        // Only a successful test records its latency in milliseconds.
        PrivacyMonitor.record(millis);
      }
      this.status = error == null
        ? class_2561.method_43469("privacy.test.success", millis).method_27692(class_124.field_1060)
        : class_2561.method_43471("privacy.test.failed").method_27692(class_124.field_1061);
    }));
  }

  private void save()
  {
    final char[] password = this.location.password();
    try
    {
      // Keeps the stored enabled flag and changes only the location.
      final var newConfig = this.location.config(PrivacyClient.config().get().enabled());
      PrivacyClient.config().update(newConfig, password);
      PrivacyMonitor.refreshNow();
      this.field_22787.method_1507(this.parent);
    }
    catch (final IOException ex)
    {
      // On IOException the screen stays open and shows this error; the finally block still wipes
      // the password.
      this.status = class_2561.method_43471("privacy.error.save").method_27692(class_124.field_1061);
    }
    finally
    {
      Arrays.fill(password, '\0');
    }
  }

  @Override
  public void method_25394(final class_332 graphics, final int mouseX, final int mouseY, final float delta)
  {
    super.method_25394(graphics, mouseX, mouseY, delta);

    final int center = this.field_22789 / 2;
    PrivacyVisuals.drawRgbTitle(graphics, this.field_22793, this.field_22785, center, this.top);
    PrivacyVisuals.drawCredit(graphics, this.field_22793, center, this.top + 11);
    // The status line sits at top + 102, just below the advanced button, which ends at top + 96.
    graphics.method_27534(this.field_22793, this.status, center, this.top + 102, 0xFFFFFFFF);

    // locationButton spans center - 130 to center + 50, so its label is centred at center - 40.
    final int labelCenter = center - 40;
    // x is the label centre minus half the label width minus 14, so the 12-pixel flag ends 2
    // pixels before the text. y is the button top (top + 24) plus 6.
    PrivacyVisuals.drawFlag(graphics, this.location, labelCenter - this.field_22793.method_27525(this.locationText()) / 2 - 14, this.top + 30);

    // Option flags appear only while the dropdown is open, offset 6 pixels below their buttons at
    // top + 45 and top + 66.
    if (this.miamiButton.field_22764)
    {
      PrivacyVisuals.drawFlag(graphics, PrivacyLocation.MIAMI, labelCenter - this.field_22793.method_27525(PrivacyLocation.MIAMI.text()) / 2 - 14, this.top + 51);
      PrivacyVisuals.drawFlag(graphics, PrivacyLocation.MADRID, labelCenter - this.field_22793.method_27525(PrivacyLocation.MADRID.text()) / 2 - 14, this.top + 72);
    }
  }

  @Override
  public void method_25419()
  {
    // Leaving this way never saves the working location.
    this.field_22787.method_1507(this.parent);
  }
}
