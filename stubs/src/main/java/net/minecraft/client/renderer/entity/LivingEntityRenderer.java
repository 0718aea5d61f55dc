// Stand-in for Minecraft's LivingEntityRenderer: poses and draws the model, then its layers (no hurt tint or name tag).
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>>
        extends EntityRenderer<T> implements RenderLayerParent<T, M> {

    protected M model;
    protected final List<RenderLayer<T, M>> layers = new ArrayList<>();

    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
        this.shadowRadius = shadowRadius;
    }

    public final boolean m_115326_(RenderLayer<T, M> layer) {
        return layers.add(layer);
    }

    // Internal: the layers added so far, for the example's listing.
    public List<RenderLayer<T, M>> getLayers() {
        return layers;
    }

    @Override
    public M m_7200_() {
        return model;
    }

    // The game's default: the model's cutout type while the body shows, nothing otherwise.
    @Nullable
    protected RenderType m_7225_(T entity, boolean bodyVisible, boolean translucent, boolean glowing) {
        return bodyVisible ? RenderType.m_110458_(m_5478_(entity)) : null;
    }

    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack pose, MultiBufferSource buffers,
                        int packedLight) {
        pose.m_85836_();
        Entity vehicle = entity.m_20202_();
        model.f_102609_ = vehicle != null && vehicle.shouldRiderSit();

        float bodyYaw = Mth.m_14189_(partialTick, entity.f_20884_, entity.f_20883_);
        float headYaw = Mth.m_14189_(partialTick, entity.f_19859_, entity.m_146908_());
        float headPitch = Mth.m_14179_(partialTick, entity.f_19860_, entity.m_146909_());
        float ageInTicks = entity.f_19797_ + partialTick;

        // The game's model space: turned to the body yaw, flipped upside down, feet at 1.5.
        pose.m_252781_(Axis.f_252436_.m_252977_(180.0F - bodyYaw));
        pose.m_85841_(-1.0F, -1.0F, 1.0F);
        pose.m_85837_(0.0, -1.501, 0.0);

        model.setupAnim(entity);
        // Translucent and glowing are always false here, while the game sets them for an invisible
        // body the viewer can still see and for outlined entities.
        RenderType type = m_7225_(entity, !entity.m_20145_(), false, false);
        if (type != null) {
            model.renderToBuffer(pose, buffers.m_6299_(type), packedLight, OverlayTexture.f_118083_);
        }
        for (RenderLayer<T, M> layer : layers) {
            // Limb swing values are passed as zero, and layers run for spectators too, unlike the
            // game.
            layer.m_6494_(pose, buffers, packedLight, entity, 0.0F, 0.0F, partialTick, ageInTicks,
                    headYaw - bodyYaw, headPitch);
        }
        pose.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, pose, buffers, packedLight);
    }
}
