// Stand-in for the game's language loading: reads lang/en_US.lang and then the chosen language's
// file from every domain of the resource packs, later keys replacing earlier ones.
package net.minecraft.client.resources;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.ResourceLocation;

public class LanguageManager
{
    private static final Map<String, String> TRANSLATIONS = new HashMap<String, String>();

    public static void load(AbstractResourcePack pack, String language) throws Exception
    {
        TRANSLATIONS.clear();
        for (String code : new String[] {"en_US", language})
        {
            for (String domain : pack.func_110587_b())
            {
                InputStream in = pack.getInputStream(new ResourceLocation(domain, "lang/" + code + ".lang"));
                if (in == null)
                {
                    continue;
                }
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                for (String line; (line = reader.readLine()) != null; )
                {
                    int split = line.indexOf('=');
                    if (split > 0 && !line.startsWith("#"))
                    {
                        // Values are stored as written, unlike the game, which rewrites %d and %f
                        // style codes to %s when it loads a language file.
                        TRANSLATIONS.put(line.substring(0, split), line.substring(split + 1));
                    }
                }
                reader.close();
            }
        }
    }

    public static String translate(String key)
    {
        String text = TRANSLATIONS.get(key);
        return text != null ? text : key;
    }
}
