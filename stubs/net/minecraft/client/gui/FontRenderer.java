// Stand-in for the game's font renderer: measures a string at 6 units a glyph (colour codes take
// none) and, for drawing, prints the string with its position and colour.
package net.minecraft.client.gui;

public class FontRenderer
{
    public int func_78256_a(String text)
    {
        return text == null ? 0 : text.replaceAll("§.", "").length() * 6;
    }

    public int func_175063_a(String text, float x, float y, int color)
    {
        System.out.println(String.format("Screen: \"%s\" at (%.1f, %.1f) colour #%06X", text, x, y, color));
        return (int) x + this.func_78256_a(text);
    }
}
