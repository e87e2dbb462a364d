// Stand-in for the game's WorldProvider: the sun's angle over the day (0 at noon, 0.5 at
// midnight), the sunrise and sunset glow near the horizon, and the fog colour.
package net.minecraft.world;

import net.minecraft.util.math.Vec3d;

public class WorldProvider
{
    public float calculateCelestialAngle(long worldTime, float partialTicks)
    {
        float angle = ((float) (worldTime % 24000L) + partialTicks) / 24000.0F - 0.25F;
        return angle < 0.0F ? angle + 1.0F : angle;
    }

    /** Red, green, blue and alpha of the glow while the sun is within a band around the horizon, else null. */
    public float[] func_76560_a(float celestialAngle, float partialTicks)
    {
        float band = 0.4F;
        float height = (float) Math.cos(celestialAngle * 6.2831855F);
        float horizon = 0.0F;
        if (height >= -0.4F && height <= 0.4F)
        {
            float glow = (height - 0.0F) / 0.4F * 0.5F + 0.5F;
            return new float[] {glow * 0.3F + 0.7F, glow * glow * 0.7F + 0.2F, 0.2F, 1.0F - Math.abs(height - horizon) / band};
        }
        return null;
    }

    public Vec3d func_76562_b(float celestialAngle, float partialTicks)
    {
        float light = World.clamp((float) Math.cos(celestialAngle * 6.2831855F) * 2.0F + 0.5F);
        return new Vec3d(0.75D * light, 0.85D * light, light);
    }
}
