/*
 * Registers a player-tick listener on the swordmod event bus; its body does nothing on any tick.
 */
package com.raltetia.sword.event;

import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "swordmod")
public class OctaLockEventHandler {

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
    }
}
