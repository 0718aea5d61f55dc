// Stand-in for Minecraft's EntityDataSerializers: the value kinds the mod declares; no wire format.
package net.minecraft.network.syncher;

import java.util.Optional;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;

public class EntityDataSerializers {
    /** INT */
    public static final EntityDataSerializer<Integer> f_135028_ = value -> value;
    /** FLOAT */
    public static final EntityDataSerializer<Float> f_135029_ = value -> value;
    /** ITEM_STACK: stacks are mutable, so each side gets its own copy. */
    public static final EntityDataSerializer<ItemStack> f_135033_ = ItemStack::copy;
    /** BOOLEAN */
    public static final EntityDataSerializer<Boolean> f_135035_ = value -> value;
    /** BLOCK_POS */
    public static final EntityDataSerializer<BlockPos> f_135038_ = value -> value;
    /** OPTIONAL_UUID */
    public static final EntityDataSerializer<Optional<UUID>> f_135041_ = value -> value;

    private EntityDataSerializers() {
    }
}
