// Stand-in for Minecraft's LivingEntity: health, attributes, hurt/death events, knockback, held effects, falling; no armour.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public abstract class LivingEntity extends Entity {
    private static final EntityDataAccessor<Float> DATA_HEALTH_ID =
            SynchedEntityData.m_135353_(LivingEntity.class, EntityDataSerializers.f_135029_);
    /** The game's swing lasts 6 ticks. */
    private static final int SWING_DURATION = 6;

    /** yBodyRot, yBodyRotO: the body follows the yaw each tick. */
    public float f_20883_;
    public float f_20884_;
    public boolean swinging;
    public int swingTime;

    private final AttributeSupplier attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    @Nullable
    private LivingEntity lastHurtByMob;
    @Nullable
    private LivingEntity lastHurtMob;
    private float speed;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.getSupplier(type);
        this.attributes = supplier != null ? supplier : new AttributeSupplier.Builder().m_22265_();
        setHealth(getMaxHealth());
        this.f_20883_ = m_146908_();
        this.f_20884_ = this.f_20883_;
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        f_19804_.m_135372_(DATA_HEALTH_ID, 1.0F);
    }

    // ---- Ticking ----

    /** baseTick: counts down effects and the arm swing. */
    @Override
    public void m_6075_() {
        super.m_6075_();
        f_20884_ = f_20883_;
        Iterator<MobEffectInstance> it = activeEffects.values().iterator();
        while (it.hasNext()) {
            if (!it.next().tick()) {
                it.remove();
            }
        }
        if (swinging) {
            swingTime++;
            if (swingTime >= SWING_DURATION) {
                swinging = false;
                swingTime = 0;
            }
        }
    }

    /** tick: base tick, then falls and slides by its motion (not while riding). */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!m_213877_() && m_20202_() == null) {
            travel();
        }
        f_20883_ = m_146908_();
    }

    /** Moves by the motion, then gravity 0.08 (unless off) with the game's drag and ground friction. */
    private void travel() {
        m_6478_(MoverType.SELF, m_20184_());
        Vec3 motion = m_20184_();
        double friction = onGround() ? 0.546 : 0.91;
        double dy = isNoGravity() ? motion.y : motion.y - 0.08;
        double dx = Math.abs(motion.x * friction) < 0.003 ? 0.0 : motion.x * friction;
        double dz = Math.abs(motion.z * friction) < 0.003 ? 0.0 : motion.z * friction;
        m_20334_(dx, dy * 0.98, dz);
    }

    // ---- Health and attributes ----

    public float getHealth() {
        return f_19804_.m_135370_(DATA_HEALTH_ID);
    }

    public void setHealth(float health) {
        f_19804_.m_135381_(DATA_HEALTH_ID, Math.max(0.0F, Math.min(health, getMaxHealth())));
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.f_22276_);
    }

    public double getAttributeValue(Attribute attribute) {
        return attributes.getValue(attribute);
    }

    /** setSpeed: held (no pathfinding uses it). */
    public void m_7910_(float speed) {
        this.speed = speed;
    }

    /** Alive while not removed and health above zero. */
    @Override
    public boolean m_6084_() {
        return !m_213877_() && getHealth() > 0.0F;
    }

    @Override
    public boolean m_6087_() {
        return !m_213877_();
    }

    // ---- Damage and death ----

    /**
     * hurt: nothing on the client, when invulnerable or dead. Records who hurt whom, posts
     * LivingHurtEvent and takes its amount; at zero health posts LivingDeathEvent, calls die and
     * removes the entity (KILLED). Dead players stay in the level until they respawn, as in the game.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (level().isClientSide || m_20147_() || !m_6084_()) {
            return false;
        }
        if (source.getEntity() instanceof LivingEntity attacker) {
            lastHurtByMob = attacker;
            attacker.lastHurtMob = this;
        }
        // Unlike the game, no LivingAttackEvent comes first, and there is no hurt cooldown, armour
        // reduction or knockback from the attacker.
        LivingHurtEvent hurtEvent = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurtEvent)) {
            return false;
        }
        float dealt = hurtEvent.getAmount();
        if (dealt > 0.0F) {
            setHealth(getHealth() - dealt);
        }
        f_19864_ = true;
        if (getHealth() <= 0.0F) {
            if (!MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) {
                // Unlike the game's, the base die drops no loot or experience.
                m_6667_(source);
                if (!m_213877_() && !(this instanceof Player)) {
                    // The game removes a dead mob only after its 20-tick death animation; here it
                    // goes at once.
                    remove(RemovalReason.KILLED);
                }
            }
        }
        return true;
    }

    /** die: the base has nothing to do (the death event and removal are hurt's work). */
    public void m_6667_(DamageSource source) {
    }

    /** knockback: the game's rule, pushing along -(x, z) normalized times strength. */
    public void m_147240_(double strength, double x, double z) {
        // Unlike the game, knockback resistance does not scale the strength and no knockback event
        // is posted.
        if (strength <= 0.0) {
            return;
        }
        f_19812_ = true;
        Vec3 motion = m_20184_();
        Vec3 push = new Vec3(x, 0.0, z).normalize().scale(strength);
        m_20334_(motion.x / 2.0 - push.x,
                onGround() ? Math.min(0.4, motion.y / 2.0 + strength) : motion.y,
                motion.z / 2.0 - push.z);
    }

    @Nullable
    public LivingEntity getLastHurtByMob() {
        return lastHurtByMob;
    }

    @Nullable
    public LivingEntity m_21188_() {
        return getLastHurtByMob();
    }

    @Nullable
    public LivingEntity getLastHurtMob() {
        return lastHurtMob;
    }

    @Nullable
    public LivingEntity m_21214_() {
        return getLastHurtMob();
    }

    /** Records the entity this one hurt (Mob's melee uses it). */
    void setLastHurtMob(LivingEntity target) {
        lastHurtMob = target;
    }

    // ---- Effects (held and counted down; they do nothing else) ----

    /** addEffect: a stronger, or equally strong and longer, instance replaces the current one. */
    public boolean m_7292_(MobEffectInstance effect) {
        MobEffectInstance current = activeEffects.get(effect.getEffect());
        // The game keeps a weaker but longer instance hidden, to resume when the stronger one
        // ends; here it is dropped.
        if (current != null && (effect.getAmplifier() < current.getAmplifier()
                || (effect.getAmplifier() == current.getAmplifier() && effect.getDuration() <= current.getDuration()))) {
            return false;
        }
        activeEffects.put(effect.getEffect(), effect);
        return true;
    }

    @Nullable
    public MobEffectInstance getEffect(MobEffect effect) {
        return activeEffects.get(effect);
    }

    public boolean hasEffect(MobEffect effect) {
        return activeEffects.containsKey(effect);
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return Collections.unmodifiableCollection(new ArrayList<>(activeEffects.values()));
    }

    /** Clears every effect (a respawn starts without them). */
    protected void removeAllEffects() {
        activeEffects.clear();
    }

    // ---- Hands and equipment ----

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.f_41583_);
    }

    /** setItemSlot */
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(slotFor(hand));
    }

    public ItemStack m_21120_(InteractionHand hand) {
        return getItemInHand(hand);
    }

    /** setItemInHand */
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        m_8061_(slotFor(hand), stack);
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public ItemStack m_21205_() {
        return getMainHandItem();
    }

    private static EquipmentSlot slotFor(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
    }

    /** swing: starts the arm swing (6 ticks). */
    public void m_21011_(InteractionHand hand, boolean updateSelf) {
        swinging = true;
        swingTime = 0;
    }

    // ---- Sight ----

    /** True when no solid block lies between the two entities' eyes (and they are within 128 blocks). */
    public boolean hasLineOfSight(Entity other) {
        if (other.level() != level()) {
            return false;
        }
        Vec3 from = getEyePosition();
        Vec3 to = other.getEyePosition();
        if (to.m_82554_(from) > 128.0) {
            return false;
        }
        HitResult hit = level().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        return hit.m_6662_() == HitResult.Type.MISS;
    }

    // ---- Save and load ----

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128350_("Health", getHealth());
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.contains("Health")) {
            setHealth(tag.m_128457_("Health"));
        }
    }
}
