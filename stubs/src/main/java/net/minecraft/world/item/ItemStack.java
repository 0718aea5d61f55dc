// Stand-in for Minecraft's ItemStack: item, count, optional tag (damage lives in it) and save/load; no enchantments.
package net.minecraft.world.item;

import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(null, 0);

    @Nullable
    private final Item item;
    private int count;
    @Nullable
    private CompoundTag tag;

    /** One of the item. */
    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    private ItemStack(@Nullable ItemLike item, int count) {
        this.item = item == null ? null : asItem(item);
        this.count = count;
    }

    @Nullable
    private static Item asItem(ItemLike like) {
        // Anything but an Item, such as a block, gives a null item and so an empty stack. The game
        // asks the ItemLike for its item.
        return like instanceof Item item ? item : null;
    }

    // ---- item and count ----

    public boolean isEmpty() {
        return this == f_41583_ || item == null || item == Items.AIR || count <= 0;
    }

    public boolean m_41619_() {
        return isEmpty();
    }

    /** The item; air for an empty stack. */
    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public Item m_41720_() {
        return getItem();
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    /** setCount */
    public void m_41764_(int n) {
        count = n;
    }

    /** shrink: fewer by n (at zero the stack counts as empty). */
    public void m_41774_(int n) {
        m_41764_(count - n);
    }

    /** An independent stack with the same item, count and a copy of the tag; EMPTY stays EMPTY. */
    public ItemStack copy() {
        if (isEmpty()) {
            return f_41583_;
        }
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) {
            copy.tag = tag.copy();
        }
        return copy;
    }

    public ItemStack m_41777_() {
        return copy();
    }

    // ---- tag ----

    /** hasTag */
    public boolean m_41782_() {
        return !isEmpty() && tag != null && !tag.getAllKeys().isEmpty();
    }

    /** getTag: the stack's own tag (changes show in the stack), or null. */
    @Nullable
    public CompoundTag m_41783_() {
        return tag;
    }

    /** getOrCreateTag */
    public CompoundTag m_41784_() {
        if (tag == null) {
            tag = new CompoundTag();
        }
        return tag;
    }

    // ---- damage: kept in the tag under "Damage", as in the game ----

    public int getDamageValue() {
        return tag == null ? 0 : tag.getInt("Damage");
    }

    public void setDamageValue(int damage) {
        m_41784_().putInt("Damage", Math.max(0, damage));
    }

    public int getMaxDamage() {
        return getItem().getMaxDamage();
    }

    public boolean isDamageableItem() {
        // The "Unbreakable" tag is not checked here. In the game it makes the stack not
        // damageable.
        return !isEmpty() && getMaxDamage() > 0;
    }

    // ---- save and load ----

    /** Writes "id" (registry id), "Count" and, when there is one, a copy of the tag as "tag". */
    public CompoundTag save(CompoundTag out) {
        out.putString("id", itemId());
        out.putByte("Count", (byte) getCount());
        if (tag != null) {
            out.put("tag", tag.copy());
        }
        return out;
    }

    public CompoundTag m_41739_(CompoundTag out) {
        return save(out);
    }

    /** Reads what save wrote; an unknown id gives EMPTY. */
    public static ItemStack of(CompoundTag in) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(in.getString("id")));
        if (item == null) {
            return f_41583_;
        }
        ItemStack stack = new ItemStack(item, in.getByte("Count"));
        if (in.m_128425_("tag", Tag.TAG_COMPOUND)) {
            stack.tag = in.getCompound("tag").copy();
        }
        return stack;
    }

    public static ItemStack m_41712_(CompoundTag in) {
        return of(in);
    }

    private String itemId() {
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(getItem());
        return key == null ? "minecraft:air" : key.toString();
    }

    /** "1 swordmod:slash_sword" */
    @Override
    public String toString() {
        return getCount() + " " + itemId();
    }
}
