// Stand-in for the game's Entity: where it looks (yaw, pitch) and the direction it faces.
package net.minecraft.entity;

import net.minecraft.util.EnumFacing;

public class Entity
{
    public float field_70177_z;
    public float field_70125_A;

    public Entity(float yaw, float pitch)
    {
        this.field_70177_z = yaw;
        this.field_70125_A = pitch;
    }

    /** Yaw 0 faces south, 90 west, 180 north and 270 east. */
    public EnumFacing func_174811_aO()
    {
        EnumFacing[] horizontals = {EnumFacing.SOUTH, EnumFacing.WEST, EnumFacing.NORTH, EnumFacing.EAST};
        return horizontals[(int) Math.floor(this.field_70177_z / 90.0F + 0.5F) & 3];
    }
}
