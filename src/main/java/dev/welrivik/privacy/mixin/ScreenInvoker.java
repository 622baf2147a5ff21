/*
 * Exposes class_437.method_37063 so the mixins can cast a screen to this interface and add the
 * widgets they build as its children.
 */
package dev.welrivik.privacy.mixin;

import net.minecraft.class_364;
import net.minecraft.class_4068;
import net.minecraft.class_437;
import net.minecraft.class_6379;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_437.class)
public interface ScreenInvoker {
    @Invoker("method_37063")
    <T extends class_364 & class_4068 & class_6379> T privacy$addDrawableChild(T child);
}
