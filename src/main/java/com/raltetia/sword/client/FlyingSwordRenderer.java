/*
 * Renders a flying sword entity as its stored item stack, or a default flying sword when that
 * stack is empty. Transforms run in order: interpolated yaw, offset, a uniform 2.4× scale, then an
 * upright 90° tilt and a -45° lean. The item is drawn with full-bright light, while packedLight is
 * passed only to super.
 */
package com.raltetia.sword.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.raltetia.sword.entity.FlyingSwordEntity;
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

public class FlyingSwordRenderer extends EntityRenderer<FlyingSwordEntity> {

    private final ItemRenderer itemRenderer;
    /**
     * Built once and used whenever the entity's stored sword is empty.
     */
    private final ItemStack defaultSword;

    public FlyingSwordRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.itemRenderer = context.m_174025_();
        this.defaultSword = new ItemStack(ModItems.FLYING_SWORD.get());
    }

    @Override
    public void m_7392_(FlyingSwordEntity entity, float entityYaw, float partialTicks,
                       PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // Pushed before the transforms and popped before super, so the base renderer sees an
        // unchanged pose.
        poseStack.m_85836_();

        // 使用插值后的 yRot 实现平滑旋转
        float yaw = Mth.m_14179_(partialTicks, entity.f_19859_, entity.m_146908_());

        // 水平朝向：取反并 +90 对齐移动方向
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-yaw - 90.0f));

        // ---- 位置偏移 ----
        poseStack.m_85837_(0.15, -0.08, 0);

        // 放大 2.4 倍，让剑体更显眼
        float swordScale = 2.4f;
        // Scaling comes after the offset, so the 0.15 and -0.08 shift stays in unscaled units.
        poseStack.m_85841_(swordScale, swordScale, swordScale);

        // 飞行时：X=90 立起剑身，Z=-45 倾斜
        poseStack.m_252781_(Axis.f_252529_.m_252977_(90));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(-45));

        // 优先渲染实体存储的剑，否则用默认飞剑
        ItemStack swordToRender = entity.getStoredSword();
        // An empty stored stack falls back to the default.
        if (swordToRender.m_41619_()) {
            swordToRender = this.defaultSword;
        }

        // 获取模型并渲染
        BakedModel model = this.itemRenderer.m_174264_(swordToRender, entity.m_9236_(), null, entity.m_19879_());
        // 使用满亮度，夜间也不变暗
        int fullBright = 0xF000F0;
        this.itemRenderer.m_115143_(swordToRender, ItemDisplayContext.NONE, false,
                poseStack, buffer, fullBright, OverlayTexture.f_118083_, model);

        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(FlyingSwordEntity entity) {
        // The sword itself is drawn from the baked item model; this getter returns a shared
        // constant from InventoryMenu.
        return InventoryMenu.f_39692_;
    }
}
