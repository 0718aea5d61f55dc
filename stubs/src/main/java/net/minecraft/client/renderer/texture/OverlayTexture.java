// Stand-in for Minecraft's OverlayTexture: only the packed "no overlay" value.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {

    // u = 0, v = 10 packed as the game does (v in the high 16 bits).
    public static final int f_118083_ = 10 << 16;
}
