// Stand-in for Minecraft's KeyMapping: a key that is held down or not (no keyboard behind it).
package net.minecraft.client;

public class KeyMapping {

    private boolean down;

    public boolean m_90857_() {
        return down;
    }

    // Internal: press or release the key.
    public void setDown(boolean down) {
        this.down = down;
    }
}
