// Stand-in for the game's EntityRenderer: the fog's reach from the render distance, and the
// lightmap colour where the sky light and a torch's light meet, brightened by night vision (red,
// green and blue sit in locals 11 to 13 before the night vision call, where the coremod reads them).
package net.minecraft.client.renderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.entity.EntityLivingBase;

public class EntityRenderer
{
    private final Minecraft mc;
    public float fogReach;
    public float torchLight = 0.5F;
    public float[] lightmapColor;

    public EntityRenderer(Minecraft mc)
    {
        this.mc = mc;
    }

    public void func_78464_a()
    {
        this.fogReach = (float) this.mc.field_71474_y.renderDistanceChunks / 32.0F;
    }

    public void func_78472_g(float partialTicks)
    {
        WorldClient world = this.mc.field_71441_e;
        float sun = world.getSunBrightnessBody(partialTicks);
        float sky = sun * 0.95F + 0.05F;
        float torch = this.torchLight;
        float skyRed = sky * (0.8F + 0.2F * sun);
        float skyGreen = sky * (0.9F + 0.1F * sun);
        float skyBlue = sky;
        float torchGreen = torch * 0.9F;
        float torchBlue = torch * 0.7F;
        float red = Math.min(skyRed + torch, 1.0F) * 0.96F + 0.03F;
        float green = Math.min(skyGreen + torchGreen, 1.0F) * 0.96F + 0.03F;
        float blue = Math.min(skyBlue + torchBlue, 1.0F) * 0.96F + 0.03F;
        float vision = this.func_180438_a(this.mc.player, partialTicks);
        this.lightmapColor = new float[] {red + (1.0F - red) * vision, green + (1.0F - green) * vision, blue + (1.0F - blue) * vision};
    }

    private float func_180438_a(EntityLivingBase entity, float partialTicks)
    {
        return entity.nightVision;
    }
}
