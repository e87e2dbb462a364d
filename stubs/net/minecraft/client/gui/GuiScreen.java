// Stand-in for the game's GuiScreen: a screen pauses the single-player game while open.
package net.minecraft.client.gui;

public class GuiScreen
{
    public boolean func_73868_f()
    {
        return true;
    }
}
