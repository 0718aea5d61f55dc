/*
 * Draws a warp blade projectile as the warp sword's item model, tumbling while it follows its
 * flight path. Render interpolates yaw and pitch and adds a spin angle that grows 40 degrees per
 * tick. It then scales by 1.4, turns -45 degrees and passes the reused stack to the item renderer
 * at a fixed light level. The pose is popped before the base render call.
 */
package com.raltetia.sword.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.raltetia.sword.entity.WarpBladeEntity;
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

public class WarpBladeRenderer extends EntityRenderer<WarpBladeEntity> {

    private final ItemRenderer itemRenderer;
    private final ItemStack swordStack;

    public WarpBladeRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.itemRenderer = context.m_174025_();
        // Built once and reused for every warp blade entity and every frame.
        this.swordStack = new ItemStack(ModItems.WARP_SWORD.get());
    }

    @Override
    public void m_7392_(WarpBladeEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();

        // Blended between the previous tick and the current one by partialTicks, with the same
        // -90-degree offset used to face the travel direction.
        float yRot = Mth.m_14179_(partialTicks, entity.f_19859_, entity.m_146908_()) - 90.0F;
        float xRot = Mth.m_14179_(partialTicks, entity.f_19860_, entity.m_146909_());
        
        poseStack.m_252781_(Axis.f_252436_.m_252977_(yRot));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(xRot));
        
        // The spin grows with f_19797_ plus partialTicks, so a full 360-degree turn takes 9 ticks.
        // At a count of 4 with partialTicks 0.5, the angle is 4.5 x 40 = 180 degrees.
        float spin = (entity.f_19797_ + partialTicks) * 40.0F;
        // Applied after the heading rotations, about the same local axis as the pitch tilt.
        poseStack.m_252781_(Axis.f_252403_.m_252977_(spin)); 
        poseStack.m_85841_(1.4F, 1.4F, 1.4F);
        // After the scale, the model turns a further -45 degrees about that same axis.
        poseStack.m_252781_(Axis.f_252403_.m_252977_(-45.0F)); 
        
        int light = 15728880;
        // The model lookup is given the entity's level and id.
        BakedModel model = this.itemRenderer.m_174264_(this.swordStack, entity.m_9236_(), null, entity.m_19879_());
        this.itemRenderer.m_115143_(this.swordStack, ItemDisplayContext.GROUND, false, poseStack, buffer, light, OverlayTexture.f_118083_, model);

        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(WarpBladeEntity entity) {
        // Render does not read this; it draws only through the item renderer.
        return InventoryMenu.f_39692_;
    }
}
