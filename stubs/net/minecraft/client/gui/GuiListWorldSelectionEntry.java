// Stand-in for the game's world list entry. Its second declared field is the list's static date
// format, with which it shows when a world was last played.
package net.minecraft.client.gui;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GuiListWorldSelectionEntry
{
    private final String worldName;
    private static final DateFormat DATE_FORMAT = new SimpleDateFormat();
    private final long lastPlayed;

    public GuiListWorldSelectionEntry(String worldName, long lastPlayed)
    {
        this.worldName = worldName;
        this.lastPlayed = lastPlayed;
    }

    public String getDescription()
    {
        return this.worldName + " (" + DATE_FORMAT.format(new Date(this.lastPlayed)) + ")";
    }
}
