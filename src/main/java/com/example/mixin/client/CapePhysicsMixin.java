/*
 * After class_1007's method_62604 finishes, this code adjusts three cape fields on the class_10055
 * state. It acts only when CustomCapeManager reports cape physics enabled and the cape texture is
 * in namespace "modid" under "dynamic_capes/". A time value drives periodic terms from class_3532,
 * and each adjusted field passes through method_15363 with fixed bounds.
 */
package com.example.mixin.client;

import com.example.cape.CustomCapeManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10055;
import net.minecraft.class_1007;
import net.minecraft.class_11890;
import net.minecraft.class_2960;
import net.minecraft.class_3532;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_1007.class)
public class CapePhysicsMixin {

    /**
     * A TAIL injection runs after the target method's own body, so this adjusts the fields that
     * body wrote instead of being overwritten by it.
     */
    @Inject(method = "method_62604", at = @At("TAIL"))
    private void addCustomCapeFlow(
            class_11890 avatar,
            class_10055 state,
            float tickDelta,
            CallbackInfo info
    ) {
        if (!CustomCapeManager.getInstance().isCapePhysicsEnabled()) {
            return;
        }

        // Skip players that have no cape texture
        if (state.field_53520.comp_1627() == null) {
            return;
        }

        // This is reached only after the null check above, so comp_1627() is non-null here.
        class_2960 capeTexture = state.field_53520.comp_1627().comp_3627();

        // Only animate the mod's dynamically loaded capes
        if (!"modid".equals(capeTexture.method_12836())) {
            return;
        }

        if (!capeTexture.method_12832().startsWith("dynamic_capes/")) {
            return;
        }

        // The avatar term, scaled by 0.37, makes time depend on the avatar as well as on
        // field_53328.
        float time = state.field_53328 + avatar.method_5628() * 0.37F;

        float waveGust = class_3532.method_15374(time * 0.32F) * 3.5F
                + class_3532.method_15374(time * 0.71F) * 1.4F;

        float sideSway = class_3532.method_15374(time * 0.24F) * 4.0F;

        state.field_53536 = class_3532.method_15363(state.field_53536 + waveGust, -8.0F, 38.0F);
        // Scaling by 0.92 and adding 4 leaves 50 unchanged (50 * 0.92 + 4 = 50), pulls smaller
        // values up and larger ones down, and the result then goes to method_15363 with bounds 0
        // and 150.
        state.field_53537 = class_3532.method_15363(state.field_53537 * 0.92F + 4.0F, 0.0F, 150.0F);
        state.field_53538 = class_3532.method_15363(state.field_53538 * 0.78F + sideSway, -24.0F, 24.0F);
    }

}
