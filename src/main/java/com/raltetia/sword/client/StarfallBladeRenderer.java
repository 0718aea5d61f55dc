/*
 * Renders a starfall blade projectile by drawing the starfall sword's item model, turned to face
 * its flight path, instead of a custom mesh. The sword stack is built once in the constructor and
 * reused every frame. Render interpolates the entity's yaw and pitch, applies those rotations, a
 * 1.5x scale and a final -45-degree turn. It then hands the model to the item renderer at a fixed
 * light level and pops the pose before the base render call.
 */
package com.raltetia.sword.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.raltetia.sword.entity.StarfallBladeEntity;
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

public class StarfallBladeRenderer extends EntityRenderer<StarfallBladeEntity> {

    private final ItemRenderer itemRenderer;
    private final ItemStack swordStack;

    public StarfallBladeRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.itemRenderer = context.m_174025_();
        // Built once here and shared by every starfall blade entity this renderer draws, on every
        // frame.
        this.swordStack = new ItemStack(ModItems.STARFALL_SWORD.get());
    }

    @Override
    public void m_7392_(StarfallBladeEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();

        // Blended between the last tick and the current one by partialTicks. Subtracting 90
        // degrees points the model along the travel direction.
        float yRot = Mth.m_14179_(partialTicks, entity.f_19859_, entity.m_146908_()) - 90.0F;
        float xRot = Mth.m_14179_(partialTicks, entity.f_19860_, entity.m_146909_());
        
        poseStack.m_252781_(Axis.f_252436_.m_252977_(yRot)); // Face the travel direction
        poseStack.m_252781_(Axis.f_252403_.m_252977_(xRot)); // Tilt to match trajectory
        
        poseStack.m_85841_(1.5F, 1.5F, 1.5F); // Scale up
        poseStack.m_252781_(Axis.f_252403_.m_252977_(-45.0F)); // Turn the diagonal item model onto the flight axis
        
        int light = 15728880;
        // Looks up the baked model for the stack, passing the entity's level and its id.
        BakedModel model = this.itemRenderer.m_174264_(this.swordStack, entity.m_9236_(), null, entity.m_19879_());
        // The GROUND display context adds the model's ground transform on top of the pose set up
        // above. The fixed light replaces packedLight.
        this.itemRenderer.m_115143_(this.swordStack, ItemDisplayContext.GROUND, false, poseStack, buffer, light, OverlayTexture.f_118083_, model);

        // The pose is popped before the base call, so the rotations and scale above do not reach
        // the parent renderer.
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(StarfallBladeEntity entity) {
        // Render draws only through the item renderer and never reads this location.
        return InventoryMenu.f_39692_;
    }
}
