// Stand-in for the game's VertexBuffer: holds a description of the shapes added until drawn.
package net.minecraft.client.renderer;

public class VertexBuffer
{
    final StringBuilder shapes = new StringBuilder();

    public void add(String shape)
    {
        this.shapes.append(this.shapes.length() == 0 ? "" : ", ").append(shape);
    }
}
