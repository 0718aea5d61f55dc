// Stand-in for Minecraft's ItemRenderer: records each item model drawn (item, context, position) in Minecraft.draws.
package net.minecraft.client.renderer.entity;

import javax.annotation.Nullable;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

import org.joml.Vector3f;

public class ItemRenderer {

    public ItemRenderer() {
    }

    /**
     * Gives only the item's registry key, not a baked model with overrides.
     */
    public BakedModel m_174264_(ItemStack stack, @Nullable Level level, @Nullable LivingEntity entity, int seed) {
        return new ItemModel(stack.m_41619_() ? null : ForgeRegistries.ITEMS.getKey(stack.m_41720_()));
    }

    public void m_115143_(ItemStack stack, ItemDisplayContext context, boolean leftHand, PoseStack pose,
                          MultiBufferSource buffers, int light, int overlay, BakedModel model) {
        if (stack.m_41619_()) {
            return;
        }
        ResourceLocation item = model instanceof ItemModel itemModel && itemModel.item != null
                ? itemModel.item
                : ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        Vector3f at = pose.m_85850_().m_252922_().getTranslation(new Vector3f());
        // Writes a text line instead of drawing the game's quads, so the buffers receive nothing
        // for the item.
        Minecraft.m_91087_().draws.add(String.format("item %s %s at (%.2f, %.2f, %.2f)",
                item, context, at.x, at.y, at.z));
    }

    private record ItemModel(@Nullable ResourceLocation item) implements BakedModel {
    }
}
