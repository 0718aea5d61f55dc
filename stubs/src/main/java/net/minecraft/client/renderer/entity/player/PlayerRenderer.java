// Stand-in for Minecraft's PlayerRenderer: the player model with its layers, posting RenderPlayerEvent.Pre first.
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;

public class PlayerRenderer extends LivingEntityRenderer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    private final ResourceLocation skin;

    public PlayerRenderer(EntityRendererProvider.Context context, boolean slim) {
        super(context, new PlayerModel<>(context.m_174023_(ModelLayers.PLAYER)), 0.5F);
        this.skin = new ResourceLocation("minecraft", slim
                ? "textures/entity/player/slim/alex.png"
                : "textures/entity/player/wide/steve.png");
        m_115326_(new ItemInHandLayer<>(this, context.m_234598_()));
    }

    @Override
    public ResourceLocation m_5478_(AbstractClientPlayer player) {
        // A fixed default skin picked by slim; the game uses each player's own skin.
        return skin;
    }

    // As in the game: the crouch flag is set (the local player crouches while the sneak key is
    // down), then Pre is posted (a cancel skips the draw), then the living render poses and draws.
    @Override
    public void m_7392_(AbstractClientPlayer player, float entityYaw, float partialTick, PoseStack pose,
                        MultiBufferSource buffers, int packedLight) {
        Minecraft minecraft = Minecraft.m_91087_();
        model.f_102817_ = player == minecraft.f_91074_ && minecraft.f_91066_.f_92090_.m_90857_();
        if (MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(player, this, partialTick, pose, buffers,
                packedLight))) {
            return;
        }
        super.m_7392_(player, entityYaw, partialTick, pose, buffers, packedLight);
    }
}
