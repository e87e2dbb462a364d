// Stand-in for the game's Tessellator: drawing records the buffer's shapes with the GL calls.
package net.minecraft.client.renderer;

import org.lwjgl.opengl.GL11;

public class Tessellator
{
    private final VertexBuffer buffer = new VertexBuffer();

    public VertexBuffer getBuffer()
    {
        return this.buffer;
    }

    public void func_78381_a()
    {
        GL11.calls.add("draw " + this.buffer.shapes);
        this.buffer.shapes.setLength(0);
    }
}
