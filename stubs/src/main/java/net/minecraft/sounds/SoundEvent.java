// Stand-in for Minecraft's SoundEvent: a named sound; playing one is only recorded by the level.
package net.minecraft.sounds;

public class SoundEvent {
    private final String name;

    /** name: the game's sound id without namespace, e.g. "entity.player.attack.sweep". */
    public SoundEvent(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
