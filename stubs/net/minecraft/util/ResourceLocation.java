// Stand-in for the game's ResourceLocation: a domain (lower-cased, "minecraft" when empty) and a
// path, written "domain:path".
package net.minecraft.util;

import java.util.Locale;

/**
 * Unlike the game's class, this stub defines no equals or hashCode, so two equal names differ by
 * identity.
 */
public class ResourceLocation
{
    protected final String field_110626_a;
    protected final String field_110625_b;

    protected ResourceLocation(int unused, String... resourceName)
    {
        this.field_110626_a = resourceName[0].isEmpty() ? "minecraft" : resourceName[0].toLowerCase(Locale.ROOT);
        this.field_110625_b = resourceName[1];
    }

    public ResourceLocation(String resourceName)
    {
        this(0, resourceName.contains(":") ? resourceName.split(":", 2) : new String[] {"", resourceName});
    }

    public ResourceLocation(String resourceDomain, String resourcePath)
    {
        this(0, resourceDomain, resourcePath);
    }

    public String getResourceDomain()
    {
        return this.field_110626_a;
    }

    public String getResourcePath()
    {
        return this.field_110625_b;
    }

    @Override
    public String toString()
    {
        return this.field_110626_a + ":" + this.field_110625_b;
    }
}
