/*
 * Decorates each class_4267 server row whose field_19120 has the flag set, after method_25343
 * draws it. It adds a dark backdrop in the row's bottom-right corner holding a drawn lock and a
 * translated label, plus a 1-pixel outline around the row. All of these are green when the config
 * is enabled and PrivacyMonitor is healthy, and red otherwise. This is the same test
 * ConnectScreenEntryMixin uses for routing, so the colour matches what a connection would do at
 * that moment.
 */
package dev.welrivik.privacy.mixin;

import dev.welrivik.privacy.PrivacyClient;
import dev.welrivik.privacy.PrivacyMonitor;
import dev.welrivik.privacy.PrivacyServerSettings;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4267;
import net.minecraft.class_642;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_4267.class_4270.class)
abstract class ServerEntryMixin {
    /**
     * Both colours are ARGB with full alpha.
     */
    private static final int PROTECTED_COLOR = 0xFF20E020;
    private static final int OFFLINE_COLOR = 0xFFE04040;
    @Shadow @Final private class_642 field_19120;

    @Inject(method = "method_25343(Lnet/minecraft/class_332;IIZF)V", at = @At("TAIL"))
    private void privacy$renderProtection(
            class_332 context,
            int mouseX,
            int mouseY,
            boolean hovered,
            float tickProgress,
            CallbackInfo info
    ) {
        class_4267.class_4270 entry = (class_4267.class_4270) (Object) this;
        // Position and size are read from the entry itself rather than from the injected
        // arguments.
        privacy$draw(context, entry.method_46426(), entry.method_46427(), entry.method_25368(), entry.method_25364());
    }

    private void privacy$draw(class_332 context, int x, int y, int entryWidth, int entryHeight) {
        // Rows whose server does not have the flag set are left untouched.
        if (!((PrivacyServerSettings) field_19120).privacy$useVpn()) return;
        boolean protectedRoute = PrivacyClient.config().get().enabled() && PrivacyMonitor.healthy();
        int color = protectedRoute ? PROTECTED_COLOR : OFFLINE_COLOR;
        class_2561 label = class_2561.method_43471(protectedRoute
                ? "privacy.server.protected" : "privacy.server.unprotected");
        class_310 client = class_310.method_1551();
        int labelWidth = client.field_1772.method_27525(label);
        // The label is right-aligned 4 in from the row's right edge, the lock goes 12 to its left,
        // and both start 10 above the row's bottom. For example, x 0, width 300 and a label width
        // of 50 give labelX 246 and lockX 234.
        int labelX = x + entryWidth - labelWidth - 4;
        int lockX = labelX - 12;
        int lockY = y + entryHeight - 10;
        // The rectangle spans from 3 left of the lock and 1 above it to 1 inside the row's right
        // and bottom edges. Its 0xB0 alpha lets the row show through.
        context.method_25294(lockX - 3, lockY - 1, x + entryWidth - 1, y + entryHeight - 1, 0xB0000000);
        context.method_27535(client.field_1772, label, labelX, lockY, color);
        privacy$drawLock(context, lockX, lockY, color);
        privacy$drawBorder(context, x, y, entryWidth, entryHeight, color);
    }

    /**
     * Builds a 9x9 glyph from rectangles: a top bar and two short sides form the shackle, a block
     * from y+3 to y+9 forms the body, and a dark 1-pixel slot in the body marks the keyhole.
     */
    private static void privacy$drawLock(class_332 context, int x, int y, int color) {
        context.method_25294(x + 2, y, x + 7, y + 1, color);
        context.method_25294(x + 1, y + 1, x + 2, y + 4, color);
        context.method_25294(x + 7, y + 1, x + 8, y + 4, color);
        context.method_25294(x, y + 3, x + 9, y + 9, color);
        context.method_25294(x + 4, y + 5, x + 5, y + 8, 0xFF202020);
    }

    /**
     * Four 1-pixel strips run along the top, bottom, left and right, all inside the given bounds.
     */
    private static void privacy$drawBorder(class_332 context, int x, int y, int width, int height, int color) {
        context.method_25294(x, y, x + width, y + 1, color);
        context.method_25294(x, y + height - 1, x + width, y + height, color);
        context.method_25294(x, y, x + 1, y + height, color);
        context.method_25294(x + width - 1, y, x + width, y + height, color);
    }
}
