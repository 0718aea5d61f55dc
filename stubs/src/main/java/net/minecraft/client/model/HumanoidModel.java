// Stand-in for Minecraft's HumanoidModel: head, body, arms and legs, posed for riding and crouching (no walking).
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

/**
 * Unlike the game's model, this one has no hat part and no baby head scaling.
 */
public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> implements ArmedModel {

    private static final float PI = (float) Math.PI;

    private final ModelPart head;
    public final ModelPart f_102810_;
    private final ModelPart rightArm;
    private final ModelPart leftArm;
    private final ModelPart rightLeg;
    private final ModelPart leftLeg;
    public boolean f_102817_;

    public HumanoidModel(ModelPart root) {
        this.head = root.getChild("head");
        this.f_102810_ = root.getChild("body");
        this.rightArm = root.getChild("right_arm");
        this.leftArm = root.getChild("left_arm");
        this.rightLeg = root.getChild("right_leg");
        this.leftLeg = root.getChild("left_leg");
    }

    // The game's numbers for the riding and crouching poses.
    @Override
    public void setupAnim(T entity) {
        // Unlike the game's setupAnim, this ignores the look angles and the attack and item-use
        // poses, so arms and legs sit at zero rotation unless riding.
        boolean riding = f_102609_;
        rightArm.xRot = riding ? -PI / 5.0F : 0.0F;
        leftArm.xRot = rightArm.xRot;
        rightLeg.xRot = riding ? -1.4137167F : 0.0F;
        leftLeg.xRot = rightLeg.xRot;
        rightLeg.yRot = riding ? PI / 10.0F : 0.0F;
        leftLeg.yRot = -rightLeg.yRot;
        rightLeg.zRot = riding ? 0.07853982F : 0.0F;
        leftLeg.zRot = -rightLeg.zRot;

        if (f_102817_) {
            f_102810_.xRot = 0.5F;
            rightArm.xRot += 0.4F;
            leftArm.xRot += 0.4F;
            rightLeg.z = 4.0F;
            leftLeg.z = 4.0F;
            rightLeg.y = 12.2F;
            leftLeg.y = 12.2F;
            head.y = 4.2F;
            f_102810_.y = 3.2F;
            rightArm.y = 5.2F;
            leftArm.y = 5.2F;
        } else {
            f_102810_.xRot = 0.0F;
            rightLeg.z = 0.1F;
            leftLeg.z = 0.1F;
            rightLeg.y = 12.0F;
            leftLeg.y = 12.0F;
            head.y = 0.0F;
            f_102810_.y = 0.0F;
            rightArm.y = 2.0F;
            leftArm.y = 2.0F;
        }
    }

    @Override
    public void renderToBuffer(PoseStack pose, VertexConsumer buffer, int packedLight, int packedOverlay) {
        for (ModelPart part : new ModelPart[] {head, f_102810_, rightArm, leftArm, rightLeg, leftLeg}) {
            part.render(pose, buffer, packedLight, packedOverlay);
        }
    }

    @Override
    public void translateToHand(boolean leftHand, PoseStack pose) {
        (leftHand ? leftArm : rightArm).m_104299_(pose);
    }
}
