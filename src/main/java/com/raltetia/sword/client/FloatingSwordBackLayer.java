/*
 * Draws copies of a sword item in a ring behind a player, attached to the player model's body. The
 * number shown comes from ClientSwordData, looked up by the player's entity id, and is capped at
 * the length of a fixed angle table. Nothing is drawn when that count is zero or less, or when the
 * second check on the player is true. Each sword gets its own push and pop, a shared breathing
 * radius, and a per-index wobble.
 */
package com.raltetia.sword.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.raltetia.sword.init.ModItems;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * 玩家背后悬浮的圆形布阵剑护盾。
 *
 * <p>当玩家的客户端飞剑计数 > 0 且未隐身时，
 * 在玩家身后渲染圆形布阵的剑。</p>
 */
public class FloatingSwordBackLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    private final ItemRenderer itemRenderer;
    /**
     * One stack is built in the constructor and reused every frame.
     */
    private final ItemStack swordStack;

    // 圆形布阵角度 — 显示数量不超过 SWORD_ANGLES.length
    private static final float[] SWORD_ANGLES = {
            0f, 40f, 73f, 103f, 132f, -40f, -73f, -103f, -132f
    };

    public FloatingSwordBackLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> renderer,
                                  ItemRenderer itemRenderer) {
        super(renderer);
        this.itemRenderer = itemRenderer;
        this.swordStack = new ItemStack(ModItems.SPECTRAL_SWORD.get());
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer,
                       int packedLight, AbstractClientPlayer player,
                       float limbSwing, float limbSwingAmount, float partialTicks,
                       float ageInTicks, float netHeadYaw, float headPitch) {
        int activeCount = ClientSwordData.getCount(player.m_19879_());
        if (activeCount <= 0 || player.m_20145_()) return;

        // The model is resolved once per frame and reused for every sword.
        BakedModel swordModel = this.itemRenderer.m_174264_(this.swordStack, player.m_9236_(), null, player.m_19879_());

        float ticks = player.f_19797_ + partialTicks;

        // 整体波动 — 圆形半径轻微起伏
        float breath = Mth.m_14031_(ticks * 0.06f) * 0.02f;

        double baseY = -0.10;
        double baseZ = -0.28;
        float radius = 0.40f;

        // Angles are taken in table order, so a count of 3 shows 0°, 40° and 73°, all on the
        // positive side; counts above 9 show 9.
        int renderCount = Math.min(activeCount, SWORD_ANGLES.length);
        for (int i = 0; i < renderCount; i++) {
            float angleDeg = SWORD_ANGLES[i];
            float angleRad = (float) Math.toRadians(angleDeg);

            // 每把剑独立的周期偏移
            float individual = Mth.m_14031_(ticks * 0.08f + i * 0.7f) * 0.015f;
            // The radius stays within 0.40 ± 0.035, the two sine amplitudes added together.
            float r = radius + breath + individual;

            // At angle 0 the offset is (0, -0.10 - r), directly along -Y from baseY; at 90° it
            // would be (r, -0.10).
            double dx = Mth.m_14031_(angleRad) * r;
            double dy = baseY - Mth.m_14089_(angleRad) * r;

            poseStack.m_85836_();

            // 先应用玩家的躯干旋转，使后续变换为局部空间
            this.m_117386_().f_102810_.m_104299_(poseStack);

            // The offsets below are applied after the 180° turn about Y, so they are measured in
            // the flipped frame.
            poseStack.m_252781_(Axis.f_252436_.m_252977_(180f));
            poseStack.m_85837_(dx, dy, baseZ);

            // 旋转：角度减 45°，对齐图标的斜向朝向
            float adj = 45f;
            poseStack.m_252781_(Axis.f_252403_.m_252977_(angleDeg - adj));

            // 0.55x 缩放
            float spriteScale = 0.55f;
            poseStack.m_85841_(spriteScale, spriteScale, spriteScale);

            // The player's packedLight is passed through, so these swords darken with their
            // surroundings.
            this.itemRenderer.m_115143_(this.swordStack, ItemDisplayContext.NONE, false,
                    poseStack, buffer, packedLight, OverlayTexture.f_118083_, swordModel);
            poseStack.m_85849_();
        }
    }
}
