/*
 * Checks what B3M_GuiIngame draws on screen and adds to the debug screen, mostly through full
 * sessions at world time 18500. TIME_LINES holds the lines the debug screen gains at that time
 * with default settings, and the lines helper picks a session's output lines by their prefix. One
 * test calls renderGameOverlay directly on game objects built by hand, to see where the lines go
 * when the usual anchor lines are absent.
 */
package melbelor.B3M;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.server.integrated.IntegratedServer;
import net.minecraft.world.WorldServer;
import net.minecraft.world.storage.WorldInfo;
import net.minecraftforge.client.event.RenderGameOverlayEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class B3M_GuiIngameTest
{
    /**
     * At 18500 the angle is 18500 / 24000 - 0.25 = 0.52083; the season vector takes (18500 + 6000)
     * / 24000 = 1.0208 days and gives sin(2π(1.0208 / 365 - 79/365)) = -0.97402; and 23.44 times
     * that is -22.83.
     */
    private static final String[] TIME_LINES = {"", "Time: 00:30 (18500) Day: 2", "Multiplier: 1 (1.0)",
        "CelestialAngle: 0.52083, SeasonVector: -0.97402", "SunDeclination: -22.83"};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void drawsTheClockAndTheDate() throws Exception
    {
        String out = Session.play(this.folder.getRoot(), null, "--time", "18500");
        // Both lines sit at the default offsets (2, 2), the date 10 units lower; past midnight the
        // day index is 1, shown as Day 2 and as 2 January of startYear 1.
        assertTrue(out.contains("Screen: \"Time §f0:30 §r- Day§f 2\" at (2.0, 2.0) colour #FFE000\nScreen: \"§f2 January 0001\" at (2.0, 12.0) colour #FFE000\n"));
    }

    @Test
    public void addsItsLinesToTheDebugScreen() throws Exception
    {
        // Yaw -90 faces east; the time lines follow the Seed line with a blank line on each side,
        // and the on-screen clock is not drawn while the debug screen shows.
        String out = Session.play(this.folder.getRoot(), null, "--time", "18500", "--debug", "--yaw", "-90");
        ArrayList<String> left = new ArrayList<String>(Arrays.asList("Minecraft 1.9.4 (stand-in)", "XYZ: 0.500 / 64.000 / 0.500",
                "Facing: EAST (Towards positive X) (90.00 / -0.0)", "Local Difficulty: 0.75 / 0.00", "Looking at: 0 63 0", "Seed: 1234"));
        left.addAll(Arrays.asList(TIME_LINES));
        left.add("");
        assertEquals(left, lines(out, "Debug left: "));
        // Entries 1 to 5 of the right side, after its first line, show the mod's name and version
        // among the loaded mods.
        assertEquals(Arrays.asList("", "1 mods loaded, 1 mods active", "", "B3M 1.9.4-07", "Display: 854x480"), lines(out, "Debug right: ").subList(1, 6));
        assertFalse(out.contains("Screen: "));
    }

    @Test
    public void reducedDebugPutsTheLinesAfterTheChunkLine() throws Exception
    {
        String out = Session.play(this.folder.getRoot(), null, "--time", "18500", "--debug", "--reducedDebug");
        // With reduced debug only the blank line and the Time line of TIME_LINES are added, after
        // the Chunk-relative line, followed by a closing blank.
        assertEquals(Arrays.asList("Minecraft 1.9.4 (stand-in)", "Chunk-relative: 0 4 0", "", "Time: 00:30 (18500) Day: 2", ""), lines(out, "Debug left: "));
    }

    @Test
    public void debugLinesFallBackWithoutAnchorsAndLeaveOutSeedZero() throws Exception
    {
        Minecraft mc = new Minecraft(854, 480);
        mc.field_71474_y.field_74330_P = true;
        mc.field_71441_e = new WorldClient(new WorldInfo(18500L, 0L));
        mc.integratedServer = new IntegratedServer(new WorldServer(new WorldInfo(18500L, 0L)));
        // No session runs here, so the static instance and mc, which Forge and preInit would
        // otherwise set, are filled in before the overlay is made.
        B3M_Core.instance = new B3M_Core();
        B3M_Core.mc = mc;
        B3M_GuiIngame gui = new B3M_GuiIngame(mc);

        ArrayList<String> left = new ArrayList<String>(Arrays.asList("Local Difficulty: 1.50 // 0.10 (Day 0)", "Light: 15"));
        gui.renderGameOverlay(new RenderGameOverlayEvent.Text(left, new ArrayList<String>()));
        // The Local Difficulty line comes back with its day suffix dropped and // written as /,
        // and the time lines follow it, before the blank and Light lines.
        ArrayList<String> expected = new ArrayList<String>(Arrays.asList("Local Difficulty: 1.50 / 0.10"));
        expected.addAll(Arrays.asList(TIME_LINES));
        expected.addAll(Arrays.asList("", "Light: 15"));
        assertEquals(expected, left);

        left = new ArrayList<String>(Arrays.asList("Light: 15"));
        gui.renderGameOverlay(new RenderGameOverlayEvent.Text(left, new ArrayList<String>()));
        // With no Local Difficulty line the time lines go at the end, with no closing blank line.
        expected = new ArrayList<String>(Arrays.asList("Light: 15"));
        expected.addAll(Arrays.asList(TIME_LINES));
        assertEquals(expected, left);
    }

    @Test
    public void settingsChangeWhatTheClockShows() throws Exception
    {
        // 400 * 24000 is 06:00 of day index 400; in a 365-day year that is day 36 of the second
        // year, 5 February 0002, and showTimeLabel=no drops the Time label.
        String out = Session.play(this.folder.newFolder(), "showTimeLabel=no\nshowDayOfYear=yes\n", "--time", String.valueOf(400 * 24000));
        assertTrue(out.contains("Screen: \"§f6:00 §r- Day§f 36\" at (2.0, 2.0)"));
        assertTrue(out.contains("Screen: \"§f5 February 0002\" at (2.0, 12.0)"));

        out = Session.play(this.folder.newFolder(), "showDay=no\nshowDate=no\n", "--time", "18500");
        // With showDay and showDate off, only the clock with its label is left.
        assertEquals(Arrays.asList("\"Time §f0:30\" at (2.0, 2.0) colour #FFE000"), lines(out, "Screen: "));

        // A year shorter than 365 days leaves the date out.
        out = Session.play(this.folder.newFolder(), "seasonLength=90\n", "--time", "18500");
        assertEquals(1, lines(out, "Screen: ").size());
    }

    @Test
    public void thePositionIsClampedToTheScreenAtTheScaleOfTheDisplay() throws Exception
    {
        // horizontalPixel 5000 comes down to 960 - 102 - 2 = 856, the text being 102 units wide
        // here, and verticalPixel -5 goes up to 2.
        String out = Session.play(this.folder.getRoot(), "horizontalPixel=5000\nverticalPixel=-5\n", "--time", "18500", "--guiScale", "2", "--width", "1920", "--height", "1080");
        // At GUI scale 2 a 1920x1080 display draws at twice the size: 960 units wide, less the text and 2.
        assertTrue(out.contains("glScaled(0.500, 0.500, 1.000), glScalef(2.000, 2.000, 1.000)"));
        assertTrue(out.contains("Screen: \"Time §f0:30 §r- Day§f 2\" at (856.0, 2.0)"));
        // The date line gets the same clamped x.
        assertTrue(out.contains("Screen: \"§f2 January 0001\" at (856.0, 12.0)"));
    }

    @Test
    public void russianShowsTheRussianLabelsAndMonthWithTheStartYear() throws Exception
    {
        // startYear 2000 puts day index 1 in the year 2000; the ru_RU labels and month name
        // replace the English ones.
        String out = Session.play(this.folder.getRoot(), "startYear=2000\n", "--time", "18500", "--lang", "ru_RU");
        assertTrue(out.contains("Screen: \"Время §f0:30 §r- День§f 2\""));
        assertTrue(out.contains("Screen: \"§f2 января 2000\""));
    }

    private static ArrayList<String> lines(String printed, String start)
    {
        ArrayList<String> lines = new ArrayList<String>();
        // A limit of -1 keeps trailing empty strings, so blank lines at the end are kept; each
        // match is returned without its prefix, in printed order.
        for(String line : printed.split("\n", -1))
        {
            if(line.startsWith(start))
            {
                lines.add(line.substring(start.length()));
            }
        }
        return lines;
    }
}
