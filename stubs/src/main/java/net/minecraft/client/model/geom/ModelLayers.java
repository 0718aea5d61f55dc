// Stand-in for Minecraft's ModelLayers: the layer names the mod and the player renderer use.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public class ModelLayers {

    public static final ModelLayerLocation f_171236_ =
            new ModelLayerLocation(new ResourceLocation("minecraft", "skeleton"), "main");

    // Internal: the player body layer.
    public static final ModelLayerLocation PLAYER =
            new ModelLayerLocation(new ResourceLocation("minecraft", "player"), "main");
}
