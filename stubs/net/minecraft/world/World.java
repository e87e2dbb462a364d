// Stand-in for the game's World: its time, and the daylight, sky colour and star brightness that
// follow from the sun's angle (Forge's *Body methods).
package net.minecraft.world;

import net.minecraft.entity.Entity;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.storage.WorldInfo;

public class World
{
    protected WorldInfo field_72986_A;
    public final WorldProvider provider = new WorldProvider();

    public World(WorldInfo worldInfo)
    {
        this.field_72986_A = worldInfo;
    }

    public WorldInfo func_72912_H()
    {
        return this.field_72986_A;
    }

    public long func_72820_D()
    {
        return this.field_72986_A.func_76073_f();
    }

    public void func_72877_b(long time)
    {
        this.field_72986_A.func_76068_b(time);
    }

    public long func_82737_E()
    {
        return this.field_72986_A.getWorldTotalTime();
    }

    public float func_72826_c(float partialTicks)
    {
        return this.provider.calculateCelestialAngle(this.field_72986_A.func_76073_f(), partialTicks);
    }

    /** 1 while the sun is well up, falling to 0.2 through the night. */
    public float getSunBrightnessBody(float partialTicks)
    {
        // Rain and thunder don't dim this, unlike the game, which scales it down by both.
        float angle = this.func_72826_c(partialTicks);
        float dark = clamp(1.0F - ((float) Math.cos(angle * 6.2831855F) * 2.0F + 0.2F));
        return (1.0F - dark) * 0.8F + 0.2F;
    }

    public Vec3d getSkyColorBody(Entity entity, float partialTicks)
    {
        // The entity is ignored, where the game tints the sky by the biome there and the weather.
        float light = clamp((float) Math.cos(this.func_72826_c(partialTicks) * 6.2831855F) * 2.0F + 0.5F);
        return new Vec3d(0.5D * light, 0.7D * light, light);
    }

    public float getStarBrightnessBody(float partialTicks)
    {
        float dark = clamp(1.0F - ((float) Math.cos(this.func_72826_c(partialTicks) * 6.2831855F) * 2.0F + 0.25F));
        return dark * dark * 0.5F;
    }

    protected static float clamp(float value)
    {
        return Math.max(0.0F, Math.min(1.0F, value));
    }
}
