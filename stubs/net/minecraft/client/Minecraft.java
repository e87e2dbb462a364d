// Stand-in for the game client: the state the launcher sets up and the members the mod reads.
package net.minecraft.client;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.server.integrated.IntegratedServer;

public class Minecraft
{
    private static Minecraft instance;

    public GameSettings field_71474_y = new GameSettings();
    public WorldClient field_71441_e;
    public FontRenderer field_71466_p = new FontRenderer();
    public int field_71443_c;
    public int field_71440_d;
    public EntityLivingBase player;
    public IntegratedServer integratedServer;
    public boolean reducedDebug;

    public Minecraft(int displayWidth, int displayHeight)
    {
        this.field_71443_c = displayWidth;
        this.field_71440_d = displayHeight;
        instance = this;
    }

    public static Minecraft func_71410_x()
    {
        return instance;
    }

    public Entity func_175606_aa()
    {
        return this.player;
    }

    public IntegratedServer func_71401_C()
    {
        return this.integratedServer;
    }

    public boolean isReducedDebug()
    {
        return this.reducedDebug;
    }

    public boolean func_189648_am()
    {
        return this.isReducedDebug();
    }

    /** Never true on the stand-in, so the mod's clock follows the GUI scale and textSize. */
    public boolean func_152349_b()
    {
        return false;
    }
}
