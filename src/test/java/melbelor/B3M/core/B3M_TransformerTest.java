/*
 * Checks B3M_Transformer's rewrites of game classes. One test loads ResourceLocation through a
 * LaunchClassLoader with the transformer registered. The other compares two full sessions, one
 * with default settings and one with every sky setting changed, and requires each labelled output
 * line to differ between them, showing that the rewritten code reads its setting.
 */
package melbelor.B3M.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Constructor;
import java.net.URL;

import melbelor.B3M.Session;
import net.minecraft.launchwrapper.LaunchClassLoader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class B3M_TransformerTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void rewrittenResourceLocationKeepsTheModsDomain() throws Exception
    {
        // Classes loaded through this loader pass through the registered transformer, so the
        // constructor called below is the rewritten one.
        LaunchClassLoader loader = new LaunchClassLoader(new URL[] {new File("target/classes").toURI().toURL()}, this.getClass().getClassLoader());
        loader.registerTransformer(B3M_Transformer.class.getName());
        Constructor<?> location = loader.loadClass("net.minecraft.util.ResourceLocation").getConstructor(String.class, String.class);
        // The domain B3M keeps its case, Other is lower-cased, and an empty domain becomes
        // minecraft.
        assertEquals("B3M:lang/en_US.lang", location.newInstance("B3M", "lang/en_US.lang").toString());
        assertEquals("other:lang/en_US.lang", location.newInstance("Other", "lang/en_US.lang").toString());
        assertEquals("minecraft:sun.png", location.newInstance("", "sun.png").toString());
        loader.close();
    }

    @Test
    public void eachRewrittenSkyValueFollowsItsSetting() throws Exception
    {
        // Both sessions run at time 500, each in its own folder.
        String game = Session.play(this.folder.newFolder(), null, "--time", "500");
        String edited = Session.play(this.folder.newFolder(), "starSize=0.3\nsunSize=45\nmoonSize=25\nsunTexture=B3M:sun.png\nmoonTexture=moon.png\n"
                + "sunBrightnessMod=0.4\nnightBrightnessMod=0.3\nskyColorMod=0.6\nstarBrightnessMod=2\nsunriseSunsetColorsMod=0.6\nfogColorMod=0.6\n"
                + "updateLightmap1L=0.5\ndoesGuiPauseGame=no\n", "--time", "500");
        assertTrue(game.contains("draw stars of size 0.15, glPushMatrix()"));
        assertTrue(edited.contains("draw stars of size 0.3, glPushMatrix()"));
        // A texture with a domain keeps it, while moon.png, which has none, is read in the
        // minecraft domain.
        assertTrue(edited.contains("bind B3M:sun.png, draw sun of size 45.0, bind minecraft:moon.png, draw moon of size 25.0"));
        for(String value : new String[] {"Sun brightness: ", "Sky colour: ", "Star brightness: ", "Sunrise colours: ", "Fog colour: ", "Lightmap: ", "A screen pauses the game: "})
        {
            // The label serves as the assertion message, naming the value that failed to change.
            assertNotEquals(value, line(game, value), line(edited, value));
        }
        assertEquals("A screen pauses the game: false", line(edited, "A screen pauses the game: "));
        // The fog's reach no longer depends on the render distance.
        assertEquals("Fog reach: 1.000 (render distance 12)", line(game, "Fog reach: "));
    }

    private static String line(String printed, String start)
    {
        // Takes the rest of the first line that starts with start after a newline; if no line
        // does, indexOf gives -1 and the first printed line is returned.
        return printed.substring(printed.indexOf("\n" + start) + 1).split("\n")[0];
    }
}
