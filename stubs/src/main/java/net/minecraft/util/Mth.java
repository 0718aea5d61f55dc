// Stand-in for Minecraft's Mth: the game's math helpers with its own formulas (sine table, fast atan2).
package net.minecraft.util;

public final class Mth {
    /** The game's sine table: 65536 samples of one full turn. */
    private static final float[] SIN = new float[65536];

    /** Tables and bias for the game's atan2 (arcsine samples and their cosines). */
    private static final double FRAC_BIAS = Double.longBitsToDouble(4805340802404319232L);
    private static final double[] ASIN_TAB = new double[257];
    private static final double[] COS_TAB = new double[257];

    static {
        for (int i = 0; i < SIN.length; i++) {
            SIN[i] = (float) Math.sin((double) i * Math.PI * 2.0 / 65536.0);
        }
        for (int i = 0; i < 257; i++) {
            double asin = Math.asin((double) i / 256.0);
            COS_TAB[i] = Math.cos(asin);
            ASIN_TAB[i] = asin;
        }
    }

    private Mth() {
    }

    /** Sine of an angle in radians, looked up in the table. */
    public static float m_14031_(float radians) {
        return SIN[(int) (radians * 10430.378F) & 65535];
    }

    /** Cosine of an angle in radians, looked up in the table a quarter turn on. */
    public static float m_14089_(float radians) {
        return SIN[(int) (radians * 10430.378F + 16384.0F) & 65535];
    }

    public static int m_14107_(double value) {
        int i = (int) value;
        return value < (double) i ? i - 1 : i;
    }

    /** The game's atan2: table lookup plus a cubic correction, folded into the right octant. */
    public static double m_14136_(double y, double x) {
        double lengthSqr = x * x + y * y;
        if (Double.isNaN(lengthSqr)) {
            return Double.NaN;
        }
        boolean negativeY = y < 0.0;
        if (negativeY) {
            y = -y;
        }
        boolean negativeX = x < 0.0;
        if (negativeX) {
            x = -x;
        }
        boolean swapped = y > x;
        if (swapped) {
            double t = x;
            x = y;
            y = t;
        }
        double invLength = fastInvSqrt(lengthSqr);
        x *= invLength;
        y *= invLength;
        double biased = FRAC_BIAS + y;
        int index = (int) Double.doubleToRawLongBits(biased);
        double asin = ASIN_TAB[index];
        double cos = COS_TAB[index];
        double sample = biased - FRAC_BIAS;
        double delta = y * cos - x * sample;
        double correction = (6.0 + delta * delta) * delta * 0.16666666666666666;
        double angle = asin + correction;
        if (swapped) {
            angle = Math.PI / 2 - angle;
        }
        if (negativeX) {
            angle = Math.PI - angle;
        }
        if (negativeY) {
            angle = -angle;
        }
        return angle;
    }

    private static double fastInvSqrt(double value) {
        double half = 0.5 * value;
        long bits = Double.doubleToRawLongBits(value);
        bits = 6910469410427058090L - (bits >> 1);
        value = Double.longBitsToDouble(bits);
        return value * (1.5 - half * value * value);
    }

    public static double m_14139_(double delta, double start, double end) {
        return start + delta * (end - start);
    }

    public static float m_14179_(float delta, float start, float end) {
        return start + delta * (end - start);
    }

    /** Lerp between two angles in degrees along the shorter way round. */
    public static float m_14189_(float delta, float start, float end) {
        return start + delta * wrapDegrees(end - start);
    }

    /** An angle in degrees brought into [-180, 180). */
    private static float wrapDegrees(float degrees) {
        float wrapped = degrees % 360.0F;
        if (wrapped >= 180.0F) {
            wrapped -= 360.0F;
        }
        if (wrapped < -180.0F) {
            wrapped += 360.0F;
        }
        return wrapped;
    }
}
