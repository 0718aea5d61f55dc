/*
 * Draws ColossalBladeEntity as two item models sharing one transformed pose: the spectral sword
 * model, enlarged slightly, as a shell around the colossal sword model. Both models use a fixed
 * light value instead of the packedLight passed in, and the pose is restored before the base
 * renderer is called.
 */
package com.raltetia.sword.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.raltetia.sword.entity.ColossalBladeEntity;
import com.raltetia.sword.init.ModItems;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class ColossalBladeRenderer extends EntityRenderer<ColossalBladeEntity> {

    /**
     * These are set once in the constructor and reused on every frame instead of building stacks
     * per render.
     */
    private final ItemRenderer itemRenderer;
    private final ItemStack colossalSwordStack;
    private final ItemStack spectralSwordStack;

    public ColossalBladeRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.itemRenderer = context.m_174025_();
        this.colossalSwordStack = new ItemStack(ModItems.COLOSSAL_SWORD.get());
        this.spectralSwordStack = new ItemStack(ModItems.SPECTRAL_SWORD.get());
    }

    @Override
    public void m_7392_(ColossalBladeEntity entity, float entityYaw, float partialTicks,
                       PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // This push is matched by the pop just before the super call, so none of these transforms
        // reach the base renderer or other entities.
        poseStack.m_85836_();

        // Tilt the massive blade into an offensive angle
        poseStack.m_252781_(Axis.f_252436_.m_252977_(45.0F));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(-135.0F));

        // Massive scale
        float scale = 7.0F;
        // Operations that come after this one work in the scaled frame, so the -0.5 offsets below
        // come to 3.5 units at world scale.
        poseStack.m_85841_(scale, scale, scale);
        
        // Center origin
        poseStack.m_85837_(-0.5, -0.5, 0.0);

        // Render at full brightness
        int light = 15728880;

        // 1. Draw the slightly larger outer shell
        poseStack.m_85836_();
        // This nested push and pop limits the 1.08 factor to the shell. The shell is drawn at 7 ×
        // 1.08 = 7.56 and the blade at 7.
        poseStack.m_85841_(1.08F, 1.08F, 1.08F);
        // The model is resolved each frame using the entity's level and id, with no living entity
        // passed.
        BakedModel auraModel = itemRenderer.m_174264_(spectralSwordStack, entity.m_9236_(), null, entity.m_19879_());
        itemRenderer.m_115143_(spectralSwordStack, ItemDisplayContext.GROUND,
                false, poseStack, buffer, light, OverlayTexture.f_118083_, auraModel);
        // The pop comes before the main blade is drawn so that the blade does not also receive the
        // 1.08 enlargement.
        poseStack.m_85849_();

        // 2. Draw the colossal blade
        BakedModel mainModel = itemRenderer.m_174264_(colossalSwordStack, entity.m_9236_(), null, entity.m_19879_());
        // Uses the same display context, light and overlay as the shell, so the two models differ
        // only in stack and size.
        itemRenderer.m_115143_(colossalSwordStack, ItemDisplayContext.GROUND,
                false, poseStack, buffer, light, OverlayTexture.f_118083_, mainModel);

        // The base renderer receives the untouched pose and the original packedLight.
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(ColossalBladeEntity entity) {
        // Returns the InventoryMenu constant rather than a blade-specific location. The blade
        // itself is drawn through the item models above.
        return InventoryMenu.f_39692_;
    }
}
