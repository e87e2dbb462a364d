// Stand-in for the game's ScaledResolution: the GUI scale factor, the largest (up to the set GUI
// scale, 0 meaning no limit) at which the display still fits 320x240 units.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class ScaledResolution
{
    private int scaleFactor = 1;

    public ScaledResolution(Minecraft mc)
    {
        int limit = mc.field_71474_y.field_74335_Z == 0 ? 1000 : mc.field_71474_y.field_74335_Z;
        while (this.scaleFactor < limit && mc.field_71443_c / (this.scaleFactor + 1) >= 320 && mc.field_71440_d / (this.scaleFactor + 1) >= 240)
        {
            ++this.scaleFactor;
        }
    }

    public int func_78325_e()
    {
        return this.scaleFactor;
    }
}
