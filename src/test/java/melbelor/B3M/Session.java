package melbelor.B3M;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import net.minecraft.launchwrapper.Launch;

/**
 * Starts the mod the way the game does, through the stand-in launcher with the mod's classes as
 * its folder, and returns what the session prints. Options given first win over the defaults here.
 */
public class Session
{
    public static String play(File gameDir, String settings, String... options) throws Exception
    {
        if(settings != null)
        {
            new File(gameDir, "config").mkdirs();
            FileOutputStream out = new FileOutputStream(new File(gameDir, "config/B3M.cfg"));
            out.write(settings.getBytes("ISO-8859-1"));
            out.close();
        }
        String[] args = Arrays.copyOf(options, options.length + 6);
        System.arraycopy(new String[] {"--mod", "target/classes", "--gameDir", gameDir.getPath(), "--ticks", "0"}, 0, args, options.length, 6);
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try
        {
            Launch.main(args);
        }
        finally
        {
            System.setOut(console);
        }
        return printed.toString("UTF-8");
    }
}
