// Stand-in for the game's resource pack base: reads assets/<domain>/<path>, and accepts only
// domains that are already lower case.
package net.minecraft.client.resources;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.util.ResourceLocation;

public abstract class AbstractResourcePack
{
    protected final File file;
    private final Set<String> ignored = new HashSet<String>();

    protected AbstractResourcePack(File file)
    {
        this.file = file;
    }

    /** The names of the folders under assets/ that are lower case. */
    public abstract Set<String> func_110587_b() throws IOException;

    /** The file at path in the pack, or null. */
    protected abstract InputStream getInputStream(String path) throws IOException;

    public InputStream getInputStream(ResourceLocation location) throws IOException
    {
        return this.getInputStream("assets/" + location.getResourceDomain() + "/" + location.getResourcePath());
    }

    protected void addDomain(Set<String> domains, String name, String domain)
    {
        if (domain.equals(name))
        {
            domains.add(domain);
        }
        else if (this.ignored.add(name))
        {
            System.out.println("Resource pack " + this.file.getName() + ": ignored non-lower-case domain " + name);
        }
    }
}
