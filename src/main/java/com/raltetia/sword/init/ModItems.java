/*
 * Declares a deferred item register in the swordmod namespace and one fire-resistant sword-style
 * item per ability. Each supplier passes the netherite tier, an integer damage modifier and a
 * float speed modifier to its item's constructor. Items are created only when the register fires,
 * and each field resolves to its item only after registration has run.
 */
package com.raltetia.sword.init;

import com.raltetia.sword.item.ColossalSwordItem;
import com.raltetia.sword.item.FlashSwordItem;
import com.raltetia.sword.item.FlyingSwordItem;
import com.raltetia.sword.item.OctaLockSwordItem;
import com.raltetia.sword.item.RiftDomainSwordItem;
import com.raltetia.sword.item.SentinelSwordItem;
import com.raltetia.sword.item.SlashSwordItem;
import com.raltetia.sword.item.SpectralSwordItem;
import com.raltetia.sword.item.SpiritBannerItem;
import com.raltetia.sword.item.StarfallSwordItem;
import com.raltetia.sword.item.TitanStasisSwordItem;
import com.raltetia.sword.item.WarpSwordItem;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Tiers;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {

    /**
     * Shares the swordmod namespace with the entity register, so item and entity ids sit under one
     * mod id.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "swordmod");

    /**
     * Damage modifier 4 and speed modifier -2.4, the lowest damage value here, also used by the
     * slash, warp and flying swords. fireResistant keeps the dropped item from burning in fire or
     * lava.
     */
    public static final RegistryObject<Item> SPECTRAL_SWORD =
            ITEMS.register("spectral_sword", () ->
                    new SpectralSwordItem(
                            Tiers.NETHERITE,
                            4,
                            -2.4F,
                            new Item.Properties().fireResistant()
                    ));
                    
    /**
     * Raises the damage modifier to 5 and keeps speed at -2.4, like the octa lock, sentinel and
     * flash swords.
     */
    public static final RegistryObject<Item> STARFALL_SWORD =
            ITEMS.register("starfall_sword", () ->
                    new StarfallSwordItem(
                            Tiers.NETHERITE,
                            5,
                            -2.4F,
                            new Item.Properties().fireResistant()
                    ));

    public static final RegistryObject<Item> SLASH_SWORD =
            ITEMS.register("slash_sword", () ->
                    new SlashSwordItem(
                            Tiers.NETHERITE,
                            4,
                            -2.4F,
                            new Item.Properties().fireResistant()
                    ));

    public static final RegistryObject<Item> WARP_SWORD =
            ITEMS.register("warp_sword", () ->
                    new WarpSwordItem(
                            Tiers.NETHERITE,
                            4,
                            -2.4F,
                            new Item.Properties().fireResistant()
                    ));

    /**
     * The soul-collecting banner takes a sword-style tier and modifiers, with damage 5 and a
     * slower -2.6 speed than the 5-damage swords.
     */
    public static final RegistryObject<Item> SPIRIT_BANNER =
            ITEMS.register("spirit_banner", () ->
                    new SpiritBannerItem(
                            Tiers.NETHERITE,
                            5,
                            -2.6F,
                            new Item.Properties().fireResistant()
                    ));

    /**
     * Damage 6 with -3.0, the most negative speed modifier in the register.
     */
    public static final RegistryObject<Item> COLOSSAL_SWORD =
            ITEMS.register("colossal_sword", () ->
                    new ColossalSwordItem(
                            Tiers.NETHERITE,
                            6,
                            -3.0F,
                            new Item.Properties().fireResistant()
                    ));

    public static final RegistryObject<Item> OCTA_LOCK_SWORD =
            ITEMS.register("octa_lock_sword", () ->
                    new OctaLockSwordItem(
                            Tiers.NETHERITE,
                            5,
                            -2.4F,
                            new Item.Properties().fireResistant()
                    ));

    public static final RegistryObject<Item> SENTINEL_SWORD =
            ITEMS.register("sentinel_sword", () ->
                    new SentinelSwordItem(
                            Tiers.NETHERITE,
                            5,
                            -2.4F,
                            new Item.Properties().fireResistant()
                    ));

    public static final RegistryObject<Item> FLASH_SWORD =
            ITEMS.register("flash_sword", () ->
                    new FlashSwordItem(
                            Tiers.NETHERITE,
                            5,
                            -2.4F,
                            new Item.Properties().fireResistant()
                    ));

    /**
     * Damage modifier 7 at the common -2.4 speed.
     */
    public static final RegistryObject<Item> RIFT_DOMAIN_SWORD =
            ITEMS.register("rift_domain_sword", () ->
                    new RiftDomainSwordItem(
                            Tiers.NETHERITE,
                            7,
                            -2.4F,
                            new Item.Properties().fireResistant()
                    ));

    /**
     * Damage 8, the highest here, paired with -2.8, the second slowest speed after the colossal
     * sword.
     */
    public static final RegistryObject<Item> TITAN_STASIS_SWORD =
            ITEMS.register("titan_stasis_sword", () ->
                    new TitanStasisSwordItem(
                            Tiers.NETHERITE,
                            8,
                            -2.8F,
                            new Item.Properties().fireResistant()
                    ));

    /**
     * The same registry path as the flying sword entity type, with no clash because items and
     * entity types are separate registries.
     */
    public static final RegistryObject<Item> FLYING_SWORD =
            ITEMS.register("flying_sword", () ->
                    new FlyingSwordItem(
                            Tiers.NETHERITE,
                            4,
                            -2.4F,
                            new Item.Properties().fireResistant()
                    ));
}
