// Stand-in for the game's integrated (single-player) server: it ticks its worlds.
package net.minecraft.server.integrated;

import net.minecraft.world.WorldServer;

public class IntegratedServer
{
    public WorldServer[] field_71305_c;

    public IntegratedServer(WorldServer... worlds)
    {
        this.field_71305_c = worlds;
    }

    public void tick()
    {
        for (WorldServer world : this.field_71305_c)
        {
            world.func_72835_b();
        }
    }
}
