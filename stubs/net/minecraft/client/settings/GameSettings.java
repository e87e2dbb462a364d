// Stand-in for the game's settings: debug screen, language, GUI scale and render distance.
package net.minecraft.client.settings;

public class GameSettings
{
    public boolean field_74330_P;
    public String field_74363_ab = "en_US";
    public int field_74335_Z;
    public int renderDistanceChunks = 12;
}
