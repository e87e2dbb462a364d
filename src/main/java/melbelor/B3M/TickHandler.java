package melbelor.B3M;

import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Counts the client's game ticks since its world time last stepped. B3M_Core.tickC steps the time
 * once the count reaches timeMultiplier and starts it again; in between the count moves the sun.
 */
@SideOnly(Side.CLIENT)
public class TickHandler
{
    public static int ticksSinceStep;

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event)
    {
        if(event.phase == TickEvent.Phase.START && B3M_Core.mc.field_71441_e != null)
        {
            ++ticksSinceStep;
        }
    }
}
