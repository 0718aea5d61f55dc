package com.raltetia.sword.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.raltetia.sword.entity.SentinelBladeEntity;
import com.raltetia.sword.init.ModItems;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class SentinelBladeRenderer extends EntityRenderer<SentinelBladeEntity> {
    private final ItemRenderer itemRenderer;
    private final ItemStack swordStack;

    /**
     * Draws a SentinelBladeEntity as the SENTINEL_SWORD item model in one of two poses. While the
     * blade is in STATE_GUARDING and its owner player is found, it is drawn beside the owner, at a
     * point computed from the owner's interpolated position and body yaw, wherever the entity
     * itself is. In every other case it is oriented by its own blended yaw and pitch, like the
     * other blade renderers. Both paths draw at full brightness and end with the base renderer
     * call.
     */
    public SentinelBladeRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.itemRenderer = context.m_174025_();
        this.swordStack = new ItemStack(ModItems.SENTINEL_SWORD.get());
    }

    @Override
    public void m_7392_(SentinelBladeEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();

        int state = entity.getBladeState();

        if (state == SentinelBladeEntity.STATE_GUARDING) {
            // ORBITING: Interpolate smoothly beside the player's right side
            Player owner = entity.getOwnerPlayer();
            // A null owner falls through to the free-flight pose below, so a guarding blade with
            // no owner is still drawn.
            if (owner != null) {
                double ownerInterpX = Mth.m_14139_(partialTicks, owner.f_19790_, owner.m_20185_());
                double ownerInterpY = Mth.m_14139_(partialTicks, owner.f_19791_, owner.m_20186_());
                double ownerInterpZ = Mth.m_14139_(partialTicks, owner.f_19792_, owner.m_20189_());
                float bodyYaw = Mth.m_14189_(partialTicks, owner.f_20884_, owner.f_20883_);
                double rad = Math.toRadians(bodyYaw);

                // The offset is 0.85 along one horizontal axis and 0.15 along the other, rotated
                // by body yaw. At yaw 0 it is (-0.85, 0.15) and at yaw 90 it is (-0.15, -0.85),
                // always about 0.86 blocks from the owner.
                double rightX = -Math.cos(rad) * 0.85 - Math.sin(rad) * 0.15;
                double rightZ = -Math.sin(rad) * 0.85 + Math.cos(rad) * 0.15;

                double desiredX = ownerInterpX + rightX;
                double desiredY = ownerInterpY + 1.35;
                double desiredZ = ownerInterpZ + rightZ;

                double curEntityX = Mth.m_14139_(partialTicks, entity.f_19790_, entity.m_20185_());
                double curEntityY = Mth.m_14139_(partialTicks, entity.f_19791_, entity.m_20186_());
                double curEntityZ = Mth.m_14139_(partialTicks, entity.f_19792_, entity.m_20189_());

                // Translate poseStack matrix to perfectly follow body axis
                poseStack.m_85837_(desiredX - curEntityX, desiredY - curEntityY, desiredZ - curEntityZ);

                // Orient correct handle/tip space direction
                poseStack.m_252781_(Axis.f_252436_.m_252977_(bodyYaw - 90.0F));

                poseStack.m_85841_(1.35F, 1.35F, 1.35F);
                poseStack.m_252781_(Axis.f_252403_.m_252977_(-135.0F)); // Elegant diagonal tilt

                int light = 15728880; // Full brightness
                BakedModel model = this.itemRenderer.m_174264_(this.swordStack, entity.m_9236_(), null, entity.m_19879_());
                this.itemRenderer.m_115143_(this.swordStack, ItemDisplayContext.GROUND, false, poseStack, buffer, light, OverlayTexture.f_118083_, model);

                poseStack.m_85849_();
                super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
                // The early return repeats the pose restore and base call because it skips the
                // shared tail below. Any step added to that tail must also be added here.
                return;
            }
        }

        // Other states, or no owner: orient along the blade's own rotation
        float yRot = Mth.m_14189_(partialTicks, entity.f_19859_, entity.m_146908_()) - 90.0F;
        float xRot = Mth.m_14179_(partialTicks, entity.f_19860_, entity.m_146909_());

        poseStack.m_252781_(Axis.f_252436_.m_252977_(yRot));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(xRot));

        // Standard majestic flight scale
        poseStack.m_85841_(1.35F, 1.35F, 1.35F);
        poseStack.m_252781_(Axis.f_252403_.m_252977_(-45.0F));

        int light = 15728880;
        BakedModel model = this.itemRenderer.m_174264_(this.swordStack, entity.m_9236_(), null, entity.m_19879_());
        this.itemRenderer.m_115143_(this.swordStack, ItemDisplayContext.GROUND, false, poseStack, buffer, light, OverlayTexture.f_118083_, model);

        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(SentinelBladeEntity entity) {
        return InventoryMenu.f_39692_;
    }
}
