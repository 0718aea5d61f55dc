// Stand-in for Minecraft's MobEffects: the effects the mod applies, by the game's ids.
package net.minecraft.world.effect;

public class MobEffects {
    /** SLOW_FALLING */
    public static final MobEffect f_19591_ = new MobEffect("minecraft:slow_falling");
    /** MOVEMENT_SPEED */
    public static final MobEffect f_19596_ = new MobEffect("minecraft:speed");
    /** MOVEMENT_SLOWDOWN */
    public static final MobEffect f_19597_ = new MobEffect("minecraft:slowness");
    /** CONFUSION */
    public static final MobEffect f_19604_ = new MobEffect("minecraft:nausea");
    /** DAMAGE_RESISTANCE */
    public static final MobEffect f_19606_ = new MobEffect("minecraft:resistance");
    /** NIGHT_VISION */
    public static final MobEffect f_19611_ = new MobEffect("minecraft:night_vision");
    /** WEAKNESS */
    public static final MobEffect f_19613_ = new MobEffect("minecraft:weakness");
}
