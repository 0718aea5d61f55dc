/*
 * Models a banner planted in the world that carries a banner item stack holding a soul count, and
 * links to spirit warriors through its own UUID and an optional owner UUID. The server counts
 * ticks in age. After 600 ticks, tick dismisses nearby spirits, drops the stack and discards the
 * entity. A right-click by a permitted player instead hands the stack to that player. Any call to
 * remove, including the one made by discard, dismisses spirits again. The age, stack and owner are
 * saved to NBT and read back on load.
 */
package com.raltetia.sword.entity;

import com.raltetia.sword.init.ModEntities;
import com.raltetia.sword.init.ModItems;
import com.raltetia.sword.item.SpiritBannerItem;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.NetworkHooks;

/**
 * ธงวิญญาณที่เสียบดิน
 *
 * - คลิกขวา (เจ้าของ / ไม่มีเจ้าของ / creative) → ส่งวิญญาณกลับและเก็บธงคืน
 * - อยู่ได้ MAX_DURATION tick (30 วินาที) ก่อนหายเองและดรอปธงคืนอัตโนมัติ
 */
public class PlantedBannerEntity extends Entity {

    /** 30 วินาที = 600 tick */
    private static final int MAX_DURATION = 600;

    /**
     * Saved under "Age", so a reloaded banner keeps its countdown: saved at 450, it expires 150
     * ticks after loading.
     */
    private int age = 0; // นับ tick ที่ธงยืนอยู่

    // ItemStack ธงถูกเก็บไว้ใน NBT ไม่ใช่ EntityDataAccessor
    private ItemStack bannerStack = new ItemStack(ModItems.SPIRIT_BANNER.get());

    // เจ้าของ → ใช้ส่ง message / ตรวจสิทธิ์เก็บธง
    @Nullable
    private UUID ownerUUID;

    // ── Constructor (part of EntityType system) ───────────────────────────────
    public PlantedBannerEntity(EntityType<?> type, Level level) {
        super(type, level);
        // With noPhysics set, movement skips block collision, so the banner stays where it was
        // placed.
        this.noPhysics = true;
    }

    /** Convenience constructor called from the Item */
    public PlantedBannerEntity(Level level, double x, double y, double z,
                               ItemStack stack,
                               @Nullable UUID owner) {
        this(ModEntities.PLANTED_BANNER.get(), level);
        this.setPos(x, y, z);
        // Copying the stack keeps later changes to the caller's stack, such as shrinking it, from
        // altering the banner's stored item.
        this.bannerStack = stack.copy();
        this.ownerUUID = owner;
    }

    /**
     * The stack and owner are not synced to clients, so client-side code sees only the default
     * stack.
     */
    @Override protected void defineSynchedData() {}

    // ── souls ─────────────────────────────────────────────────────────────────

    /** ดึง ItemStack ของธง */
    public ItemStack getBannerStack() { return bannerStack; }

    /** ลด souls ในธง 1 หน่วย */
    public synchronized void decrementSoul() {
        // The count is read from and written back to the stack, so it never drops below zero. For
        // example, 3 becomes 2 and the message shows 2.
        int cur = SpiritBannerItem.getSouls(bannerStack);
        if (cur > 0) {
            SpiritBannerItem.setSouls(bannerStack, cur - 1);

            // Effect + แจ้งเจ้าของ
            if (level() instanceof ServerLevel sl) {
                sl.sendParticles(ParticleTypes.SOUL_FIRE_FLAME,
                        getX(), getY() + 1.2, getZ(),
                        10, 0.2, 0.3, 0.2, 0.04);

                // getPlayerByUUID searches only this level, so an owner who is offline or in
                // another dimension gets no message.
                if (ownerUUID != null) {
                    Player owner = sl.getPlayerByUUID(ownerUUID);
                    if (owner != null) {
                        owner.displayClientMessage(
                                Component.literal(
                                        "§cวิญญาณถูกสังหาร! เหลือในธง: §e" + (cur - 1) + " §cดวง"),
                                true);
                    }
                }
            }
        }
    }

    // ── Tick ──────────────────────────────────────────────────────────────────
    @Override
    public void tick() {
        super.tick();
        age++;

        // Soul particles ทุก tick: หมอกวิญญาณลอยขึ้น
        if (level().isClientSide) {
            // The horizontal offset spans ±0.4 blocks and the height spans 0.2 to 2.2 blocks above
            // the base.
            double px = getX() + (random.nextDouble() - 0.5) * 0.8;
            double py = getY() + 0.2 + random.nextDouble() * 2.0;
            double pz = getZ() + (random.nextDouble() - 0.5) * 0.8;
            level().addParticle(ParticleTypes.END_ROD,
                    px, py, pz, 0, 0.02, 0);
            // เลเยอร์สีน้ำเงิน
            if (random.nextFloat() < 0.3f) {
                level().addParticle(ParticleTypes.SOUL_FIRE_FLAME,
                        getX(), getY() + 0.1, getZ(), 0, 0.04, 0);
            }
        }

        // หายไปเมื่อ age >= MAX_DURATION แล้วคืนของอัตโนมัติ
        if (!level().isClientSide && age >= MAX_DURATION) {
            returnBannerToWorld();
            discard();
        }
    }

    // ── Right-click ───────────────────────────────────────────────────────────
    /**
     * คลิกขวา (เจ้าของ, ธงไม่มีเจ้าของ หรือผู้เล่น creative):
     *   - ส่งวิญญาณทั้งหมดกลับ + คืนของให้ผู้เล่น (ถ้า inventory เต็มจะดรอปลงพื้น)
     */
    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        // The client only reports success; the server decides what the interaction does.
        if (level().isClientSide) return InteractionResult.sidedSuccess(level().isClientSide);
        // Collection is allowed when there is no owner, when the player is the owner, or when the
        // player is in creative mode. Anyone else gets sidedSuccess(false), which is CONSUME, so
        // nothing happens.
        if (ownerUUID == null || player.getUUID().equals(ownerUUID) || player.isCreative()) {
            dismissSpirits();
            // When addItem returns false, the stack is dropped at the banner instead of being
            // lost.
            if (!player.addItem(bannerStack)) {
                dropBannerItem();
            }
            level().playSound(null, getX(), getY(), getZ(),
                    SoundEvents.ALLAY_DEATH, SoundSource.PLAYERS, 1.0f, 1.0f);
            // discard goes through remove, which calls dismissSpirits once more.
            discard();
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.sidedSuccess(level().isClientSide);
    }

    /** ส่งวิญญาณที่เชื่อมกับธงนี้ (หรือของเจ้าของเดียวกัน) ในระยะ 64 บล็อกกลับทั้งหมด */
    public void dismissSpirits() {
        if (level().isClientSide) return;
        if (!(level() instanceof ServerLevel)) return;

        // inflate(64) grows the box by 64 blocks on every side of the entity's bounds.
        AABB box = getBoundingBox().inflate(64);
        List<SpiritWarriorEntity> spirits = level().getEntitiesOfClass(
                SpiritWarriorEntity.class, box,
                s -> getUUID().equals(s.getBannerUUID())
                        || (ownerUUID != null && ownerUUID.equals(s.getOwnerUUID())));
        for (SpiritWarriorEntity s : spirits) s.dismiss();
    }

    // ── Return banner after timeout ───────────────────────────────────────────
    private void returnBannerToWorld() {
        // ส่งวิญญาณทั้งหมดกลับก่อน
        dismissSpirits();
        dropBannerItem();
        if (level() instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.SOUL_FIRE_FLAME,
                    getX(), getY() + 1.0, getZ(), 20, 0.4, 0.6, 0.4, 0.08);
            sl.playSound(null, getX(), getY(), getZ(),
                    SoundEvents.SOUL_ESCAPE, SoundSource.PLAYERS, 1.0f, 0.9f);
        }
    }

    private void dropBannerItem() {
        // The drop spawns half a block up, and setNoPickUpDelay lets it be picked up at once.
        ItemEntity drop = new ItemEntity(level(), getX(), getY() + 0.5, getZ(), bannerStack);
        drop.setNoPickUpDelay();
        level().addFreshEntity(drop);
    }

    // ── Removal cleanup ───────────────────────────────────────────────────────
    @Override
    public void remove(RemovalReason reason) {
        // This runs on every path that calls remove, including discard, so spirits never outlive
        // the banner that way.
        dismissSpirits();
        super.remove(reason);
    }

    // ── NBT ───────────────────────────────────────────────────────────────────
    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        // A missing key reads as 0, which starts a full 600-tick countdown.
        this.age = tag.getInt("Age");
        // If the key is absent, the constructor's default stack is kept.
        if (tag.contains("BannerItem")) {
            this.bannerStack = ItemStack.of(tag.getCompound("BannerItem"));
        }
        // With no saved owner, ownerUUID stays null and any player may collect the banner.
        if (tag.hasUUID("Owner")) {
            this.ownerUUID = tag.getUUID("Owner");
        }
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putInt("Age", age);
        // The soul count is stored inside the stack's own data, so it is saved along with the
        // stack.
        tag.put("BannerItem", bannerStack.save(new CompoundTag()));
        if (ownerUUID != null) {
            tag.putUUID("Owner", ownerUUID);
        }
    }

    // ── Misc ──────────────────────────────────────────────────────────────────
    @Override
    public boolean isPickable() { return true; }

    @Override
    public Packet<ClientGamePacketListener> getAddEntityPacket() {
        // Forge's spawning packet is needed for a modded entity type to be created on clients.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
