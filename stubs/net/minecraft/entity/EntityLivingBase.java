// Stand-in for the game's living entity: the player, with the strength of its night vision.
package net.minecraft.entity;

public class EntityLivingBase extends Entity
{
    public float nightVision;

    public EntityLivingBase(float yaw, float pitch)
    {
        super(yaw, pitch);
    }
}
