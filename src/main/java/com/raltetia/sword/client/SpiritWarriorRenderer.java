/*
 * Draws the spirit warrior as a humanoid model with a 0.5 shadow radius and always skins it with
 * the vanilla stray texture. A held-item layer is added so items in its hands are drawn. The
 * render type comes from that texture alone, and the visibility and glow flags do not change it.
 */
package com.raltetia.sword.client;

import com.raltetia.sword.entity.SpiritWarriorEntity;

import javax.annotation.Nullable;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.resources.ResourceLocation;

public class SpiritWarriorRenderer extends MobRenderer<SpiritWarriorEntity, HumanoidModel<SpiritWarriorEntity>> {

    private static final ResourceLocation STRAY_TEXTURE = new ResourceLocation("minecraft", "textures/entity/skeleton/stray.png");

    public SpiritWarriorRenderer(EntityRendererProvider.Context context) {
        super(context, new HumanoidModel<>(context.m_174023_(ModelLayers.f_171236_)), 0.5F);
        this.m_115326_(new ItemInHandLayer<>(this, context.m_234598_()));
    }

    @Override
    public ResourceLocation m_5478_(SpiritWarriorEntity entity) {
        return STRAY_TEXTURE;
    }
    
    @Nullable
    @Override
    protected RenderType m_7225_(SpiritWarriorEntity entity, boolean bodyVisible, boolean translucent, boolean appearsGlowing) {
        // Returns a type built from the same texture whatever the flags are, so this override
        // never returns null.
        return RenderType.m_110473_(this.m_5478_(entity));
    }
}
