// Stand-in for Minecraft's EntityRendererProvider: makes a renderer from the shared Context.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {

    EntityRenderer<T> create(Context context);

    class Context {

        private final ItemRenderer itemRenderer;
        private final ItemInHandRenderer itemInHandRenderer;

        public Context(ItemRenderer itemRenderer, ItemInHandRenderer itemInHandRenderer) {
            this.itemRenderer = itemRenderer;
            this.itemInHandRenderer = itemInHandRenderer;
        }

        public ItemRenderer m_174025_() {
            return itemRenderer;
        }

        public ItemInHandRenderer m_234598_() {
            return itemInHandRenderer;
        }

        // Every layer bakes to the plain humanoid shape (head, body, arms, legs with the game's
        // boxes and pivots, in pixels), which is all the mod's models need.
        public ModelPart m_174023_(ModelLayerLocation layer) {
            // The layer is ignored here; the game's bakeLayer looks it up and throws for an
            // unknown layer.
            return ModelPart.root()
                    .addChild("head", new ModelPart(0, 0, 0, -4, -8, -4, 8, 8, 8))
                    .addChild("body", new ModelPart(0, 0, 0, -4, 0, -2, 8, 12, 4))
                    .addChild("right_arm", new ModelPart(-5, 2, 0, -3, -2, -2, 4, 12, 4))
                    .addChild("left_arm", new ModelPart(5, 2, 0, -1, -2, -2, 4, 12, 4))
                    .addChild("right_leg", new ModelPart(-1.9F, 12, 0, -2, 0, -2, 4, 12, 4))
                    .addChild("left_leg", new ModelPart(1.9F, 12, 0, -2, 0, -2, 4, 12, 4));
        }
    }
}
