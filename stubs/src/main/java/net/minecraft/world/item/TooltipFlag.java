// Stand-in for Minecraft's TooltipFlag: whether tooltips are advanced; only the normal flag exists here.
package net.minecraft.world.item;

/**
 * The game's flag also has ADVANCED and an isAdvanced method.
 */
public interface TooltipFlag {
    /** The normal (not advanced) tooltip flag, for whoever asks an item for its tooltip. */
    TooltipFlag NORMAL = new TooltipFlag() {
        @Override
        public String toString() {
            return "NORMAL";
        }
    };
}
