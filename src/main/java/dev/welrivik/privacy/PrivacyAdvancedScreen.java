package dev.welrivik.privacy;

import java.io.IOException;
import java.util.Arrays;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * What PrivacyScreen leaves alone: the enabled switch, the proxy type, endpoint and login. Edits
 * stay local until Save; Cancel and Escape return to the parent without writing anything.
 */
public final class PrivacyAdvancedScreen extends class_437
{
  private static final String[] LABELS = {"privacy.advanced.host", "privacy.advanced.port", "privacy.advanced.username", "privacy.advanced.password"};

  private final class_437 parent;

  private boolean enabled;
  private ProxyType type;
  private class_342 hostField;
  private class_342 portField;
  private class_342 usernameField;
  private class_342 passwordField;
  private class_2561 status = class_2561.method_43473();
  private int top;

  public PrivacyAdvancedScreen(final class_437 parent)
  {
    super(class_2561.method_43471("privacy.advanced.title"));
    this.parent = parent;
    this.enabled = PrivacyClient.config().get().enabled();
    this.type = PrivacyClient.config().get().type();
  }

  @Override
  protected void method_25426()
  {
    final int center = this.field_22789 / 2;
    this.top = Math.max(20, this.field_22790 / 2 - 100);
    final PrivacyConfig config = PrivacyClient.config().get();
    this.method_37063(class_4185.method_46430(this.enabledText(), b -> {
      this.enabled = !this.enabled;
      b.method_25355(this.enabledText());
    }).method_46434(center - 100, this.top + 14, 98, 20).method_46431());
    this.method_37063(class_4185.method_46430(this.typeText(), b -> {
      this.type = this.type.next();
      b.method_25355(this.typeText());
    }).method_46434(center + 2, this.top + 14, 98, 20).method_46431());
    this.hostField = this.field(center - 100, this.top + 50, 140, config.endpoint().host());
    this.portField = this.field(center + 44, this.top + 50, 56, String.valueOf(config.endpoint().port()));
    this.usernameField = this.field(center - 100, this.top + 86, 200, config.username());
    final char[] password = PrivacyClient.config().password();
    this.passwordField = this.field(center - 100, this.top + 122, 200, new String(password));
    Arrays.fill(password, '\0');
    this.method_37063(class_4185.method_46430(class_2561.method_43471("privacy.action.save"), b -> this.save())
      .method_46434(center - 104, this.top + 150, 100, 20).method_46431());
    this.method_37063(class_4185.method_46430(class_2561.method_43471("gui.cancel"), b -> this.method_25419())
      .method_46434(center + 4, this.top + 150, 100, 20).method_46431());
  }

  private class_342 field(final int x, final int y, final int width, final String text)
  {
    final class_342 field = this.method_37063(new class_342(this.field_22793, x, y, width, 20, class_2561.method_43473()));
    field.method_1852(text);
    return field;
  }

  private class_2561 enabledText()
  {
    return class_2561.method_43469("privacy.advanced.enabled", class_2561.method_43471(this.enabled ? "options.on" : "options.off"));
  }

  private class_2561 typeText()
  {
    return class_2561.method_43469("privacy.advanced.type", this.type.name());
  }

  private void save()
  {
    final char[] password = this.passwordField.method_1882().toCharArray();
    try
    {
      final var endpoint = new ProxyEndpoint(this.hostField.method_1882().strip(), this.port());
      final var config = new PrivacyConfig(this.enabled, this.type, endpoint, this.usernameField.method_1882());
      // Checked through the route that the connection builds, so only a usable proxy is stored.
      try (ProxyRoute route = config.route(password))
      {
        if (!route.valid())
        {
          this.status = class_2561.method_43471("privacy.error.invalid").method_27692(class_124.field_1061);
          return;
        }
      }
      PrivacyClient.config().update(config, password);
      PrivacyMonitor.refreshNow();
      this.field_22787.method_1507(this.parent);
    }
    catch (final IOException ex)
    {
      this.status = class_2561.method_43471("privacy.error.save").method_27692(class_124.field_1061);
    }
    finally
    {
      Arrays.fill(password, '\0');
    }
  }

  private int port()
  {
    try
    {
      return Integer.parseInt(this.portField.method_1882().strip());
    }
    catch (final NumberFormatException ex)
    {
      // Out of range, so valid() refuses it.
      return -1;
    }
  }

  @Override
  public void method_25394(final class_332 graphics, final int mouseX, final int mouseY, final float delta)
  {
    super.method_25394(graphics, mouseX, mouseY, delta);
    final int center = this.field_22789 / 2;
    graphics.method_27534(this.field_22793, this.field_22785, center, this.top, 0xFFFFFFFF);
    final class_342[] fields = {this.hostField, this.portField, this.usernameField, this.passwordField};
    for (int i = 0; i < fields.length; i++)
    {
      graphics.method_27535(this.field_22793, class_2561.method_43471(LABELS[i]), fields[i].method_46426(), fields[i].method_46427() - 10, 0xFFA0A0A0);
    }
    graphics.method_27534(this.field_22793, this.status, center, this.top + 176, 0xFFFFFFFF);
  }

  @Override
  public void method_25419()
  {
    this.field_22787.method_1507(this.parent);
  }
}
