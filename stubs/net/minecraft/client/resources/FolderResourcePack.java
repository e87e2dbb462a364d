// Stand-in for the game's FolderResourcePack: a resource pack in a folder.
package net.minecraft.client.resources;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class FolderResourcePack extends AbstractResourcePack
{
    public FolderResourcePack(File folder)
    {
        super(folder);
    }

    @Override
    public Set<String> func_110587_b()
    {
        Set<String> domains = new HashSet<String>();
        File[] folders = new File(this.file, "assets").listFiles();
        for (int i = 0; folders != null && i < folders.length; i++)
        {
            if (folders[i].isDirectory())
            {
                String domain = folders[i].getName().toLowerCase(Locale.ROOT);
                this.addDomain(domains, folders[i].getName(), domain);
            }
        }
        return domains;
    }

    @Override
    protected InputStream getInputStream(String path) throws IOException
    {
        File file = new File(this.file, path);
        // A missing file gives null here, unlike the game's pack, which throws.
        return file.isFile() ? new FileInputStream(file) : null;
    }
}
