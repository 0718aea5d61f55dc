// Stand-in for Minecraft's Mob: goals held (not run), melee by the attack-damage attribute.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    /** goalSelector, targetSelector */
    protected final GoalSelector f_21345_ = new GoalSelector();
    protected final GoalSelector f_21346_ = new GoalSelector();

    private final PathNavigation navigation = new PathNavigation(this);
    private final Map<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        m_8099_();
    }

    /** registerGoals: the base registers none. */
    protected void m_8099_() {
    }

    /** doHurtTarget: hurts the target as a mob attack for the attack-damage attribute. */
    public boolean m_7327_(Entity target) {
        float damage = (float) getAttributeValue(Attributes.f_22281_);
        // Only the attribute counts here; the game's Mob also adds enchantment damage, knockback
        // and fire aspect.
        boolean hurt = target.m_6469_(m_269291_().m_269333_(this), damage);
        if (hurt && target instanceof LivingEntity living) {
            setLastHurtMob(living);
        }
        return hurt;
    }

    /** setDropChance: held (nothing drops equipment here). */
    public void m_21409_(EquipmentSlot slot, float chance) {
        dropChances.put(slot, chance);
    }

    /** getNavigation */
    public PathNavigation m_21573_() {
        return navigation;
    }
}
