/*
 * Client-side setup: after the shared init, it registers the overlay handler and a TickHandler on
 * the Forge event bus, then replaces a static SimpleDateFormat field of
 * GuiListWorldSelectionEntry.
 */
package melbelor.B3M;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;

import net.minecraft.client.gui.GuiListWorldSelectionEntry;
import net.minecraftforge.common.MinecraftForge;

public class ClientProxy extends CommonProxy
{
    @Override
    public void init()
    {
        super.init();
        MinecraftForge.EVENT_BUS.register(new B3M_GuiIngame(B3M_Core.mc));
        MinecraftForge.EVENT_BUS.register(new TickHandler());

        // Any exception from the reflective replacement is caught and ignored, so the
        // registrations above stand and init returns normally.
        try
        {
            this.fixWorldSelect();
        }
        catch(Exception e)
        {
        }
    }

    @Override
    public void registerRenderers()
    {
    }

    // Replaces the date format of the world selection list, clearing its final modifier first
    private void fixWorldSelect() throws NoSuchFieldException, SecurityException, IllegalArgumentException, IllegalAccessException
    {
        Field fieldModifiers = Field.class.getDeclaredField("modifiers");
        fieldModifiers.setAccessible(true);
        // The field is chosen by position, as the second entry from getDeclaredFields, and it is
        // set with a null target, so it must be static.
        Field dateField = GuiListWorldSelectionEntry.class.getDeclaredFields()[1];
        dateField.setAccessible(true);
        int accessFlags = fieldModifiers.getInt(dateField);
        if((accessFlags & Modifier.FINAL) != 0)
        {
            fieldModifiers.setInt(dateField, accessFlags & ~Modifier.FINAL);
        }
        // The pattern gives day/month/year and 24-hour time, for example 5/2/2014 9:07.
        dateField.set(null, new SimpleDateFormat("d/M/yyyy H:mm"));
    }
}
