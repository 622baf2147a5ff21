/*
 * Draws, after class_437.method_47413 and only when the screen is a class_500, the flag for the
 * location PrivacyLocation.find picks from the current config. The flag sits next to the status
 * button; nothing is drawn when find returns empty.
 */
package dev.welrivik.privacy.mixin;

import dev.welrivik.privacy.PrivacyClient;
import dev.welrivik.privacy.PrivacyLocation;
import dev.welrivik.privacy.PrivacyStatusDisplay;
import dev.welrivik.privacy.PrivacyVisuals;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_500;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_437.class)
abstract class ScreenStatusMixin {
    @Inject(method = "method_47413(Lnet/minecraft/class_332;IIF)V", at = @At("TAIL"))
    private void privacy$renderLocationFlag(class_332 context, int mouseX, int mouseY, float deltaTicks, CallbackInfo info) {
        if (!((Object) this instanceof class_500 screen)) return;
        PrivacyLocation.find(PrivacyClient.config().get()).ifPresent(location -> {
            class_310 client = class_310.method_1551();
            int buttonX = screen.field_22789 - 156;
            // The button's centre is buttonX + 75, and subtracting half the width field_1772
            // measures for PrivacyStatusDisplay.text() gives where the centred label starts. For
            // example, a 60-wide label starts at buttonX + 45, and the flag goes 8 to its left at
            // y 12.
            int contentX = buttonX + 75 - client.field_1772.method_27525(PrivacyStatusDisplay.text()) / 2;
            PrivacyVisuals.drawFlag(context, location, contentX - 8, 12);
        });
    }
}
