// Stand-in for Minecraft's MultiBufferSource: BufferSource counts the vertices drawn per RenderType.
package net.minecraft.client.renderer;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public interface MultiBufferSource {

    VertexConsumer m_6299_(RenderType type);

    // Internal: hands out one counting buffer per RenderType; endBatch writes one line per type
    // ("<label>: <type> texture <tex>, 12 vertices (3 quads)") and starts over.
    class BufferSource implements MultiBufferSource {

        private final List<String> draws;
        private final Map<RenderType, Vertices> buffers = new LinkedHashMap<>();

        public BufferSource(List<String> draws) {
            this.draws = draws;
        }

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            return buffers.computeIfAbsent(type, t -> new Vertices());
        }

        public void endBatch(String label) {
            buffers.forEach((type, vertices) -> draws.add(label + ": " + type + ", "
                    + vertices.count + " vertices (" + vertices.count / 4 + " quads)"));
            buffers.clear();
        }

        // Counts each vertex when it is finished (endVertex).
        private static final class Vertices implements VertexConsumer {

            private int count;

            /**
             * Position, colour, UV, light and normal are all dropped here, where a real buffer
             * keeps them for drawing.
             */
            @Override
            public VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) {
                return this;
            }

            @Override
            public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
                return this;
            }

            @Override
            public VertexConsumer m_7421_(float u, float v) {
                return this;
            }

            @Override
            public VertexConsumer m_7122_(int u, int v) {
                return this;
            }

            @Override
            public VertexConsumer m_85969_(int packedLight) {
                return this;
            }

            @Override
            public VertexConsumer m_252939_(Matrix3f normal, float x, float y, float z) {
                return this;
            }

            @Override
            public void m_5752_() {
                count++;
            }
        }
    }
}
