/*
 * Scans the children of class_422 after its method_25426 finishes to find the class_5676 button
 * and the class_4185 button other than field_2472. It passes their current Y values and the bottom
 * edge of field_2474 to PrivacyAddServerLayout.calculate and moves those widgets to the rows it
 * returns. It then adds a Boolean class_5676 toggle whose callback writes the per-server flag
 * straight into field_2469, so the setting lives on that class_642 object.
 */
package dev.welrivik.privacy.mixin;

import dev.welrivik.privacy.PrivacyAddServerLayout;
import dev.welrivik.privacy.PrivacyServerSettings;

import net.minecraft.class_2561;
import net.minecraft.class_342;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_422;
import net.minecraft.class_5676;
import net.minecraft.class_642;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_422.class)
abstract class AddServerScreenMixin {
    @Shadow @Final private class_642 field_2469;
    @Shadow private class_4185 field_2472;
    @Shadow private class_342 field_2474;

    @Inject(method = "method_25426()V", at = @At("TAIL"))
    private void privacy$addVpnToggle(CallbackInfo info) {
        class_422 screen = (class_422) (Object) this;
        // The cast works because ServerInfoMixin makes every class_642 implement
        // PrivacyServerSettings.
        PrivacyServerSettings settings = (PrivacyServerSettings) field_2469;
        class_5676<?> resourcePackButton = null;
        class_4185 cancelButton = null;
        // If several class_5676 children exist, the last one seen wins, and the same holds for
        // class_4185 children other than field_2472.
        for (class_364 child : screen.method_25396()) {
            if (child instanceof class_5676<?> button) resourcePackButton = button;
            else if (child instanceof class_4185 button && button != field_2472) cancelButton = button;
        }

        // Fallbacks keep calculate supplied when a widget is absent: with field_22790 at 480,
        // resourcePackY becomes 480 / 4 + 72 = 192, and cancelY falls back to 24 below field_2472.
        int resourcePackY = resourcePackButton == null ? screen.field_22790 / 4 + 72 : resourcePackButton.method_46427();
        int cancelY = cancelButton == null ? field_2472.method_46427() + 24 : cancelButton.method_46427();
        PrivacyAddServerLayout.Positions positions = PrivacyAddServerLayout.calculate(
                screen.field_22790,
                field_2474.method_46427() + field_2474.method_25364(),
                resourcePackY,
                field_2472.method_46427(),
                cancelY
        );
        // Absent widgets are skipped here, but their fallback positions still went into the layout
        // calculation.
        if (resourcePackButton != null) resourcePackButton.method_46419(positions.resourcePackY());
        field_2472.method_46419(positions.doneY());
        if (cancelButton != null) cancelButton.method_46419(positions.cancelY());

        // The toggle starts from the stored flag and is 200 wide, centred by taking 100 off half
        // of field_22789.
        class_5676<Boolean> toggle = class_5676.method_32614(settings.privacy$useVpn())
                .method_32617(screen.field_22789 / 2 - 100, positions.toggleY(), 200, 20, class_2561.method_43471("privacy.server.toggle"),
                        (button, value) -> settings.privacy$setUseVpn(value));
        ((ScreenInvoker) screen).privacy$addDrawableChild(toggle);
    }
}
