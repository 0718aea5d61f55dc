/*
 * Client-side Forge event handlers for riding a flying sword. At the end of each client tick,
 * while the local player rides a FlyingSwordEntity, six key states and the view yaw and pitch are
 * sent to the server in a FlyingSwordControlPacket, and the same input is applied to the local
 * sword entity. Before a player riding one is rendered, two flags on that player's model are
 * cleared.
 */
package com.raltetia.sword.client;

import com.raltetia.sword.entity.FlyingSwordEntity;
import com.raltetia.sword.network.FlyingSwordControlPacket;
import com.raltetia.sword.network.ModNetworking;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "swordmod", value = Dist.CLIENT)
public class FlyingSwordClientEvents {

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase is handled, so input is sent once per tick rather than twice.
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        // 只在骑乘飞剑时发送控制数据
        if (mc.f_91074_.m_20202_() instanceof FlyingSwordEntity sword) {
            // Key states are read fresh each tick; the server therefore receives a packet every
            // tick while riding, even with no keys held.
            boolean up = mc.f_91066_.f_92089_.m_90857_();
            boolean down = mc.f_91066_.f_92090_.m_90857_();
            boolean left = mc.f_91066_.f_92086_.m_90857_();
            boolean right = mc.f_91066_.f_92088_.m_90857_();
            boolean forward = mc.f_91066_.f_92085_.m_90857_();
            boolean backward = mc.f_91066_.f_92087_.m_90857_();

            float yaw = mc.f_91074_.m_146908_();
            float pitch = mc.f_91074_.m_146909_();

            // 发送到服务端
            ModNetworking.INSTANCE.sendToServer(new FlyingSwordControlPacket(
                forward, backward, left, right, up, down, yaw, pitch
            ));

            // 本地也处理一次（使客户端预测更流畅）
            sword.handlePlayerControl(forward, backward, left, right, up, down, yaw, pitch);

        }
    }

    /**
     * 骑乘飞剑时，取消玩家模型的骑乘与潜行姿态。
     */
    @SubscribeEvent
    public static void onPreRenderPlayer(RenderPlayerEvent.Pre event) {
        // The flags are cleared on every pre-render while riding and are not restored by this
        // handler.
        if (event.getEntity().m_20202_() instanceof FlyingSwordEntity) {
            event.getRenderer().m_7200_().f_102609_ = false;
            event.getRenderer().m_7200_().f_102817_ = false;
        }
    }
}
