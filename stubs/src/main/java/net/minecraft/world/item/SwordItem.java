// Stand-in for Minecraft's SwordItem: a tiered weapon with attack damage and speed (no attribute modifiers).
package net.minecraft.world.item;

public class SwordItem extends Item {
    private final Tier tier;
    private final float attackDamage;
    private final float attackSpeed; // held only: attack speed is not rebuilt

    public SwordItem(Tier tier, int attackDamageModifier, float attackSpeedModifier, Item.Properties properties) {
        super(properties.defaultDurability(tier.getUses()));
        this.tier = tier;
        this.attackDamage = attackDamageModifier + tier.getAttackDamageBonus();
        this.attackSpeed = attackSpeedModifier;
    }

    /** Attack damage added to the player's base 1: modifier plus the tier's bonus. */
    public float getDamage() {
        return attackDamage;
    }
}
