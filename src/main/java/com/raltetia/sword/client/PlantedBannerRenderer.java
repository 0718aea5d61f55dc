/*
 * Draws a PlantedBannerEntity as a large, gently swaying SPIRIT_BANNER item model raised above the
 * entity's origin. m_7392_ derives a sway angle from the entity's tick count, then lifts, turns
 * and scales the pose. It draws the cached stack twice at full brightness, the second copy a
 * quarter-turn further round, before restoring the pose and calling the base renderer.
 */
package com.raltetia.sword.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.raltetia.sword.entity.PlantedBannerEntity;
import com.raltetia.sword.init.ModItems;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class PlantedBannerRenderer extends EntityRenderer<PlantedBannerEntity> {
    private final ItemRenderer itemRenderer;
    private final ItemStack bannerStack;

    public PlantedBannerRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.itemRenderer = context.m_174025_();
        this.bannerStack = new ItemStack(ModItems.SPIRIT_BANNER.get());
    }

    @Override
    public void m_7392_(PlantedBannerEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();

        // Create a majestic banner field above the stick with subtle swaying
        float time = entity.f_19797_ + partialTicks;
        // Adding partialTicks to the tick count keeps the sway moving between ticks. The sine
        // holds the angle within ±3 degrees. At 0.08 radians per tick, one full swing takes
        // 2π/0.08 ≈ 78.5 ticks, and at time 0 the angle is 0.
        float swayAngle = Mth.m_14031_(time * 0.08f) * 3.0f;

        poseStack.m_85837_(0.0D, 1.4D, 0.0D); // Raise above the staff
        poseStack.m_252781_(Axis.f_252436_.m_252977_(swayAngle));
        // Scaling comes after the lift, so the 1.4 offset is in plain blocks while the model
        // itself grows 3.2 times.
        poseStack.m_85841_(3.2F, 3.2F, 3.2F); // Huge banner flag proportions

        int light = 15728880; // Always glowing Spirit Banner
        BakedModel model = this.itemRenderer.m_174264_(this.bannerStack, entity.m_9236_(), null, entity.m_19879_());

        // Render Banner Flag Front Face
        this.itemRenderer.m_115143_(this.bannerStack, ItemDisplayContext.FIXED, false, poseStack, buffer, light, OverlayTexture.f_118083_, model);

        // Render a second copy turned 90 degrees so the flag is visible from every side
        poseStack.m_252781_(Axis.f_252436_.m_252977_(90.0F));
        // The quarter-turn stays on the stack only until the closing pose call below, which also
        // drops the lift, sway and scale.
        this.itemRenderer.m_115143_(this.bannerStack, ItemDisplayContext.FIXED, false, poseStack, buffer, light, OverlayTexture.f_118083_, model);

        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(PlantedBannerEntity entity) {
        return InventoryMenu.f_39692_;
    }
}
