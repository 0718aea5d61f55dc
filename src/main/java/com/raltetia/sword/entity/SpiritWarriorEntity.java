/*
 * A temporary summoned fighter: a PathfinderMob holding a SPECTRAL_SWORD stack that targets Enemy
 * mobs and anything that hurts it. It calls dismiss after 600 ticks, or when the entity looked up
 * by bannerUUID fails its presence checks. When m_6667_ runs on a ServerLevel, one soul is taken
 * from the linked PlantedBannerEntity, or failing that from the first SpiritBannerItem with souls
 * in the owner's inventory. Client ticks emit drifting particles, while server ticks handle the
 * banner check and expiry.
 */
package com.raltetia.sword.entity;

import com.raltetia.sword.init.ModEntities;
import com.raltetia.sword.init.ModItems;
import com.raltetia.sword.item.SpiritBannerItem;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class SpiritWarriorEntity extends PathfinderMob {

    /**
     * Incremented once per tick before the checks; the test is >=, so the 600th tick itself calls
     * dismiss.
     */
    private int lifetime = 0;
    // Lifespan: ~30 seconds
    private static final int MAX_LIFETIME = 600;

    /**
     * Both UUIDs stay null when the entity is built through the type-only constructor. That turns
     * off the banner check and leaves m_6667_ with nothing to decrement.
     */
    @Nullable
    private UUID ownerUUID;
    
    // UUID ของธงที่เรียกหุ่นนี้ออกมา
    @Nullable
    private UUID bannerUUID;

    public SpiritWarriorEntity(EntityType<? extends PathfinderMob> entityType, Level level) {
        // Equipment is set here, so every construction path carries the sword, including the
        // position constructor that chains to this one.
        super(entityType, level);
        // ถือ Spectral Sword ในมือหลัก
        this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(ModItems.SPECTRAL_SWORD.get()));
        // ไม่ดรอปอาวุธในมือ
        this.m_21409_(EquipmentSlot.MAINHAND, 0.0F);
    }

    /**
     * Chains to the type-based constructor for equipment, then places the entity at x, y, z
     * through m_6034_ and stores both UUIDs as given, nulls included.
     */
    public SpiritWarriorEntity(Level level, double x, double y, double z, @Nullable UUID ownerUUID, @Nullable UUID bannerUUID) {
        this(ModEntities.SPIRIT_WARRIOR.get(), level);
        this.m_6034_(x, y, z);
        this.ownerUUID = ownerUUID;
        this.bannerUUID = bannerUUID;
    }

    @Nullable
    public UUID getBannerUUID() {
        return bannerUUID;
    }

    @Nullable
    public UUID getOwnerUUID() {
        return ownerUUID;
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Starts from the builder returned by Monster.m_33035_ and sets four attributes to 30.0,
        // 0.35, 7.0 and 32.0, in the order listed.
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 30.0D)
                .m_22268_(Attributes.f_22279_, 0.35D)
                .m_22268_(Attributes.f_22281_, 7.0D)
                .m_22268_(Attributes.f_22277_, 32.0D);
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(1, new FloatGoal(this));
        // MeleeAttackGoal receives 1.25 as its speed modifier and true so it keeps following a
        // target it cannot see.
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.25D, true));
        this.f_21345_.m_25352_(5, new WaterAvoidingRandomStrollGoal(this, 1.0D));
        this.f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(7, new RandomLookAroundGoal(this));

        // โต้กลับผู้ที่โจมตี และล่า Enemy Mob ที่ไม่ใช่ SpiritWarrior
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        // Candidates must be LivingEntity instances that implement Enemy and are not
        // SpiritWarriorEntity. Retaliation through HurtByTargetGoal is listed ahead of this
        // search.
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, LivingEntity.class, 5, false, false, 
                (entity) -> entity instanceof Enemy && !(entity instanceof SpiritWarriorEntity)));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        lifetime++;

        // Particle สีขาวจางซึมออกจากตัว
        if (this.m_9236_().f_46443_) {
            // Each client tick places one particle at a random point, with x and z within ±0.25 of
            // the entity and y from 0 to 1.5 above its base. For example, a draw of 0.9 gives (0.9
            // − 0.5) × 0.5 = +0.2 on x.
            this.m_9236_().m_7106_(ParticleTypes.f_123746_,
                    this.m_20185_() + (this.f_19796_.m_188500_() - 0.5D) * 0.5D,
                    this.m_20186_() + this.f_19796_.m_188500_() * 1.5D,
                    this.m_20189_() + (this.f_19796_.m_188500_() - 0.5D) * 0.5D,
                    0.0D, 0.02D, 0.0D);
        }

        if (!this.m_9236_().f_46443_) {
            // ถ้าธงหายไปหรือถูกลบแล้ว ให้สลายตัว (ตรวจทุก 10 ticks)
            if (bannerUUID != null && lifetime % 10 == 0 && this.m_9236_() instanceof ServerLevel serverLevel) {
                Entity bannerEntity = serverLevel.m_8791_(bannerUUID);
                // Any one of three results dismisses: no entity for the UUID, m_6084_ returning
                // false, or m_213877_ returning true.
                if (bannerEntity == null || !bannerEntity.m_6084_() || bannerEntity.m_213877_()) {
                    dismiss();
                    // Returning skips this tick's lifetime check, since dismiss has already been
                    // called.
                    return;
                }
            }

            if (lifetime >= MAX_LIFETIME) {
                dismiss();
            }
        }
    }

    @Override
    public void m_6667_(DamageSource pDamageSource) {
        // Superclass handling runs first; the soul accounting below needs a ServerLevel with
        // f_46443_ clear.
        super.m_6667_(pDamageSource);

        if (!this.m_9236_().f_46443_ && this.m_9236_() instanceof ServerLevel serverLevel) {
            // ลดวิญญาณในธงที่ปักไว้ ถ้าหาธงไม่เจอให้ลดในธงของ Owner แทน
            boolean decrementedPlanted = false;
            if (bannerUUID != null) {
                Entity bannerEntity = serverLevel.m_8791_(bannerUUID);
                // Only a PlantedBannerEntity counts. A UUID that resolves to another type, or to
                // nothing, falls through to the owner's inventory.
                if (bannerEntity instanceof PlantedBannerEntity planted) {
                    planted.decrementSoul();
                    decrementedPlanted = true;
                }
            }
            
            if (!decrementedPlanted && ownerUUID != null) {
                // The owner is looked up by UUID through the server's player list; if that yields
                // null, no soul is removed.
                var serverPlayer = serverLevel.m_7654_().m_6846_().m_11259_(ownerUUID);
                if (serverPlayer != null) {
                    // ลดวิญญาณในธงใบแรกที่ยังมีวิญญาณใน Inventory ของ Player
                    for(ItemStack invItem : serverPlayer.m_150109_().f_35974_) {
                        if (invItem.m_41720_() instanceof SpiritBannerItem) {
                            int current = SpiritBannerItem.getSouls(invItem);
                            if (current > 0) {
                                SpiritBannerItem.setSouls(invItem, current - 1);
                                // The message shows the count after the decrement, and true is
                                // passed as the second argument to m_5661_.
                                serverPlayer.m_5661_(Component.m_237113_("§cวิญญาณถูกสังหาร! เหลือในธง: §e" + (current - 1) + " §cดวง"), true);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Called from the tick for both expiry and banner loss. The 15 particles and the sound need a
     * ServerLevel, while m_146870_ runs on either side.
     */
    public void dismiss() {
        if (!this.m_9236_().f_46443_ && this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_123746_,
                    this.m_20185_(), this.m_20186_() + 1.0D, this.m_20189_(),
                    15, 0.3D, 0.5D, 0.3D, 0.08D);
            serverLevel.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    SoundEvents.f_12404_, SoundSource.PLAYERS, 0.8F, 1.3F);
        }
        this.m_146870_();
    }

    @Override
    public boolean m_7327_(Entity pEntity) {
        // The effects depend on the superclass result, and that same result is returned unchanged.
        boolean success = super.m_7327_(pEntity);
        if (success && this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_123766_, 
                pEntity.m_20185_(), pEntity.m_20186_() + 1.0D, pEntity.m_20189_(), 
                1, 0.0D, 0.0D, 0.0D, 0.0D);
            serverLevel.m_6263_(null, pEntity.m_20185_(), pEntity.m_20186_(), pEntity.m_20189_(), 
                SoundEvents.f_12317_, SoundSource.PLAYERS, 1.0F, 1.2F);
        }
        return success;
    }
}
