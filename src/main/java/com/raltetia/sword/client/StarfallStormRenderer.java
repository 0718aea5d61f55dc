package com.raltetia.sword.client;

import com.raltetia.sword.entity.StarfallStormEntity;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;

/**
 * The storm itself is invisible: its ring is particles and its blades draw themselves.
 */
public class StarfallStormRenderer extends EntityRenderer<StarfallStormEntity> {

    public StarfallStormRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    /**
     * Nothing in this class draws the storm. It only answers the texture that the base renderer
     * asks for.
     */
    @Override
    public ResourceLocation m_5478_(StarfallStormEntity entity) {
        return InventoryMenu.f_39692_;
    }
}
