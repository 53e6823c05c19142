/*
 * After class_9950's method_62110 finishes, this code adds small angle offsets to the shadowed
 * part field_52927. It acts only for capes in namespace "modid" under "dynamic_capes/", and only
 * when CustomCapeManager reports cape physics enabled. Periodic terms built from the state's time
 * values set the size of each offset.
 */
package com.example.mixin.client;

import com.example.cape.CustomCapeManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10055;
import net.minecraft.class_2960;
import net.minecraft.class_3532;
import net.minecraft.class_630;
import net.minecraft.class_9950;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_9950.class)
public class PlayerCapeModelMixin {

    /**
     * This shadows class_9950's own part, so changes to its fields here act on that instance
     * directly.
     */
    @Shadow
    @Final
    private class_630 field_52927;

    @Inject(method = "method_62110", at = @At("TAIL"))
    private void addVisibleCustomCapeFlow(class_10055 state, CallbackInfo info) {
        if (!CustomCapeManager.getInstance().isCapePhysicsEnabled()) {
            return;
        }

        // Skip players that have no cape texture
        if (state.field_53520.comp_1627() == null) {
            return;
        }

        class_2960 capeTexture = state.field_53520.comp_1627().comp_3627();

        // Only animate the mod's dynamically loaded capes
        if (!"modid".equals(capeTexture.method_12836())) {
            return;
        }

        if (!capeTexture.method_12832().startsWith("dynamic_capes/")) {
            return;
        }

        // This uses state.field_53528 scaled by 0.41 in place of the avatar term that
        // CapePhysicsMixin uses.
        float time = state.field_53328 + state.field_53528 * 0.41F;

        float softFullWave = class_3532.method_15374(time * 0.22F) * 2.0F;
        float quickRipple = class_3532.method_15374(time * 0.63F) * 1.1F;

        float sideWave = class_3532.method_15374(time * 0.31F) * 2.5F;

        // The summed terms are in degrees and are converted to radians, so a sum of 3.1 adds about
        // 3.1 * 0.01745 = 0.054. Using += layers this on the value method_62110 already set.
        field_52927.field_3654 += (softFullWave + quickRipple) * ((float) Math.PI / 180.0F);
        field_52927.field_3674 += sideWave * ((float) Math.PI / 180.0F);
    }

}
