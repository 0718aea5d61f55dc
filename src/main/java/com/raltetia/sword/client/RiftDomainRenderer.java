/*
 * Draws a RiftDomainEntity in three layers: a textured ring wall around the entity, two
 * counter-rotating translucent discs overhead, and swords planted on the terrain. One age value,
 * the lifetime plus partialTicks, drives both the wall's texture scroll and the discs' spin. The
 * sword pass instead reads the level, scanning for ground under each offset every frame. Each pass
 * opens and closes its own pose, so no transform leaks into the next pass or into the base
 * renderer call.
 */
package com.raltetia.sword.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.raltetia.sword.entity.RiftDomainEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class RiftDomainRenderer extends EntityRenderer<RiftDomainEntity> {
    private static final ResourceLocation VORTEX_TEXTURE = new ResourceLocation("swordmod", "textures/entity/cosmic_rift_vortex.png");
    private static final ResourceLocation BARRIER_WALL_TEXTURE = new ResourceLocation("swordmod", "textures/entity/rift_barrier_wall.png");

    /**
     * Each segment spans 360/48 = 7.5 degrees. Raising the count smooths the ring but adds two
     * quads per segment.
     */
    private static final int BARRIER_SEGMENTS = 48; // Number of quads around the barrier ring

    public RiftDomainRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(RiftDomainEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        float age = entity.getLifetime() + partialTicks;

        // 1. Draw the outer barrier wall tracing the domain circumference
        renderRiftBarrierWall(age, poseStack, buffer);

        // 2. Draw the glowing purple cosmic vortices spinning in the dome ceiling
        renderOverheadPurpleVortex(age, poseStack, buffer);

        // 3. Draw the planted blades standing on the ground at their offsets
        renderPlantedSwords(entity, poseStack, buffer, packedLight);

        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    private void renderRiftBarrierWall(float age, PoseStack poseStack, MultiBufferSource buffer) {
        VertexConsumer consumer = buffer.m_6299_(RenderType.m_234338_(BARRIER_WALL_TEXTURE));
        int emissiveLight = 15728880; // Full bright fluorescent display

        poseStack.m_85836_();
        PoseStack.Pose pose = poseStack.m_85850_();
        Matrix4f matrix4f = pose.m_252922_();
        Matrix3f matrix3f = pose.m_252943_();

        float wallRadius = 20.0f;
        float yBottom = -3.5f; // Extends below ground base level
        float yTop = 10.2f;

        // Scroll UV offset over time to give the barrier a high-energy pulsing/flow
        float scrollU = (age * 0.0012f) % 2.0f;

        for (int i = 0; i < BARRIER_SEGMENTS; i++) {
            // Segment i runs from angle i·2π/48 to (i+1)·2π/48. The last segment therefore ends at
            // 2π and closes the ring where the first began.
            float angle1 = (float) (i * 2.0 * Math.PI / BARRIER_SEGMENTS);
            float angle2 = (float) ((i + 1) * 2.0 * Math.PI / BARRIER_SEGMENTS);

            float x1 = Mth.m_14089_(angle1) * wallRadius;
            float z1 = Mth.m_14031_(angle1) * wallRadius;
            float x2 = Mth.m_14089_(angle2) * wallRadius;
            float z2 = Mth.m_14031_(angle2) * wallRadius;

            // Texture mapping coordinates around circumference
            float u1 = (i / (float) BARRIER_SEGMENTS) * 2.0f + scrollU;
            float u2 = ((i + 1) / (float) BARRIER_SEGMENTS) * 2.0f + scrollU;

            // Double-render the quad segments (both exterior backdrop and interior facing side)
            // Exterior facing wall
            vertex(consumer, matrix4f, matrix3f, emissiveLight, x1, yBottom, z1, u1, 0f, 255);
            vertex(consumer, matrix4f, matrix3f, emissiveLight, x2, yBottom, z2, u2, 0f, 255);
            vertex(consumer, matrix4f, matrix3f, emissiveLight, x2, yTop, z2, u2, 1f, 255);
            vertex(consumer, matrix4f, matrix3f, emissiveLight, x1, yTop, z1, u1, 1f, 255);

            // Interior facing side wall
            vertex(consumer, matrix4f, matrix3f, emissiveLight, x2, yBottom, z2, u2, 0f, 255);
            vertex(consumer, matrix4f, matrix3f, emissiveLight, x1, yBottom, z1, u1, 0f, 255);
            vertex(consumer, matrix4f, matrix3f, emissiveLight, x1, yTop, z1, u1, 1f, 255);
            vertex(consumer, matrix4f, matrix3f, emissiveLight, x2, yTop, z2, u2, 1f, 255);
        }
        poseStack.m_85849_();
    }

    private void renderOverheadPurpleVortex(float age, PoseStack poseStack, MultiBufferSource buffer) {
        VertexConsumer consumer = buffer.m_6299_(RenderType.m_234338_(VORTEX_TEXTURE));
        int emissiveLight = 15728880;

        // Overhead vortex disc rotating above the domain
        poseStack.m_85836_();
        poseStack.m_85837_(0.0D, 9.8D, 0.0D);
        // At 0.45 degrees per unit of age, the outer disc turns once every 800 ticks. The inner
        // disc below turns the other way, once every 360/0.65 ≈ 554 ticks.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(age * 0.45f));

        float radius = 24.0f;
        // The disc is a square of half-width 24, so its corners reach about 33.9 blocks out,
        // beyond the 20-block wall. Alpha 250 is nearly opaque, against 200 for the inner disc.
        renderDisc(poseStack, consumer, emissiveLight, radius, 250);
        poseStack.m_85849_();

        // Counter-rotating inner disc for a layered energy effect
        poseStack.m_85836_();
        poseStack.m_85837_(0.0D, 11.5D, 0.0D);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-age * 0.65f));
        float innerRadius = 16.0f;
        renderDisc(poseStack, consumer, emissiveLight, innerRadius, 200);
        poseStack.m_85849_();
    }

    /**
     * Emits two quads in the flat y = 0 plane of the current pose, so the caller must translate
     * and rotate the stack first. The UVs map the full texture once across the square, whatever
     * the radius.
     */
    private void renderDisc(PoseStack poseStack, VertexConsumer consumer, int light, float radius, int alpha) {
        PoseStack.Pose pose = poseStack.m_85850_();
        Matrix4f matrix4f = pose.m_252922_();
        Matrix3f matrix3f = pose.m_252943_();

        // Top facing face
        vertex(consumer, matrix4f, matrix3f, light, -radius, 0f, -radius, 0f, 0f, alpha);
        vertex(consumer, matrix4f, matrix3f, light, radius, 0f, -radius, 1f, 0f, alpha);
        vertex(consumer, matrix4f, matrix3f, light, radius, 0f, radius, 1f, 1f, alpha);
        vertex(consumer, matrix4f, matrix3f, light, -radius, 0f, radius, 0f, 1f, alpha);

        // Bottom facing face
        vertex(consumer, matrix4f, matrix3f, light, -radius, 0f, radius, 0f, 1f, alpha);
        vertex(consumer, matrix4f, matrix3f, light, radius, 0f, radius, 1f, 1f, alpha);
        vertex(consumer, matrix4f, matrix3f, light, radius, 0f, -radius, 1f, 0f, alpha);
        vertex(consumer, matrix4f, matrix3f, light, -radius, 0f, -radius, 0f, 0f, alpha);
    }

    private void renderPlantedSwords(RiftDomainEntity entity, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        BlockPos centerPos = entity.m_20183_();

        for (RiftDomainEntity.PlantedSwordOffset offset : RiftDomainEntity.SWORD_OFFSETS) {
            // Find exact world relative Y coordinate of solid physical ground dynamically!
            int blockX = centerPos.m_123341_() + (int) offset.dx();
            int blockZ = centerPos.m_123343_() + (int) offset.dz();
            
            // If the scan below finds no block passing both checks, the sword stays at the
            // center's own Y.
            int groundY = centerPos.m_123342_();
            // Scan flush ground base beneath (up to 8 levels above and 15 below centers)
            int startY = Math.min(centerPos.m_123342_() + 8, entity.m_9236_().m_151558_() - 1);
            for (int y = startY; y >= centerPos.m_123342_() - 15; y--) {
                BlockPos pos = new BlockPos(blockX, y, blockZ);
                BlockState blockState = entity.m_9236_().m_8055_(pos);
                if (!blockState.m_60795_() && blockState.m_280296_()) {
                    groundY = y + 1; // Plant onto top face of solid terrain dynamically
                    break;
                }
            }

            // Relative translation in local matching frames
            double relY = groundY - entity.m_20186_();
            
            poseStack.m_85836_();
            
            poseStack.m_85837_(offset.dx(), relY + 0.38D, offset.dz());
            
            // Per-offset rotations
            poseStack.m_252781_(Axis.f_252436_.m_252977_(offset.yaw()));
            poseStack.m_252781_(Axis.f_252529_.m_252977_(offset.pitch()));
            // Yaw, pitch and roll are applied in that order, each about axes already turned by the
            // one before. The same angles in another order give a different pose.
            poseStack.m_252781_(Axis.f_252403_.m_252977_(135.0F + offset.roll())); // Diagonal stuck position

            poseStack.m_85841_(1.25F, 1.25F, 1.25F);
            
            // Map diverse swords
            ItemStack sword = RiftDomainEntity.getSwordStack(offset.typeIndex());
            
            // Unlike the wall and discs, the swords ignore age and stay still. Each sword's model
            // is fetched every frame through the Minecraft instance's item renderer.
            BakedModel bakedModel = Minecraft.m_91087_().m_91291_().m_174264_(sword, entity.m_9236_(), null, 0);
            Minecraft.m_91087_().m_91291_().m_115143_(sword, ItemDisplayContext.FIXED, false, poseStack, buffer, 15728880, OverlayTexture.f_118083_, bakedModel);
            
            poseStack.m_85849_();
        }
    }

    private void vertex(VertexConsumer consumer, Matrix4f matrix4f, Matrix3f matrix3f, int light, float x, float y, float z, float u, float v, int alpha) {
        consumer.m_252986_(matrix4f, x, y, z)
                .m_6122_(255, 255, 255, alpha)
                .m_7421_(u, v)
                .m_7122_(0, 10)
                .m_85969_(light)
                .m_252939_(matrix3f, 0.0f, 1.0f, 0.0f) // Standard up normal
                .m_5752_();
    }

    @Override
    public ResourceLocation m_5478_(RiftDomainEntity entity) {
        return InventoryMenu.f_39692_;
    }
}
