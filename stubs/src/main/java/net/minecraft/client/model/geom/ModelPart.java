// Stand-in for Minecraft's ModelPart: a pivot, rotation and one box (in pixels), with named children.
package net.minecraft.client.model.geom;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class ModelPart {

    public float x;
    public float y;
    public float z;
    public float xRot;
    public float yRot;
    public float zRot;

    // The box's corners relative to the pivot, in pixels; an empty box draws nothing.
    private final float minX, minY, minZ, maxX, maxY, maxZ;
    private final Map<String, ModelPart> children = new LinkedHashMap<>();

    // Internal: a part pivoted at (x, y, z) with a box from (boxX, boxY, boxZ) of the given size.
    public ModelPart(float x, float y, float z, float boxX, float boxY, float boxZ,
                     float width, float height, float depth) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.minX = boxX;
        this.minY = boxY;
        this.minZ = boxZ;
        this.maxX = boxX + width;
        this.maxY = boxY + height;
        this.maxZ = boxZ + depth;
    }

    // Internal: an empty part at the origin that only holds children.
    public static ModelPart root() {
        return new ModelPart(0, 0, 0, 0, 0, 0, 0, 0, 0);
    }

    // Internal: adds a child and returns this part.
    public ModelPart addChild(String name, ModelPart child) {
        children.put(name, child);
        return this;
    }

    // Internal.
    public ModelPart getChild(String name) {
        ModelPart child = children.get(name);
        if (child == null) {
            throw new NoSuchElementException("Can't find part " + name);
        }
        return child;
    }

    public void m_104299_(PoseStack pose) {
        pose.m_85837_(x / 16.0F, y / 16.0F, z / 16.0F);
        if (xRot != 0.0F || yRot != 0.0F || zRot != 0.0F) {
            pose.m_252781_(new Quaternionf().rotationZYX(zRot, yRot, xRot));
        }
    }

    // Internal: draws this part's box (6 quads) and its children under its transform.
    public void render(PoseStack pose, VertexConsumer buffer, int packedLight, int packedOverlay) {
        pose.m_85836_();
        m_104299_(pose);
        // Unlike the game's ModelPart, there is no visible flag, so every part and its children
        // always draw.
        if (maxX > minX && maxY > minY && maxZ > minZ) {
            drawBox(pose.m_85850_(), buffer, packedLight, packedOverlay);
        }
        for (ModelPart child : children.values()) {
            child.render(pose, buffer, packedLight, packedOverlay);
        }
        pose.m_85849_();
    }

    private void drawBox(PoseStack.Pose last, VertexConsumer buffer, int light, int overlay) {
        float x0 = minX / 16.0F, y0 = minY / 16.0F, z0 = minZ / 16.0F;
        float x1 = maxX / 16.0F, y1 = maxY / 16.0F, z1 = maxZ / 16.0F;
        Matrix4f matrix = last.m_252922_();
        Matrix3f normal = last.m_252943_();
        quad(buffer, matrix, normal, light, overlay, 0, -1, 0, x0, y0, z0, x1, y0, z0, x1, y0, z1, x0, y0, z1);
        quad(buffer, matrix, normal, light, overlay, 0, 1, 0, x0, y1, z1, x1, y1, z1, x1, y1, z0, x0, y1, z0);
        quad(buffer, matrix, normal, light, overlay, 0, 0, -1, x1, y0, z0, x0, y0, z0, x0, y1, z0, x1, y1, z0);
        quad(buffer, matrix, normal, light, overlay, 0, 0, 1, x0, y0, z1, x1, y0, z1, x1, y1, z1, x0, y1, z1);
        quad(buffer, matrix, normal, light, overlay, -1, 0, 0, x0, y0, z0, x0, y0, z1, x0, y1, z1, x0, y1, z0);
        quad(buffer, matrix, normal, light, overlay, 1, 0, 0, x1, y0, z1, x1, y0, z0, x1, y1, z0, x1, y1, z1);
    }

    private static void quad(VertexConsumer buffer, Matrix4f matrix, Matrix3f normal, int light, int overlay,
                             float nx, float ny, float nz, float... corners) {
        // Each face spans the whole texture (0 to 1), where the game's boxes map a patch at a
        // texture offset.
        float[][] uvs = {{0, 1}, {1, 1}, {1, 0}, {0, 0}};
        for (int i = 0; i < 4; i++) {
            buffer.m_252986_(matrix, corners[i * 3], corners[i * 3 + 1], corners[i * 3 + 2])
                    .m_6122_(255, 255, 255, 255)
                    .m_7421_(uvs[i][0], uvs[i][1])
                    .m_86008_(overlay)
                    .m_85969_(light)
                    .m_252939_(normal, nx, ny, nz)
                    .m_5752_();
        }
    }
}
