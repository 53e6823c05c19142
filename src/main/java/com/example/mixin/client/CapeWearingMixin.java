/*
 * Runs at the end of the player renderer's method_62604 and, only for the avatar that is the
 * client's field_1724, replaces the cape in the render state's skin with the selected custom cape
 * frame, using state.field_53328 as the age. With no cape selected or a PNG that fails to load,
 * the skin is left as the renderer set it.
 */
package com.example.mixin.client;

import com.example.cape.CustomCapeManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10055;
import net.minecraft.class_1007;
import net.minecraft.class_11890;
import net.minecraft.class_12079;
import net.minecraft.class_310;
import net.minecraft.class_8685;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_1007.class)
public class CapeWearingMixin {

    /**
     * Puts the selected cape on the local player. Listed before CapePhysicsMixin, so the physics sees it.
     */
    @Inject(method = "method_62604", at = @At("TAIL"))
    private void wearSelectedCape(
            class_11890 avatar,
            class_10055 state,
            float tickDelta,
            CallbackInfo info
    ) {
        if (avatar != class_310.method_1551().field_1724) {
            return;
        }

        CustomCapeManager.getInstance().getCapeTexture(state.field_53328).ifPresent(texture -> {
            class_8685 skin = state.field_53520;
            // Running at TAIL means state.field_53520 already holds the skin to copy; its other
            // four components stay, and the cape id fills both fields of class_12081.
            state.field_53520 = new class_8685(skin.comp_1626(), new class_12079.class_12081(texture, texture),
                    skin.comp_1628(), skin.comp_1629(), skin.comp_1630());
        });
    }

}
