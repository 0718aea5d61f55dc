// Stand-in for Minecraft's ArmedModel: a model that can move the pose to a hand (arm as a left/right flag).
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;

public interface ArmedModel {

    // Internal: the game's translateToHand(HumanoidArm, PoseStack).
    void translateToHand(boolean leftHand, PoseStack pose);
}
