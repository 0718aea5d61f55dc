// Stand-in for Minecraft's ItemEntity: a dropped stack that falls; never picked up or despawned.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ItemEntity extends Entity {
    private static final EntityDataAccessor<ItemStack> DATA_ITEM =
            SynchedEntityData.m_135353_(ItemEntity.class, EntityDataSerializers.f_135033_);

    private int pickupDelay;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        m_6034_(x, y, z);
        setItem(stack);
    }

    @Override
    protected void m_8097_() {
        f_19804_.m_135372_(DATA_ITEM, ItemStack.f_41583_);
    }

    public ItemStack getItem() {
        return f_19804_.m_135370_(DATA_ITEM);
    }

    public void setItem(ItemStack stack) {
        f_19804_.m_135381_(DATA_ITEM, stack);
    }

    public void setNoPickUpDelay() {
        pickupDelay = 0;
    }

    public void setPickUpDelay(int ticks) {
        pickupDelay = ticks;
    }

    /** Counts down the pickup delay and falls (gravity 0.04, drag 0.98). */
    @Override
    public void m_8119_() {
        super.m_8119_();
        // Unlike the game, this also counts down a delay of 32767, which the game treats as never
        // picked up.
        if (pickupDelay > 0) {
            pickupDelay--;
        }
        if (!isNoGravity()) {
            m_20256_(m_20184_().add(0.0, -0.04, 0.0));
        }
        m_6478_(MoverType.SELF, m_20184_());
        // Ground friction is a fixed 0.6 whatever the block below, with no bounce; the game uses
        // the friction of that block and reverses and halves a fall on landing.
        Vec3 motion = m_20184_().scale(0.98);
        m_20256_(onGround() ? new Vec3(motion.x * 0.6, motion.y, motion.z * 0.6) : motion);
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.put("Item", getItem().save(new CompoundTag()));
        tag.putInt("PickupDelay", pickupDelay);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        setItem(ItemStack.of(tag.getCompound("Item")));
        pickupDelay = tag.getInt("PickupDelay");
    }
}
