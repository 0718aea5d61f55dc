/*
 * Renders a titan stasis blade in two layers: a large spinning stasis ring flat on the ground and
 * a giant copy of the titan stasis sword planted above it. Render turns the entity's lifetime plus
 * partialTicks into a smooth age, then draws the ground disc and then the sword. Each is drawn
 * inside its own push/pop pair, so neither leaves transforms behind for the other or for the base
 * renderer. The disc is built from quads emitted by vertex, with a separate alpha for each layer.
 * The sword reuses one stack and is drawn twice, once slightly larger, to give an aura shell
 * around the solid blade.
 */
package com.raltetia.sword.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.raltetia.sword.entity.TitanStasisBladeEntity;
import com.raltetia.sword.init.ModItems;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class TitanStasisBladeRenderer extends EntityRenderer<TitanStasisBladeEntity> {

    private static final ResourceLocation STASIS_RING_TEXTURE = new ResourceLocation("swordmod", "textures/entity/stasis_ring.png");

    private final ItemRenderer itemRenderer;
    private final ItemStack titanSwordStack;

    public TitanStasisBladeRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.itemRenderer = context.m_174025_();
        this.titanSwordStack = new ItemStack(ModItems.TITAN_STASIS_SWORD.get());
    }

    @Override
    public void m_7392_(TitanStasisBladeEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // Adding partialTicks keeps the spin angles smooth between ticks. For example, lifetime
        // 100 at partialTicks 0.5 gives age 100.5.
        float age = entity.getLifetime() + partialTicks;
        int fullLight = 15728880;

        renderGroundStasisDisc(age, poseStack, buffer, fullLight);
        renderPlantedGiantSword(entity, age, poseStack, buffer, fullLight);

        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    /**
     * Draws an outer square 40 blocks across (radius 20) and an inner one 22 blocks across (20 x
     * 0.55 = 11 radius), spinning in opposite directions. Both use the stasis ring texture and the
     * given light.
     */
    private void renderGroundStasisDisc(float age, PoseStack poseStack, MultiBufferSource buffer, int light) {
        VertexConsumer consumer = buffer.m_6299_(RenderType.m_234338_(STASIS_RING_TEXTURE));
        float radius = 20.0F;

        poseStack.m_85836_();
        // Lifted 0.05 above the entity origin. The inner layer is lifted 0.06, so the two layers
        // never share a depth.
        poseStack.m_85837_(0.0D, 0.05D, 0.0D);
        // At age 100 the outer ring has turned 35 degrees, while the inner layer has turned 55
        // degrees the other way.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(age * 0.35F));
        PoseStack.Pose pose = poseStack.m_85850_();
        Matrix4f matrix4f = pose.m_252922_();
        Matrix3f normal = pose.m_252943_();
        
        // First winding of the outer quad; alpha 240 leaves it slightly see-through.
        vertex(consumer, matrix4f, normal, light, -radius, 0.0F, -radius, 0.0F, 0.0F, 240);
        vertex(consumer, matrix4f, normal, light, radius, 0.0F, -radius, 1.0F, 0.0F, 240);
        vertex(consumer, matrix4f, normal, light, radius, 0.0F, radius, 1.0F, 1.0F, 240);
        vertex(consumer, matrix4f, normal, light, -radius, 0.0F, radius, 0.0F, 1.0F, 240);

        // The same four corners in reverse order give the opposite winding, so the outer ring
        // shows from below as well as from above.
        vertex(consumer, matrix4f, normal, light, -radius, 0.0F, radius, 0.0F, 1.0F, 240);
        vertex(consumer, matrix4f, normal, light, radius, 0.0F, radius, 1.0F, 1.0F, 240);
        vertex(consumer, matrix4f, normal, light, radius, 0.0F, -radius, 1.0F, 0.0F, 240);
        vertex(consumer, matrix4f, normal, light, -radius, 0.0F, -radius, 0.0F, 0.0F, 240);
        poseStack.m_85849_();

        poseStack.m_85836_();
        poseStack.m_85837_(0.0D, 0.06D, 0.0D);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-age * 0.55F));
        PoseStack.Pose innerPose = poseStack.m_85850_();
        Matrix4f innerMatrix4f = innerPose.m_252922_();
        Matrix3f innerNormal = innerPose.m_252943_();
        // The inner quad is emitted once, in one winding only, at the lower alpha of 180.
        float innerRadius = radius * 0.55F;
        
        vertex(consumer, innerMatrix4f, innerNormal, light, -innerRadius, 0.0F, -innerRadius, 0.0F, 0.0F, 180);
        vertex(consumer, innerMatrix4f, innerNormal, light, innerRadius, 0.0F, -innerRadius, 1.0F, 0.0F, 180);
        vertex(consumer, innerMatrix4f, innerNormal, light, innerRadius, 0.0F, innerRadius, 1.0F, 1.0F, 180);
        vertex(consumer, innerMatrix4f, innerNormal, light, -innerRadius, 0.0F, innerRadius, 0.0F, 1.0F, 180);
        poseStack.m_85849_();
    }

    /**
     * Draws the sword model raised 4.25 blocks, yawed to the entity's blade yaw plus 45 degrees,
     * tilted -135 degrees and scaled 8.5 times.
     */
    private void renderPlantedGiantSword(TitanStasisBladeEntity entity, float age, PoseStack poseStack, MultiBufferSource buffer, int light) {
        poseStack.m_85836_();
        poseStack.m_85837_(0.0D, 4.25D, 0.0D);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(entity.getBladeYaw() + 45.0F));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(-135.0F)); // Tilt blade down
        float scale = 8.5F; // Massive scale
        poseStack.m_85841_(scale, scale, scale);

        // Slightly enlarged aura copy
        poseStack.m_85836_();
        poseStack.m_85841_(1.05F, 1.05F, 1.05F);
        BakedModel auraModel = this.itemRenderer.m_174264_(this.titanSwordStack, entity.m_9236_(), null, entity.m_19879_());
        // The NONE display context adds no item display transform on top of the pose above.
        this.itemRenderer.m_115143_(this.titanSwordStack, ItemDisplayContext.NONE, false, poseStack, buffer, light, OverlayTexture.f_118083_, auraModel);
        poseStack.m_85849_();

        // Actual solid sword
        BakedModel mainModel = this.itemRenderer.m_174264_(this.titanSwordStack, entity.m_9236_(), null, entity.m_19879_());
        this.itemRenderer.m_115143_(this.titanSwordStack, ItemDisplayContext.NONE, false, poseStack, buffer, light, OverlayTexture.f_118083_, mainModel);
        poseStack.m_85849_();
    }

    /**
     * Emits one white vertex with the given alpha, no overlay tint and an upward normal carried
     * through the pose's normal matrix.
     */
    private static void vertex(VertexConsumer consumer, Matrix4f matrix4f, Matrix3f normal, int light, float x, float y, float z, float u, float v, int alpha) {
        consumer.m_252986_(matrix4f, x, y, z)
                .m_6122_(255, 255, 255, alpha)
                .m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(light)
                .m_252939_(normal, 0.0F, 1.0F, 0.0F)
                .m_5752_();
    }

    @Override
    public ResourceLocation m_5478_(TitanStasisBladeEntity entity) {
        // Render does not read this; it draws the disc with its own texture and the sword through
        // the item renderer.
        return InventoryMenu.f_39692_;
    }
}
