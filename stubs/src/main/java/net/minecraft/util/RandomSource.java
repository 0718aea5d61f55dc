// Stand-in for Minecraft's RandomSource: java.util.Random's generator, the one the game's legacy source uses.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource create() {
        // Seed comes from a new java.util.Random, not Minecraft's
        // RandomSupport.generateUniqueSeed().
        return create(new Random().nextLong());
    }

    static RandomSource create(long seed) {
        Random random = new Random(seed);
        return new RandomSource() {
            @Override
            public double nextDouble() {
                return random.nextDouble();
            }

            @Override
            public float nextFloat() {
                return random.nextFloat();
            }

            @Override
            public int m_188503_(int bound) {
                return random.nextInt(bound);
            }
        };
    }

    double nextDouble();

    float nextFloat();

    int m_188503_(int bound);

    default double m_188500_() {
        return nextDouble();
    }

    default float m_188501_() {
        return nextFloat();
    }
}
