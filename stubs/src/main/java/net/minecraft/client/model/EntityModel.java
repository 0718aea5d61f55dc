// Stand-in for Minecraft's EntityModel: pose flags, a pose step and a draw into a vertex buffer.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.world.entity.Entity;

public abstract class EntityModel<T extends Entity> {

    public boolean f_102609_;

    // Internal: sets the parts' pose for this frame (the game's setupAnim, without animations).
    public void setupAnim(T entity) {
    }

    // Internal: draws every part's boxes into the buffer.
    public abstract void renderToBuffer(PoseStack pose, VertexConsumer buffer, int packedLight, int packedOverlay);
}
