// Stand-in for the game's Vec3d.
package net.minecraft.util.math;

public class Vec3d
{
    public final double x;
    public final double y;
    public final double z;

    public Vec3d(double x, double y, double z)
    {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public String toString()
    {
        // Unlike the game, this rounds to three decimals.
        return String.format("(%.3f, %.3f, %.3f)", this.x, this.y, this.z);
    }
}
