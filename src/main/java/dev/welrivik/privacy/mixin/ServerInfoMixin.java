/*
 * Adds a per-server boolean to class_642 through PrivacyServerSettings and keeps it wherever the
 * object's data moves. method_2992 writes it as privacyUseVpn into the class_2487 it returns,
 * method_2993 reads it back from that compound, and method_44292 copies it from the source. The
 * other mixins' casts of class_642 to PrivacyServerSettings depend on this implementation.
 */
package dev.welrivik.privacy.mixin;

import dev.welrivik.privacy.PrivacyNbt;
import dev.welrivik.privacy.PrivacyServerSettings;

import net.minecraft.class_2487;
import net.minecraft.class_642;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_642.class)
abstract class ServerInfoMixin implements PrivacyServerSettings {
    /**
     * The flag is false on a new object until the toggle, a read or a copy sets it.
     */
    @Unique private boolean privacy$useVpn;

    @Override
    public boolean privacy$useVpn() {
        return privacy$useVpn;
    }

    @Override
    public void privacy$setUseVpn(boolean value) {
        privacy$useVpn = value;
    }

    @Inject(method = "method_2992()Lnet/minecraft/class_2487;", at = @At("RETURN"))
    private void privacy$writeSetting(CallbackInfoReturnable<class_2487> info) {
        // Writing at return puts the key into the same compound the original method built and
        // returns.
        info.getReturnValue().method_10556("privacyUseVpn", privacy$useVpn);
    }

    @Inject(method = "method_2993(Lnet/minecraft/class_2487;)Lnet/minecraft/class_642;", at = @At("RETURN"))
    private static void privacy$readSetting(class_2487 nbt, CallbackInfoReturnable<class_642> info) {
        ((PrivacyServerSettings) info.getReturnValue()).privacy$setUseVpn(PrivacyNbt.getBoolean(nbt, "privacyUseVpn"));
    }

    @Inject(method = "method_44292(Lnet/minecraft/class_642;)V", at = @At("TAIL"))
    private void privacy$copySetting(class_642 source, CallbackInfo info) {
        // Without this step, copying one class_642 into another would keep the target's old flag.
        privacy$useVpn = ((PrivacyServerSettings) source).privacy$useVpn();
    }
}
