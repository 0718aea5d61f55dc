// Stand-in for Minecraft's EquipmentSlot: the two hand slots (armour is not rebuilt).
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND,
    OFFHAND
}
