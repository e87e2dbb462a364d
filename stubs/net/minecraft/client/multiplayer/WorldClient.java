// Stand-in for the game's client world: each tick advances its time of day.
package net.minecraft.client.multiplayer;

import net.minecraft.world.World;
import net.minecraft.world.storage.WorldInfo;

public class WorldClient extends World
{
    public WorldClient(WorldInfo worldInfo)
    {
        super(worldInfo);
    }

    public void func_72835_b()
    {
        this.func_72877_b(this.func_72820_D() + 1L);
    }
}
