/*
 * Draws a slash-wave projectile as three textured quads that share one centre: one flat quad and
 * two tilted 20 degrees either way about the local X axis, which together form a fanned blade. The
 * render method turns the pose stack to the entity's interpolated heading and then calls
 * renderQuad three times. Each renderQuad call emits four vertices through vertex. All three quads
 * use the same texture and size, and they use a fixed light value instead of the light passed in,
 * so their brightness does not follow the surroundings.
 */
package com.raltetia.sword.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.raltetia.sword.entity.SlashWaveEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class SlashWaveRenderer extends EntityRenderer<SlashWaveEntity> {

    private static final ResourceLocation TEXTURE_LOCATION = new ResourceLocation("swordmod", "textures/entity/slash_wave.png");

    public SlashWaveRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(SlashWaveEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();

        // Yaw and pitch are blended between the previous and current tick by partialTicks, which
        // keeps the motion smooth between ticks. The 90-degree offset lines the quad's X extent up
        // with the direction of travel.
        float yRot = Mth.m_14179_(partialTicks, entity.f_19859_, entity.m_146908_()) - 90.0F;
        float xRot = Mth.m_14179_(partialTicks, entity.f_19860_, entity.m_146909_());
        
        poseStack.m_252781_(Axis.f_252436_.m_252977_(yRot));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(xRot));
        
        // Each quad spans 2 x 0.75 = 1.5 blocks along X and 2 x 1.5 = 3 blocks along Z.
        float halfLength = 0.75F; 
        float halfWidth = 1.5F;  
        
        VertexConsumer vertexconsumer = buffer.m_6299_(RenderType.m_110458_(TEXTURE_LOCATION));
        // This fixed value is used in place of packedLight for every vertex.
        int light = 15728880; 
        
        // 1. Core width
        this.renderQuad(poseStack, vertexconsumer, halfLength, halfWidth, light);

        // 2. V-Shape spread
        poseStack.m_85836_();
        // Each tilted copy sits in its own push/pop pair, so its rotation does not carry into the
        // next quad.
        poseStack.m_252781_(Axis.f_252529_.m_252977_(20.0F));
        this.renderQuad(poseStack, vertexconsumer, halfLength, halfWidth, light);
        poseStack.m_85849_();

        // 3. V-Shape spread alternate
        poseStack.m_85836_();
        poseStack.m_252781_(Axis.f_252529_.m_252977_(-20.0F));
        this.renderQuad(poseStack, vertexconsumer, halfLength, halfWidth, light);
        poseStack.m_85849_();

        // The pose is popped before the base call so the parent renderer gets the stack back as it
        // was passed in.
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    /**
     * Builds one quad at y = 0 in the current pose. u runs from 0 to 1 across Z, from -halfZ to
     * +halfZ, and v runs from 0 to 1 along X, from +halfX to -halfX.
     */
    private void renderQuad(PoseStack poseStack, VertexConsumer vertexconsumer, float halfX, float halfZ, int light) {
        PoseStack.Pose last = poseStack.m_85850_();
        Matrix4f matrix4f = last.m_252922_();
        Matrix3f matrix3f = last.m_252943_();

        vertex(vertexconsumer, matrix4f, matrix3f, light, halfX, 0.0F, -halfZ, 0.0F, 0.0F);
        vertex(vertexconsumer, matrix4f, matrix3f, light, halfX, 0.0F, halfZ, 1.0F, 0.0F);
        vertex(vertexconsumer, matrix4f, matrix3f, light, -halfX, 0.0F, halfZ, 1.0F, 1.0F);
        vertex(vertexconsumer, matrix4f, matrix3f, light, -halfX, 0.0F, -halfZ, 0.0F, 1.0F);
    }

    /**
     * Emits one opaque white vertex with no overlay tint and an upward normal carried through the
     * pose's normal matrix; the last call closes the vertex.
     */
    private static void vertex(VertexConsumer vertexConsumer, Matrix4f matrix4f, Matrix3f matrix3f, int light, float x, float y, float z, float u, float v) {
        vertexConsumer.m_252986_(matrix4f, x, y, z)
                .m_6122_(255, 255, 255, 255)
                .m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(light)
                .m_252939_(matrix3f, 0.0F, 1.0F, 0.0F)
                .m_5752_();
    }

    @Override
    public ResourceLocation m_5478_(SlashWaveEntity entity) {
        return TEXTURE_LOCATION;
    }
}
