/*
 * Runs whole game sessions through Session.play and checks the printed output against B3M_Core's
 * settings, clock and sky arithmetic. Each test gets a fresh temporary folder as its game
 * directory, so a null settings argument means no B3M.cfg exists and preInit writes the defaults.
 * The expected numbers are traced from world time, where tick 0 is 06:00 of day index 0 and a day
 * is 24000 ticks.
 */
package melbelor.B3M;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class B3M_CoreTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void writesTheDefaultSettingsAndReadsEditedOnesBack() throws Exception
    {
        File gameDir = this.folder.getRoot();
        // 18500 ticks after 06:00 is 24:30, so the clock shows 0:30 of the next day.
        String first = Session.play(gameDir, null, "--time", "18500");
        // Read as ISO-8859-1, the encoding preInit writes the file in.
        String settings = new String(Files.readAllBytes(new File(gameDir, "config/B3M.cfg").toPath()), "ISO-8859-1");
        for(String line : new String[] {"enabled=yes", "showClock=yes", "showTimeLabel=yes", "showDay=yes", "showDate=yes",
                "showDayOfYear=no", "systemTime=no", "seasonLength=91.25", "timeMultiplier=1", "sunSize=30.0"})
        {
            // The trailing newline stops a key matching a longer value, such as timeMultiplier=1
            // inside timeMultiplier=10; floats appear as String.valueOf writes them, 30.0 and
            // 91.25.
            assertTrue(line, settings.contains(line + "\n"));
        }
        assertTrue(first.contains("Event bus: registered melbelor.B3M.B3M_GuiIngame\nEvent bus: registered melbelor.B3M.TickHandler\n"));
        assertTrue(first.contains("Screen: \"Time §f0:30"));

        // The file now exists, so preInit reads it and leaves it unchanged; NO still turns the mod
        // off because only yes, case ignored, turns a switch on, and 45 parses to 45.0F.
        String edited = Session.play(gameDir, settings.replace("enabled=yes", "enabled=NO").replace("sunSize=30.0", "sunSize=45"), "--time", "18500");
        assertFalse(edited.contains("Screen: "));
        assertTrue(edited.contains("draw sun of size 45.0"));
    }

    @Test
    public void aMultiplierStretchesTheDayAndTheSunMovesBetweenSteps() throws Exception
    {
        String out = Session.play(this.folder.getRoot(), "timeMultiplier=3\n", "--ticks", "31");
        // At one step per 3 ticks, 31 ticks give 10 steps on both sides, with one tick left over
        // on the client; the sun's time is then 10 + 1/3, and 10.333 / 24000 - 0.25 + 1 = 0.75043.
        assertTrue(out.contains("server world time 0 -> 10, client world time 0 -> 10"));
        // One tick counted since the last step adds a third of a tick to the sun's time.
        assertTrue(out.contains("Celestial angle: 0.75043"));
    }

    @Test
    public void theSunsAngleRunsFromSunriseThroughNoon() throws Exception
    {
        // Tick 0 gives 0 / 24000 - 0.25 = -0.25, which wraps by +1 to 0.75.
        assertTrue(Session.play(this.folder.newFolder(), null, "--time", "0").contains("Celestial angle: 0.75000"));
        // 30000 % 24000 = 6000, and 6000 / 24000 - 0.25 = 0, noon of the second day.
        assertTrue(Session.play(this.folder.newFolder(), null, "--time", "30000").contains("Celestial angle: 0.00000"));
    }

    @Test
    public void systemTimeShowsTheComputersClockAndDate() throws Exception
    {
        // The clock is read before the session, moved 4 seconds back, and after it; either reading
        // may match, since the minute can turn while the session runs.
        LocalDateTime before = LocalDateTime.now().minusSeconds(4);
        String out = Session.play(this.folder.getRoot(), "systemTime=yes\nshowDayOfYear=yes\n", "--ticks", "1");
        LocalDateTime after = LocalDateTime.now();
        assertTrue(out, out.contains(String.format("Screen: \"Time §f%d:%02d §r- Day§f %d\"", before.getHour(), before.getMinute(), before.getDayOfYear()))
                || out.contains(String.format("Screen: \"Time §f%d:%02d §r- Day§f %d\"", after.getHour(), after.getMinute(), after.getDayOfYear())));
        // The date uses the default locale's month name and a four-digit year.
        assertTrue(out.contains("Screen: \"§f" + new SimpleDateFormat("d MMMM yyyy").format(new Date()) + "\""));
    }

    /**
     * getDawnTime gives (5000 / 24000 + 1) * 24000 = 24000, and the one tick adds 1.
     */
    @Test
    public void sleepingLandsOnTheNextMorning() throws Exception
    {
        // 11:00 of the first day; the tick that wakes the players then steps the time once.
        assertTrue(Session.play(this.folder.getRoot(), null, "--time", "5000", "--ticks", "1", "--sleep").contains("server world time 5000 -> 24001"));
    }

    @Test
    public void theSunsDeclinationFollowsTheSeasons() throws Exception
    {
        // At day 78, tick 0, the time is 78.25 days in; (78.25 - 79) / 365 of a turn has a sine of
        // -0.01291, and 23.44 times that is -0.30.
        String equinox = Session.play(this.folder.newFolder(), null, "--time", String.valueOf(78 * 24000), "--debug");
        assertTrue(equinox.contains("SeasonVector: -0.01291") && equinox.contains("SunDeclination: -0.30"));
        // 170.25 - 79 = 91.25 days, a quarter of 365, so the sine is 1 and the declination is the
        // full 23.44; the frame's tilt is its negative, -23.44.
        String solstice = Session.play(this.folder.newFolder(), null, "--time", String.valueOf(170 * 24000), "--debug");
        assertTrue(solstice.contains("SeasonVector: 1.00000") && solstice.contains("SunDeclination: 23.44"));
        // The sky turns by the tilt before the sun and back after the moon.
        assertTrue(solstice.contains("glRotatef(-23.440, 0.0, 0.0, -1.0), bind minecraft:textures/environment/sun.png"));
        // The undoing turn uses sign -1, which gives +23.440.
        assertTrue(solstice.contains("draw moon of size 20.0, glRotatef(23.440, 0.0, 0.0, -1.0), glPopMatrix()"));
        // In a year of 4 x 30 days the same day is day 50 of the second year, near its June solstice.
        String shortYear = Session.play(this.folder.newFolder(), "seasonLength=30\n", "--time", String.valueOf(170 * 24000), "--debug");
        // The year is 120 days: 170.25 / 120 = 1.41875, and taking away 79/365 leaves a fraction
        // of 0.20231 of a turn, whose sine is 0.95544.
        assertTrue(shortYear.contains("SeasonVector: 0.95544"));
    }
}
