// Stand-in for the game's TextComponentTranslation: the text of a key in the game's language,
// or the key itself when no language file holds it.
package net.minecraft.util.text;

import net.minecraft.client.resources.LanguageManager;

public class TextComponentTranslation
{
    private final String key;

    public TextComponentTranslation(String key)
    {
        this.key = key;
    }

    public String func_150254_d()
    {
        return LanguageManager.translate(this.key);
    }
}
