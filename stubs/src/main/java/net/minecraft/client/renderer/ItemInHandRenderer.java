// Stand-in for Minecraft's ItemInHandRenderer: draws a held item through the ItemRenderer (no first-person view).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class ItemInHandRenderer {

    private final ItemRenderer itemRenderer;

    /**
     * Unlike the game's constructor, only the ItemRenderer is taken.
     */
    public ItemInHandRenderer(ItemRenderer itemRenderer) {
        this.itemRenderer = itemRenderer;
    }

    // Internal: the game's renderItem for a living entity's hand.
    public void renderItem(LivingEntity entity, ItemStack stack, ItemDisplayContext context, boolean leftHand,
                           PoseStack pose, MultiBufferSource buffers, int light) {
        if (stack.m_41619_()) {
            return;
        }
        itemRenderer.m_115143_(stack, context, leftHand, pose, buffers, light, OverlayTexture.f_118083_,
                itemRenderer.m_174264_(stack, entity.m_9236_(), entity, entity.m_19879_()));
    }
}
