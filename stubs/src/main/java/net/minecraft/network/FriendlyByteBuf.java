// Stand-in for Minecraft's FriendlyByteBuf: a plain growable byte buffer read in write order (no netty).
package net.minecraft.network;

import java.util.Arrays;

public class FriendlyByteBuf {
    private byte[] bytes = new byte[64];
    private int writeIndex;
    private int readIndex;

    public FriendlyByteBuf() {
    }

    /** Writes a 4-byte big-endian int, as netty does. */
    public FriendlyByteBuf writeInt(int v) {
        ensureRoom(4);
        bytes[writeIndex++] = (byte) (v >>> 24);
        bytes[writeIndex++] = (byte) (v >>> 16);
        bytes[writeIndex++] = (byte) (v >>> 8);
        bytes[writeIndex++] = (byte) v;
        return this;
    }

    public int readInt() {
        checkReadable(4);
        int v = (bytes[readIndex] & 0xFF) << 24
                | (bytes[readIndex + 1] & 0xFF) << 16
                | (bytes[readIndex + 2] & 0xFF) << 8
                | (bytes[readIndex + 3] & 0xFF);
        readIndex += 4;
        return v;
    }

    /** One byte, 1 or 0. */
    public FriendlyByteBuf writeBoolean(boolean v) {
        ensureRoom(1);
        bytes[writeIndex++] = (byte) (v ? 1 : 0);
        return this;
    }

    public boolean readBoolean() {
        checkReadable(1);
        return bytes[readIndex++] != 0;
    }

    /** The float's bits as an int. */
    public FriendlyByteBuf writeFloat(float v) {
        return writeInt(Float.floatToRawIntBits(v));
    }

    public float readFloat() {
        return Float.intBitsToFloat(readInt());
    }

    private void ensureRoom(int n) {
        if (writeIndex + n > bytes.length) {
            bytes = Arrays.copyOf(bytes, Math.max(bytes.length * 2, writeIndex + n));
        }
    }

    private void checkReadable(int n) {
        if (readIndex + n > writeIndex) {
            throw new IndexOutOfBoundsException("Need " + n + " bytes to read, " + (writeIndex - readIndex) + " left");
        }
    }
}
