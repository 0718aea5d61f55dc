// Stand-in for Minecraft's Player: inventory, cooldowns, creative flag, recorded client messages.
package net.minecraft.world.entity.player;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    public boolean creative;
    public String name = "Steve";

    protected Player(Level level) {
        super(EntityType.PLAYER, level);
        this.eyeHeight = 1.62F;
    }

    /**
     * The game returns a Component from the profile; here it is a plain String.
     */
    public String getName() {
        return name;
    }

    /** getCooldowns */
    public ItemCooldowns m_36335_() {
        return cooldowns;
    }

    /** getInventory */
    public Inventory m_150109_() {
        return inventory;
    }

    public boolean isCreative() {
        return creative;
    }

    public boolean m_7500_() {
        return isCreative();
    }

    /** The main hand is the inventory's selected slot. */
    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        if (slot == EquipmentSlot.MAINHAND) {
            return inventory.getSelected();
        }
        return super.getItemBySlot(slot);
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) {
            inventory.f_35974_.set(inventory.selected, stack);
        } else {
            super.m_8061_(slot, stack);
        }
    }

    /** Recorded on the level's messages as "Steve [action bar]: text" or "Steve [chat]: text" (formatting codes dropped). */
    public void displayClientMessage(Component message, boolean actionBar) {
        String text = message.getString().replaceAll("§.", "");
        level().messages.add(getName() + (actionBar ? " [action bar]: " : " [chat]: ") + text);
    }

    public void m_5661_(Component message, boolean actionBar) {
        displayClientMessage(message, actionBar);
    }

    public boolean addItem(ItemStack stack) {
        return inventory.m_36054_(stack);
    }

    public boolean m_36356_(ItemStack stack) {
        return addItem(stack);
    }

    /** drop: throws the stack as an item entity from just below the eyes (no throw motion here). */
    @Nullable
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrower) {
        if (stack.isEmpty()) {
            return null;
        }
        // includeThrower is ignored here; the game records the thrower when it is true.
        ItemEntity item = new ItemEntity(level(), getX(), m_20188_() - 0.3, getZ(), stack);
        item.setPickUpDelay(40);
        level().addFreshEntity(item);
        return item;
    }
}
