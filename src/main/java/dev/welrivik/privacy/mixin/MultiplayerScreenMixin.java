/*
 * Adds a button at the top right of class_500 that opens PrivacyScreen. On every method_25393 tick
 * it calls PrivacyMonitor.refreshIfDue() and then re-reads PrivacyStatusDisplay.text() to keep the
 * button's label current. It also replaces the sixth argument of the class_4267 built in
 * method_25426 with 48, which leaves room in each server row for the badge ServerEntryMixin draws.
 */
package dev.welrivik.privacy.mixin;

import dev.welrivik.privacy.PrivacyMonitor;
import dev.welrivik.privacy.PrivacyScreen;
import dev.welrivik.privacy.PrivacyStatusDisplay;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_4185;
import net.minecraft.class_500;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_500.class)
abstract class MultiplayerScreenMixin {
    /**
     * This stays null until method_25426 runs, which is why the tick handler checks it.
     */
    @Unique private class_4185 privacy$statusButton;

    @ModifyArg(method = "method_25426()V", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_4267;<init>(Lnet/minecraft/class_500;Lnet/minecraft/class_310;IIII)V"), index = 5)
    private int privacy$tallerServerRows(int itemHeight) {
        // The original argument is ignored, so every row gets 48.
        return 48;
    }

    @Inject(method = "method_25426()V", at = @At("TAIL"))
    private void privacy$addButton(CallbackInfo info) {
        class_500 screen = (class_500) (Object) this;
        // The button is 150 wide, 6 from the top, with its right edge 6 in from the screen edge
        // (field_22789 - 156 + 150). ScreenStatusMixin repeats this offset to place its flag, so
        // the two must change together.
        privacy$statusButton = class_4185.method_46430(privacy$statusText(),
                        button -> class_310.method_1551().method_1507(new PrivacyScreen(screen)))
                .method_46434(screen.field_22789 - 156, 6, 150, 20)
                .method_46431();
        ((ScreenInvoker) screen).privacy$addDrawableChild(privacy$statusButton);
        PrivacyMonitor.refreshIfDue();
    }

    @Inject(method = "method_25393()V", at = @At("TAIL"))
    private void privacy$refreshStatus(CallbackInfo info) {
        PrivacyMonitor.refreshIfDue();
        // The refresh runs before the label is read, so a refresh that was due can show on this
        // same tick.
        if (privacy$statusButton != null) privacy$statusButton.method_25355(privacy$statusText());
    }

    @Unique
    private static class_2561 privacy$statusText() {
        return PrivacyStatusDisplay.text();
    }
}
