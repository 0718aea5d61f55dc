/*
 * Draws an OctaLockBladeEntity as the OCTA_LOCK_SWORD item model rather than a custom mesh. The
 * constructor caches the context's item renderer and one ItemStack that every frame reuses.
 * m_7392_ turns the pose by the entity's blended yaw and pitch, enlarges and rolls it, and draws
 * the stack at a fixed full brightness. It then restores the pose before handing the untransformed
 * stack to the base renderer.
 */
package com.raltetia.sword.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.raltetia.sword.entity.OctaLockBladeEntity;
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

public class OctaLockBladeRenderer extends EntityRenderer<OctaLockBladeEntity> {
    private final ItemRenderer itemRenderer;
    private final ItemStack swordStack;

    public OctaLockBladeRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.itemRenderer = context.m_174025_();
        this.swordStack = new ItemStack(ModItems.OCTA_LOCK_SWORD.get());
    }

    @Override
    public void m_7392_(OctaLockBladeEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();

        // Smoothly interpolated orientation parameters
        float yRot = Mth.m_14179_(partialTicks, entity.f_19859_, entity.m_146908_()) - 90.0F;
        float xRot = Mth.m_14179_(partialTicks, entity.f_19860_, entity.m_146909_());

        // Yaw around Y, then pitch around Z
        poseStack.m_252781_(Axis.f_252436_.m_252977_(yRot));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(xRot));

        // Scale up sword to look majestic and consistent
        poseStack.m_85841_(1.3F, 1.3F, 1.3F);

        // Angle base asset closer to perfect diagonal (-45 degree roll on Z axis)
        poseStack.m_252781_(Axis.f_252403_.m_252977_(-45.0F));

        int light = 15728880; // Max brightness (15 block lumen, 15 sky lumen)

        BakedModel model = this.itemRenderer.m_174264_(this.swordStack, entity.m_9236_(), null, entity.m_19879_());
        // The fixed light value replaces packedLight, so the blade keeps the same brightness
        // wherever it is.
        this.itemRenderer.m_115143_(this.swordStack, ItemDisplayContext.GROUND, false, poseStack, buffer, light, OverlayTexture.f_118083_, model);

        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(OctaLockBladeEntity entity) {
        return InventoryMenu.f_39692_;
    }
}
