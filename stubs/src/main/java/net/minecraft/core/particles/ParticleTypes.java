// Stand-in for Minecraft's ParticleTypes: the particle types the mod uses, with the game's ids.
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final SimpleParticleType SOUL_FIRE_FLAME = type("soul_fire_flame");
    public static final SimpleParticleType f_123745_ = SOUL_FIRE_FLAME;
    public static final SimpleParticleType SOUL = type("soul");
    public static final SimpleParticleType f_123746_ = SOUL;
    public static final SimpleParticleType CRIT = type("crit");
    public static final SimpleParticleType f_123797_ = CRIT;
    public static final SimpleParticleType END_ROD = type("end_rod");
    public static final SimpleParticleType f_123810_ = END_ROD;
    public static final SimpleParticleType DAMAGE_INDICATOR = type("damage_indicator");

    /** FLASH */
    public static final SimpleParticleType f_123747_ = type("flash");
    /** PORTAL */
    public static final SimpleParticleType f_123760_ = type("portal");
    /** SWEEP_ATTACK */
    public static final SimpleParticleType f_123766_ = type("sweep_attack");
    /** TOTEM_OF_UNDYING */
    public static final SimpleParticleType f_123767_ = type("totem_of_undying");
    /** WITCH */
    public static final SimpleParticleType f_123771_ = type("witch");
    /** CAMPFIRE_COSY_SMOKE */
    public static final SimpleParticleType f_123777_ = type("campfire_cosy_smoke");
    /** CRIMSON_SPORE */
    public static final SimpleParticleType f_123784_ = type("crimson_spore");
    /** REVERSE_PORTAL */
    public static final SimpleParticleType f_123789_ = type("reverse_portal");
    /** CLOUD */
    public static final SimpleParticleType f_123796_ = type("cloud");
    /** DRAGON_BREATH */
    public static final SimpleParticleType f_123799_ = type("dragon_breath");
    /** ENCHANTED_HIT */
    public static final SimpleParticleType f_123808_ = type("enchanted_hit");
    /** EXPLOSION_EMITTER */
    public static final SimpleParticleType f_123812_ = type("explosion_emitter");
    /** GLOW */
    public static final SimpleParticleType f_175827_ = type("glow");
    /** WAX_ON */
    public static final SimpleParticleType f_175828_ = type("wax_on");
    /** ELECTRIC_SPARK */
    public static final SimpleParticleType f_175830_ = type("electric_spark");
    /** SONIC_BOOM */
    public static final SimpleParticleType f_235902_ = type("sonic_boom");

    private ParticleTypes() {
    }

    /**
     * Builds a plain object that only carries its id string, whereas the game registers each
     * particle type in its built-in particle registry.
     */
    private static SimpleParticleType type(String path) {
        return new SimpleParticleType("minecraft:" + path);
    }
}
