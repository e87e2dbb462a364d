// Stand-in for the game's FileResourcePack: a resource pack in a zip or jar file.
package net.minecraft.client.resources;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileResourcePack extends AbstractResourcePack
{
    public FileResourcePack(File file)
    {
        super(file);
    }

    @Override
    public Set<String> func_110587_b() throws IOException
    {
        Set<String> domains = new HashSet<String>();
        ZipFile zip = new ZipFile(this.file);
        for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements(); )
        {
            String[] parts = entries.nextElement().getName().split("/");
            if (parts.length > 2 && parts[0].equals("assets"))
            {
                String domain = parts[1].toLowerCase(Locale.ROOT);
                this.addDomain(domains, parts[1], domain);
            }
        }
        zip.close();
        return domains;
    }

    @Override
    protected InputStream getInputStream(String path) throws IOException
    {
        ZipFile zip = new ZipFile(this.file);
        try
        {
            ZipEntry entry = zip.getEntry(path);
            if (entry == null)
            {
                // A missing entry gives null here, unlike the game's pack, which throws; each call
                // also reopens the zip instead of keeping one open.
                return null;
            }
            byte[] bytes = new byte[(int) entry.getSize()];
            InputStream in = zip.getInputStream(entry);
            for (int read = 0; read < bytes.length; )
            {
                read += in.read(bytes, read, bytes.length - read);
            }
            return new ByteArrayInputStream(bytes);
        }
        finally
        {
            zip.close();
        }
    }
}
