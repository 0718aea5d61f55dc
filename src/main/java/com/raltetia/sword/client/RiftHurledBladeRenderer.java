/*
 * Draws a RiftHurledBladeEntity as whatever ItemStack the entity carries, so one renderer serves
 * every sword it may hold. m_7392_ applies the blended yaw (minus 90) and pitch, a 1.35 scale and
 * a -45 degree roll. It draws at full brightness and restores the pose before the base call.
 */
package com.raltetia.sword.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.raltetia.sword.entity.RiftHurledBladeEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class RiftHurledBladeRenderer extends EntityRenderer<RiftHurledBladeEntity> {
    public RiftHurledBladeRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(RiftHurledBladeEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();
        float yRot = Mth.m_14179_(partialTicks, entity.f_19859_, entity.m_146908_()) - 90.0F;
        float xRot = Mth.m_14179_(partialTicks, entity.f_19860_, entity.m_146909_());

        poseStack.m_252781_(Axis.f_252436_.m_252977_(yRot));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(xRot));
        poseStack.m_85841_(1.35F, 1.35F, 1.35F);
        poseStack.m_252781_(Axis.f_252403_.m_252977_(-45.0F));

        // The stack is read from the entity each frame rather than cached, so a changed item shows
        // at once. The item renderer comes from the Minecraft instance because the constructor
        // stores nothing.
        ItemStack sword = entity.getItem();
        // Passes 0 as the last argument, where the renderers that cache a stack pass the entity's
        // m_19879_() value.
        BakedModel bakedModel = Minecraft.m_91087_().m_91291_().m_174264_(sword, entity.m_9236_(), null, 0);
        Minecraft.m_91087_().m_91291_().m_115143_(sword, ItemDisplayContext.GROUND, false, poseStack, buffer, 15728880, OverlayTexture.f_118083_, bakedModel);
        
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(RiftHurledBladeEntity entity) {
        return InventoryMenu.f_39692_;
    }
}
