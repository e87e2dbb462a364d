// Stand-in for the game's server world: each tick advances its total ticks and its time of day,
// and when all players sleep it first moves the time to the next morning.
package net.minecraft.world;

import net.minecraft.world.storage.WorldInfo;

public class WorldServer extends World
{
    public boolean playersSleeping;

    public WorldServer(WorldInfo worldInfo)
    {
        super(worldInfo);
    }

    public long func_72905_C()
    {
        return this.field_72986_A.getSeed();
    }

    public void func_72835_b()
    {
        if (this.playersSleeping)
        {
            long i = this.field_72986_A.func_76073_f() + 24000L;
            this.field_72986_A.func_76068_b(i - i % 24000L);
            this.playersSleeping = false;
        }
        this.field_72986_A.setWorldTotalTime(this.field_72986_A.getWorldTotalTime() + 1L);
        this.field_72986_A.func_76068_b(this.field_72986_A.func_76073_f() + 1L);
    }
}
