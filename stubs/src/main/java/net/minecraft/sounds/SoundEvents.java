// Stand-in for Minecraft's SoundEvents: the sounds the mod plays, with the game's sound ids.
package net.minecraft.sounds;

import net.minecraft.core.Holder;

/**
 * Unlike Minecraft, which registers each sound in the sound-event registry, these are plain
 * instances entered in no registry.
 */
public class SoundEvents {
    public static final SoundEvent PLAYER_ATTACK_SWEEP = new SoundEvent("entity.player.attack.sweep");
    public static final SoundEvent f_12317_ = PLAYER_ATTACK_SWEEP;
    public static final SoundEvent SOUL_ESCAPE = new SoundEvent("particle.soul_escape");
    public static final SoundEvent f_12404_ = SOUL_ESCAPE;
    public static final SoundEvent ALLAY_DEATH = new SoundEvent("entity.allay.death");
    public static final SoundEvent BELL_RESONATE = new SoundEvent("block.bell.resonate");

    /** ANVIL_LAND */
    public static final SoundEvent f_11668_ = new SoundEvent("block.anvil.land");
    /** ARMOR_EQUIP_NETHERITE */
    public static final SoundEvent f_11679_ = new SoundEvent("item.armor.equip_netherite");
    /** ARROW_HIT_PLAYER */
    public static final SoundEvent f_11686_ = new SoundEvent("entity.arrow.hit_player");
    /** BEACON_ACTIVATE */
    public static final SoundEvent f_11736_ = new SoundEvent("block.beacon.activate");
    /** BEACON_AMBIENT */
    public static final SoundEvent f_11737_ = new SoundEvent("block.beacon.ambient");
    /** BEACON_DEACTIVATE */
    public static final SoundEvent f_11738_ = new SoundEvent("block.beacon.deactivate");
    /** CONDUIT_ACTIVATE */
    public static final SoundEvent f_11767_ = new SoundEvent("block.conduit.activate");
    /** DISPENSER_FAIL */
    public static final SoundEvent f_11797_ = new SoundEvent("block.dispenser.fail");
    /** CONDUIT_ATTACK_TARGET */
    public static final SoundEvent f_11823_ = new SoundEvent("block.conduit.attack.target");
    /** ENDERMAN_TELEPORT */
    public static final SoundEvent f_11852_ = new SoundEvent("entity.enderman.teleport");
    /** END_PORTAL_SPAWN */
    public static final SoundEvent f_11860_ = new SoundEvent("block.end_portal.spawn");
    /** EVOKER_CAST_SPELL */
    public static final SoundEvent f_11862_ = new SoundEvent("entity.evoker.cast_spell");
    /** ENCHANTMENT_TABLE_USE */
    public static final SoundEvent f_11887_ = new SoundEvent("block.enchantment_table.use");
    /** ENDER_DRAGON_FLAP */
    public static final SoundEvent f_11893_ = new SoundEvent("entity.ender_dragon.flap");
    /** GENERIC_EXPLODE */
    public static final SoundEvent f_11913_ = new SoundEvent("entity.generic.explode");
    /** FIREWORK_ROCKET_BLAST */
    public static final SoundEvent f_11928_ = new SoundEvent("entity.firework_rocket.blast");
    /** GLASS_BREAK */
    public static final SoundEvent f_11983_ = new SoundEvent("block.glass.break");
    /** ITEM_PICKUP */
    public static final SoundEvent f_12019_ = new SoundEvent("entity.item.pickup");
    /** ILLUSIONER_PREPARE_MIRROR */
    public static final SoundEvent f_12054_ = new SoundEvent("entity.illusioner.prepare_mirror");
    /** LIGHTNING_BOLT_IMPACT */
    public static final SoundEvent f_12089_ = new SoundEvent("entity.lightning_bolt.impact");
    /** LIGHTNING_BOLT_THUNDER */
    public static final SoundEvent f_12090_ = new SoundEvent("entity.lightning_bolt.thunder");
    /** PLAYER_ATTACK_CRIT */
    public static final SoundEvent f_12313_ = new SoundEvent("entity.player.attack.crit");
    /** PLAYER_ATTACK_STRONG */
    public static final SoundEvent f_12316_ = new SoundEvent("entity.player.attack.strong");
    /** PLAYER_ATTACK_WEAK */
    public static final SoundEvent f_12318_ = new SoundEvent("entity.player.attack.weak");
    /** SHIELD_BREAK */
    public static final SoundEvent f_12347_ = new SoundEvent("item.shield.break");
    /** RAID_HORN: a holder in the game, so the mod reads it through value(). */
    public static final Holder.Reference<SoundEvent> f_12355_ = new Holder.Reference<>(new SoundEvent("event.raid.horn"));
    /** RESPAWN_ANCHOR_CHARGE */
    public static final SoundEvent f_12376_ = new SoundEvent("block.respawn_anchor.charge");
    /** VILLAGER_NO */
    public static final SoundEvent f_12507_ = new SoundEvent("entity.villager.no");
    /** TRIDENT_HIT */
    public static final SoundEvent f_12514_ = new SoundEvent("item.trident.hit");
    /** TRIDENT_RIPTIDE_1 */
    public static final SoundEvent f_12517_ = new SoundEvent("item.trident.riptide_1");
    /** TRIDENT_RIPTIDE_3 */
    public static final SoundEvent f_12519_ = new SoundEvent("item.trident.riptide_3");
    /** TRIDENT_THROW */
    public static final SoundEvent f_12520_ = new SoundEvent("item.trident.throw");
    /** WITHER_SPAWN */
    public static final SoundEvent f_12563_ = new SoundEvent("entity.wither.spawn");
    /** AMETHYST_BLOCK_BREAK */
    public static final SoundEvent f_144242_ = new SoundEvent("block.amethyst_block.break");
    /** AMETHYST_BLOCK_CHIME */
    public static final SoundEvent f_144243_ = new SoundEvent("block.amethyst_block.chime");
    /** AMETHYST_BLOCK_HIT */
    public static final SoundEvent f_144245_ = new SoundEvent("block.amethyst_block.hit");
    /** WARDEN_SONIC_BOOM */
    public static final SoundEvent f_215771_ = new SoundEvent("entity.warden.sonic_boom");
    /**
     * A 1.20-era sound whose vanilla name could not be identified; the mod's StarfallStormEntity plays
     * it every 12 ticks, so it carries a plain descriptive name here, not the game's id.
     */
    public static final SoundEvent f_276532_ = new SoundEvent("unidentified.starfall_storm_pulse");

    private SoundEvents() {
    }
}
