// Stand-in for Minecraft's BakedModel: an opaque model handle passed back to ItemRenderer.
package net.minecraft.client.resources.model;

public interface BakedModel {
}
