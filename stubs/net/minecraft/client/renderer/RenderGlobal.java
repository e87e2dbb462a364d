// Stand-in for the game's RenderGlobal: draws the sky's stars, then the sun and the moon turned
// by the sun's angle.
package net.minecraft.client.renderer;

import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

public class RenderGlobal
{
    private static final ResourceLocation field_110927_h = new ResourceLocation("textures/environment/moon_phases.png");
    private static final ResourceLocation field_110928_i = new ResourceLocation("textures/environment/sun.png");
    private final WorldClient world;

    public RenderGlobal(WorldClient world)
    {
        this.world = world;
    }

    private void func_180444_a(VertexBuffer buffer)
    {
        float size = 0.15F;
        buffer.add("stars of size " + size);
    }

    /**
     * Unlike the game, pass is ignored and no sky colour, sunrise glow or moon phase is drawn:
     * only stars, sun and moon are recorded.
     */
    public void func_174976_a(float partialTicks, int pass)
    {
        Tessellator tessellator = new Tessellator();
        this.func_180444_a(tessellator.getBuffer());
        tessellator.func_78381_a();
        GL11.glPushMatrix();
        GL11.glRotatef(-90.0F, 0.0F, 1.0F, 0.0F);
        GL11.glRotatef(this.world.func_72826_c(partialTicks) * 360.0F, 1.0F, 0.0F, 0.0F);
        float size = 30.0F;
        bindTexture(field_110928_i);
        tessellator.getBuffer().add("sun of size " + size);
        tessellator.func_78381_a();
        size = 20.0F;
        bindTexture(field_110927_h);
        tessellator.getBuffer().add("moon of size " + size);
        tessellator.func_78381_a();
        GL11.glPopMatrix();
    }

    private static void bindTexture(ResourceLocation texture)
    {
        GL11.calls.add("bind " + texture);
    }
}
