/*
 * Draws a PhantomBladeEntity as the SPECTRAL_SWORD item model. The constructor caches the item
 * renderer and one reusable ItemStack. Each frame, m_7392_ applies the blended yaw (minus 90) and
 * pitch, a uniform 1.2 scale and a -45 degree roll, then draws the stack. It restores the pose
 * afterwards, so the base renderer sees the untransformed stack.
 */
package com.raltetia.sword.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.raltetia.sword.entity.PhantomBladeEntity;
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

public class PhantomBladeRenderer extends EntityRenderer<PhantomBladeEntity> {
    private final ItemRenderer itemRenderer;
    private final ItemStack swordStack;

    public PhantomBladeRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.itemRenderer = context.m_174025_();
        this.swordStack = new ItemStack(ModItems.SPECTRAL_SWORD.get());
    }

    @Override
    public void m_7392_(PhantomBladeEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();

        // Smoothly interpolated orientation
        float yRot = Mth.m_14179_(partialTicks, entity.f_19859_, entity.m_146908_()) - 90.0F;
        float xRot = Mth.m_14179_(partialTicks, entity.f_19860_, entity.m_146909_());

        // Yaw goes on first and pitch second. Reversing them would tilt the blade about a
        // different axis once it has turned.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(yRot));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(xRot));

        poseStack.m_85841_(1.2F, 1.2F, 1.2F);
        poseStack.m_252781_(Axis.f_252403_.m_252977_(-45.0F));

        BakedModel model = this.itemRenderer.m_174264_(this.swordStack, entity.m_9236_(), null, entity.m_19879_());
        // Unlike the other renderers in this package, this one passes the world's packedLight on,
        // so the blade follows the lighting at its position instead of a fixed full brightness.
        this.itemRenderer.m_115143_(this.swordStack, ItemDisplayContext.GROUND, false, poseStack, buffer, packedLight, OverlayTexture.f_118083_, model);

        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(PhantomBladeEntity entity) {
        // A fixed InventoryMenu constant; the sword's look comes from its item model, not from
        // this location.
        return InventoryMenu.f_39692_;
    }
}
