/*
 * Gives class_442 the same top-right button as the multiplayer screen, which opens PrivacyScreen
 * when clicked. Its label comes from PrivacyMonitor.text() rather than PrivacyStatusDisplay. Each
 * method_25393 tick refreshes the monitor when due and then resets the label, so the text follows
 * the monitor while the screen is open.
 */
package dev.welrivik.privacy.mixin;

import dev.welrivik.privacy.PrivacyMonitor;
import dev.welrivik.privacy.PrivacyScreen;

import net.minecraft.class_310;
import net.minecraft.class_4185;
import net.minecraft.class_442;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_442.class)
abstract class TitleScreenMixin {
    /**
     * This stays null until method_25426 runs, and the tick handler skips the label update until
     * then.
     */
    @Unique private class_4185 privacy$statusButton;

    @Inject(method = "method_25426()V", at = @At("TAIL"))
    private void privacy$addStatus(CallbackInfo info) {
        class_442 screen = (class_442) (Object) this;
        privacy$statusButton = class_4185.method_46430(PrivacyMonitor.text(),
                        button -> class_310.method_1551().method_1507(new PrivacyScreen(screen)))
                .method_46434(screen.field_22789 - 156, 6, 150, 20)
                .method_46431();
        ((ScreenInvoker) screen).privacy$addDrawableChild(privacy$statusButton);
        // Calling the refresh here as well starts a due refresh when the screen opens, rather than
        // waiting for the first tick.
        PrivacyMonitor.refreshIfDue();
    }

    @Inject(method = "method_25393()V", at = @At("TAIL"))
    private void privacy$refreshStatus(CallbackInfo info) {
        PrivacyMonitor.refreshIfDue();
        if (privacy$statusButton != null) privacy$statusButton.method_25355(PrivacyMonitor.text());
    }
}
