/*
 * Draws a flash-slash zone entity as a fixed burst of textured beams, aimed along the line from
 * the entity's start position to its end position. A static table of beam specs is filled once by
 * the static initializer, partly through mirrored pairs. The render method turns each spec into a
 * local transform at the beam's midpoint and hands it to renderCrossedBeams, which emits four
 * double-sided quads around the local Z axis through vertex. Every pose push is matched by a pop:
 * one for the main direction and one per beam. Opacity fades over the last fifth of the entity's
 * duration, and beam width pulses slightly over time.
 */
package com.raltetia.sword.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.raltetia.sword.entity.FlashSlashZoneEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * FlashSlash Renderer — 斩击光束散射效果。
 *
 * <p>沿起点到终点的方向，绘制一组预定的 2D 交叉光束，
 * 透明度在生命周期末段逐渐淡出，宽度随时间轻微脉动。
 * 纹理使用 slash_beam.png。
 */
public class FlashSlashRenderer extends EntityRenderer<FlashSlashZoneEntity> {
    /**
     * The same location is bound to the render type in the render method and returned by the
     * texture getter, so the two stay in agreement.
     */
    private static final ResourceLocation BEAM_TEXTURE = new ResourceLocation("swordmod", "textures/entity/slash_beam.png");

    /**
     * 刀光的预定散射方向。
     * 每组 = (x1, y1, zFrac1, x2, y2, zFrac2, width, roll)。
     * zFrac × 半程距离 = 沿主方向的 Z 偏移。
     */
    private static final List<SlashSpec> SLASHES = new ArrayList<>();

    /**
     * Adds the spec as given plus its mirror across X = 0, with both X ends negated and the roll
     * negated; Y, the Z fractions and the width are kept. For example, (-4.8, 3.6) → (4.8, -1.0)
     * also yields (4.8, 3.6) → (-4.8, -1.0) with roll -0.
     */
    private static void addCrossPair(float x1, float y1, float z1, float x2, float y2, float z2, float width, float roll) {
        SLASHES.add(new SlashSpec(x1, y1, z1, x2, y2, z2, width, roll));
        SLASHES.add(new SlashSpec(-x1, y1, z1, -x2, y2, z2, width, -roll));
    }

    static {
        // The table yields 41 beams, 24 from twelve addCrossPair calls and 17 direct adds. The
        // first group stays within ±0.2 of the centre plane, the next lies ahead on positive Z
        // fractions, the next lies behind on negative ones, and the last group crosses from behind
        // to ahead. The hand-written mirror pairs keep the same roll sign instead of negating it.
        addCrossPair(-4.8f, 3.6f, -0.2f, 4.8f, -1.0f, 0.2f, 0.160f, 0f);
        addCrossPair(-5.0f, 2.2f, 0.1f, 5.0f, 0.6f, -0.1f, 0.150f, 15f);
        addCrossPair(-2.2f, 4.2f, 0f, 3.8f, -1.2f, 0f, 0.160f, 30f);
        addCrossPair(-4.4f, -0.6f, 0f, 3.8f, 3.8f, 0f, 0.150f, 45f);
        SLASHES.add(new SlashSpec(-5.4f, 1.3f, -0.1f, 5.4f, 1.3f, 0.1f, 0.170f, 0f));
        SLASHES.add(new SlashSpec(0f, 4.4f, 0.1f, 0f, -1.3f, -0.1f, 0.170f, 0f));
        SLASHES.add(new SlashSpec(-3.5f, 3.2f, 0.2f, 4.2f, -0.4f, -0.2f, 0.150f, 60f));
        SLASHES.add(new SlashSpec(3.5f, 3.2f, 0.2f, -4.2f, -0.4f, -0.2f, 0.150f, 60f));
        addCrossPair(-4.6f, 3.4f, 0.3f, 4.6f, -0.8f, 0.7f, 0.160f, 10f);
        addCrossPair(-3.8f, -0.9f, 0.4f, 4.2f, 3.2f, 0.8f, 0.150f, 25f);
        addCrossPair(-2.4f, 4.0f, 0.5f, 3.6f, -1.0f, 0.7f, 0.160f, 40f);
        SLASHES.add(new SlashSpec(-5.0f, 1.8f, 0.5f, 5.0f, 1.0f, 0.7f, 0.150f, 5f));
        SLASHES.add(new SlashSpec(-4.2f, 2.6f, 0.6f, 4.2f, 0.0f, 0.8f, 0.150f, 50f));
        SLASHES.add(new SlashSpec(4.2f, 2.6f, 0.6f, -4.2f, 0.0f, 0.8f, 0.150f, 50f));
        addCrossPair(-4.6f, 3.4f, -0.7f, 4.6f, -0.8f, -0.3f, 0.160f, 10f);
        addCrossPair(-3.8f, -0.9f, -0.8f, 4.2f, 3.2f, -0.4f, 0.150f, 25f);
        addCrossPair(-2.4f, 4.0f, -0.7f, 3.6f, -1.0f, -0.5f, 0.160f, 40f);
        SLASHES.add(new SlashSpec(-5.0f, 1.2f, -0.6f, 5.0f, 1.6f, -0.4f, 0.150f, 5f));
        SLASHES.add(new SlashSpec(-4.2f, 0.2f, -0.8f, 4.2f, 2.8f, -0.6f, 0.150f, 50f));
        SLASHES.add(new SlashSpec(4.2f, 0.2f, -0.8f, -4.2f, 2.8f, -0.6f, 0.150f, 50f));
        addCrossPair(-4.2f, 3.5f, -0.85f, 3.8f, -0.6f, 0.85f, 0.180f, 20f);
        addCrossPair(-3.6f, -0.7f, -0.8f, 4.0f, 3.4f, 0.8f, 0.160f, 35f);
        SLASHES.add(new SlashSpec(-5.2f, 2.0f, -0.7f, 5.2f, 0.8f, 0.7f, 0.160f, 0f));
        SLASHES.add(new SlashSpec(5.2f, 0.8f, -0.7f, -5.2f, 2.0f, 0.7f, 0.160f, 0f));
        SLASHES.add(new SlashSpec(0f, 4.5f, -0.8f, 0f, -1.2f, 0.8f, 0.180f, 0f));
        SLASHES.add(new SlashSpec(-2.8f, 3.8f, -0.4f, 3.8f, 0.2f, 0.6f, 0.150f, 45f));
        SLASHES.add(new SlashSpec(2.8f, 3.8f, -0.4f, -3.8f, 0.2f, 0.6f, 0.150f, 45f));
        SLASHES.add(new SlashSpec(-4.4f, -0.4f, -0.5f, 3.4f, 3.6f, 0.5f, 0.150f, 15f));
        SLASHES.add(new SlashSpec(4.4f, -0.4f, -0.5f, -3.4f, 3.6f, 0.5f, 0.150f, 15f));
    }

    /**
     * X, Y and width are used directly in the rotated frame, while the zFrac values have no unit
     * and are multiplied by travelPortion at render time. Width acts as a half-width, so 0.16
     * gives a strip 0.32 across.
     */
    private record SlashSpec(float x1, float y1, float zFrac1, float x2, float y2, float zFrac2, float width, float roll) {}

    public FlashSlashRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(FlashSlashZoneEntity entity, float entityYaw, float partialTicks,
                       PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // The burst is oriented by the end-minus-start vector, not by the entity's own rotation.
        Vec3 start = entity.getStartPos();
        Vec3 end = entity.getEndPos();

        Vec3 diff = end.m_82546_(start);
        double totalLength = diff.m_82553_();
        // A near-zero span would give no usable direction, so the method returns early; this also
        // skips the super call.
        if (totalLength < 0.1) return;

        Vec3 dir = diff.m_82541_();
        // Yaw comes from the X and Z components and pitch from Y against the horizontal length,
        // both in degrees, with pitch negated. A direction of (0, 0, 1) gives yaw 0 and pitch 0,
        // so the local Z axis already lies on the path.
        float yaw = (float) (Mth.m_14136_(dir.f_82479_, dir.f_82481_) * (180.0 / Math.PI));
        float pitch = (float) -(Mth.m_14136_(dir.f_82480_, Math.sqrt(dir.f_82479_ * dir.f_82479_ + dir.f_82481_ * dir.f_82481_)) * (180.0 / Math.PI));

        // This frame holds the main direction for all beams and is popped before super runs.
        poseStack.m_85836_();
        poseStack.m_252781_(Axis.f_252436_.m_252977_(yaw));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(pitch));

        // One consumer is fetched once and shared by every beam quad.
        VertexConsumer consumer = buffer.m_6299_(RenderType.m_234338_(BEAM_TEXTURE));

        // Packed full-bright light is used instead of packedLight, so the beams look the same in
        // dark surroundings.
        int light = 0xF000F0;
        float lifetime = entity.getLifetime();
        // t is the progress through the duration including the partial tick. With t = 0.9,
        // fadeAlpha = 1 - 0.1 / 0.2 = 0.5, and it reaches 0 at t = 1.
        float t = (lifetime + partialTicks) / FlashSlashZoneEntity.DURATION_TICKS;
        float fadeAlpha = t > 0.8f ? 1f - (t - 0.8f) / 0.2f : 1f;
        // The sine term keeps the width multiplier within 0.95 to 1.05.
        float pulse = 1f + 0.05f * Mth.m_14031_((lifetime + partialTicks) * 2.5f);

        // The Z spread scales with half the path length but never drops below 4. A length of 6
        // gives 4, and a length of 20 gives 10.
        float travelPortion = Math.max((float) totalLength * 0.5f, 4.0f);

        for (SlashSpec slash : SLASHES) {
            // With a zFrac of 0.8 and a travelPortion of 10, the endpoint sits 8 units along the
            // main direction.
            float z1 = slash.zFrac1 * travelPortion;
            float z2 = slash.zFrac2 * travelPortion;

            Vec3 p1 = new Vec3(slash.x1, slash.y1, z1);
            Vec3 p2 = new Vec3(slash.x2, slash.y2, z2);
            Vec3 beamDiff = p2.m_82546_(p1);
            double beamLen = beamDiff.m_82553_();
            // Coincident endpoints would leave the beam direction undefined, so such entries are
            // skipped.
            if (beamLen < 0.05) continue;

            Vec3 beamDir = beamDiff.m_82541_();
            // The beam is drawn around its midpoint; after the two rotations local Z runs along
            // p1→p2, and the ±halfLen extent in renderCrossedBeams spans exactly from p1 to p2.
            Vec3 mid = p1.m_82549_(p2).m_82490_(0.5);

            float bYaw = (float) (Mth.m_14136_(beamDir.f_82479_, beamDir.f_82481_) * (180.0 / Math.PI));
            float bPitch = (float) -(Mth.m_14136_(beamDir.f_82480_, Math.sqrt(beamDir.f_82479_ * beamDir.f_82479_ + beamDir.f_82481_ * beamDir.f_82481_)) * (180.0 / Math.PI));

            poseStack.m_85836_();
            poseStack.m_85837_(mid.f_82479_, mid.f_82480_, mid.f_82481_);
            poseStack.m_252781_(Axis.f_252436_.m_252977_(bYaw));
            poseStack.m_252781_(Axis.f_252529_.m_252977_(bPitch));

            // Roll spins the beam's star cross-section about its own axis, so mirrored beams cross
            // at different angles.
            if (slash.roll != 0f) {
                poseStack.m_252781_(Axis.f_252403_.m_252977_(slash.roll));
            }

            float halfLen = (float) (beamLen * 0.5);
            // Example: a width of 0.15 with a pulse of 1.05 gives halfW = 0.1575.
            float halfW = slash.width * pulse;

            renderCrossedBeams(poseStack, consumer, halfW, halfLen, light, fadeAlpha);

            // Popping after each beam keeps one beam's translation and rotations from leaking into
            // the next.
            poseStack.m_85849_();
        }

        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    /**
     * 在当前 poseStack 中央绘制四组 2D 光束（两条轴向 + 两条对角）→ 星形。
     * 每组 = 2 个面（前+后），避免背面被剔除。
     */
    private void renderCrossedBeams(PoseStack poseStack, VertexConsumer consumer,
                                     float halfW, float halfLen, int light, float fadeAlpha) {
        // The pose and normal matrices are read once and shared by all sixteen quads.
        PoseStack.Pose last = poseStack.m_85850_();
        Matrix4f pose = last.m_252922_();
        Matrix3f normal = last.m_252943_();

        // fadeAlpha maps to 0–255, so 0.5 becomes 127.
        int a = (int) (fadeAlpha * 255);

        // ---- X-axis beam: 2 quads (front + back) ----
        vertex(consumer, pose, normal, light, -halfW, 0, -halfLen, 0, 0, a);
        vertex(consumer, pose, normal, light, -halfW, 0,  halfLen, 1, 0, a);
        vertex(consumer, pose, normal, light,  halfW, 0,  halfLen, 1, 1, a);
        vertex(consumer, pose, normal, light,  halfW, 0, -halfLen, 0, 1, a);

        // The same four corners in reverse order form the back face, so the strip stays visible
        // from both sides. U runs along the length and V across the width.
        vertex(consumer, pose, normal, light,  halfW, 0, -halfLen, 0, 1, a);
        vertex(consumer, pose, normal, light,  halfW, 0,  halfLen, 1, 1, a);
        vertex(consumer, pose, normal, light, -halfW, 0,  halfLen, 1, 0, a);
        vertex(consumer, pose, normal, light, -halfW, 0, -halfLen, 0, 0, a);

        // ---- Y-axis beam: 2 quads (front + back) ----
        vertex(consumer, pose, normal, light,  0, -halfW, -halfLen, 0, 0, a);
        vertex(consumer, pose, normal, light,  0, -halfW,  halfLen, 1, 0, a);
        vertex(consumer, pose, normal, light,  0,  halfW,  halfLen, 1, 1, a);
        vertex(consumer, pose, normal, light,  0,  halfW, -halfLen, 0, 1, a);

        vertex(consumer, pose, normal, light,  0,  halfW, -halfLen, 0, 1, a);
        vertex(consumer, pose, normal, light,  0,  halfW,  halfLen, 1, 1, a);
        vertex(consumer, pose, normal, light,  0, -halfW,  halfLen, 1, 0, a);
        vertex(consumer, pose, normal, light,  0, -halfW, -halfLen, 0, 0, a);

        // ---- XY diagonal: 2 quads (front + back) ----
        float hw = halfW * 0.7071f;
        // hw is halfW times about 1/√2, so each diagonal corner lies halfW from the axis, as in
        // the axis-aligned strips. For example, halfW 0.16 gives hw ≈ 0.113.
        vertex(consumer, pose, normal, light, -hw, -hw, -halfLen, 0, 0, a);
        vertex(consumer, pose, normal, light, -hw, -hw,  halfLen, 1, 0, a);
        vertex(consumer, pose, normal, light,  hw,  hw,  halfLen, 1, 1, a);
        vertex(consumer, pose, normal, light,  hw,  hw, -halfLen, 0, 1, a);

        vertex(consumer, pose, normal, light,  hw,  hw, -halfLen, 0, 1, a);
        vertex(consumer, pose, normal, light,  hw,  hw,  halfLen, 1, 1, a);
        vertex(consumer, pose, normal, light, -hw, -hw,  halfLen, 1, 0, a);
        vertex(consumer, pose, normal, light, -hw, -hw, -halfLen, 0, 0, a);

        // ---- XY diagonal (mirrored): 2 quads (front + back) ----
        vertex(consumer, pose, normal, light, -hw,  hw, -halfLen, 0, 0, a);
        vertex(consumer, pose, normal, light, -hw,  hw,  halfLen, 1, 0, a);
        vertex(consumer, pose, normal, light,  hw, -hw,  halfLen, 1, 1, a);
        vertex(consumer, pose, normal, light,  hw, -hw, -halfLen, 0, 1, a);

        vertex(consumer, pose, normal, light,  hw, -hw, -halfLen, 0, 1, a);
        vertex(consumer, pose, normal, light,  hw, -hw,  halfLen, 1, 1, a);
        vertex(consumer, pose, normal, light, -hw,  hw,  halfLen, 1, 0, a);
        vertex(consumer, pose, normal, light, -hw,  hw, -halfLen, 0, 0, a);
    }

    /**
     * Every vertex is white with only alpha varying, carries a constant (0, 10) pair and the given
     * light, and uses a +Y normal passed through the normal matrix whatever the face orientation.
     */
    private void vertex(VertexConsumer consumer, Matrix4f pose, Matrix3f normal,
                        int light, float x, float y, float z, float u, float v, int alpha) {
        consumer.m_252986_(pose, x, y, z)
                .m_6122_(255, 255, 255, alpha)
                .m_7421_(u, v)
                .m_7122_(0, 10)
                .m_85969_(light)
                .m_252939_(normal, 0f, 1f, 0f)
                .m_5752_();
    }

    /**
     * Returns the beam texture so the entity texture matches the render type used for drawing.
     */
    @Override
    public ResourceLocation m_5478_(FlashSlashZoneEntity entity) {
        return BEAM_TEXTURE;
    }
}
