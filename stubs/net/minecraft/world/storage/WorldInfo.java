// Stand-in for the game's WorldInfo: a world's time of day, its total ticks and its seed.
package net.minecraft.world.storage;

public class WorldInfo
{
    private long worldTime;
    private long totalTime;
    private final long seed;

    public WorldInfo(long worldTime, long seed)
    {
        this.worldTime = worldTime;
        this.seed = seed;
    }

    public long func_76073_f()
    {
        return this.worldTime;
    }

    public void func_76068_b(long time)
    {
        this.worldTime = time;
    }

    public long getWorldTotalTime()
    {
        return this.totalTime;
    }

    public void setWorldTotalTime(long time)
    {
        this.totalTime = time;
    }

    public long getSeed()
    {
        return this.seed;
    }
}
