/*
 * Runs at the start of class_412.method_36877 and tells PrivacyConnectionPlan, before the
 * connection begins, whether it goes through the protected route. A server with a one-time direct
 * permission, or without the flag, goes direct. A flagged server goes protected when the config is
 * enabled and PrivacyMonitor reports healthy. Otherwise the call is cancelled and a class_410
 * prompt is shown; accepting grants the one-time permission and calls method_36877 again.
 */
package dev.welrivik.privacy.mixin;

import dev.welrivik.privacy.PrivacyClient;
import dev.welrivik.privacy.PrivacyConnectionPlan;
import dev.welrivik.privacy.PrivacyMonitor;
import dev.welrivik.privacy.PrivacyServerSettings;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_410;
import net.minecraft.class_412;
import net.minecraft.class_437;
import net.minecraft.class_5244;
import net.minecraft.class_639;
import net.minecraft.class_642;
import net.minecraft.class_9112;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_412.class)
abstract class ConnectScreenEntryMixin {
    @Inject(method = "method_36877(Lnet/minecraft/class_437;Lnet/minecraft/class_310;Lnet/minecraft/class_639;Lnet/minecraft/class_642;ZLnet/minecraft/class_9112;)V", at = @At("HEAD"), cancellable = true)
    private static void privacy$prepareConnection(
            class_437 parent,
            class_310 client,
            class_639 address,
            class_642 server,
            boolean quickPlay,
            @Nullable class_9112 cookieStorage,
            CallbackInfo info) {
        // This is checked first so that the re-entry from the accept callback below is routed
        // direct instead of raising the prompt again.
        if (PrivacyConnectionPlan.consumeDirectPermission(server)) {
            PrivacyConnectionPlan.routeNext(false);
            return;
        }

        if (!((PrivacyServerSettings) server).privacy$useVpn()) {
            PrivacyConnectionPlan.routeNext(false);
            return;
        }

        if (PrivacyClient.config().get().enabled() && PrivacyMonitor.healthy()) {
            PrivacyConnectionPlan.routeNext(true);
            return;
        }

        // Cancelling stops the original method, so no connection starts until the user answers the
        // prompt.
        info.cancel();
        client.method_1507(new class_410(accepted -> {
            if (accepted) {
                PrivacyConnectionPlan.allowDirectOnce(server);
                // The arguments are passed on unchanged, so the retried call sees the same server
                // and reaches the direct-permission branch.
                class_412.method_36877(parent, client, address, server, quickPlay, cookieStorage);
            } else {
                // Declining returns to parent without connecting.
                client.method_1507(parent);
            }
        }, class_2561.method_43471("privacy.warning.title"),
                class_2561.method_43471("privacy.warning.message"),
                class_2561.method_43471("privacy.warning.connect"),
                class_5244.field_24335));
    }
}
