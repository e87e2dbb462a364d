// Stand-in for LaunchWrapper's LaunchClassLoader: loads the game and the mod itself, and hands
// every class it loads to the registered transformers, with an obfuscated name for the game's
// classes beside the deobfuscated one, as the game does.
package net.minecraft.launchwrapper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

public class LaunchClassLoader extends URLClassLoader
{
    // Left to the parent loader, so that the launcher and the loaded code share these classes.
    private static final String[] EXCLUSIONS = {"java.", "javax.", "sun.", "jdk.", "org.objectweb.asm.",
        "org.apache.logging.", "net.minecraft.launchwrapper.", "net.minecraftforge.fml.relauncher."};

    private final List<IClassTransformer> transformers = new ArrayList<IClassTransformer>();

    public LaunchClassLoader(URL[] sources, ClassLoader parent)
    {
        super(sources, parent);
    }

    public void registerTransformer(String transformerClassName) throws Exception
    {
        this.transformers.add((IClassTransformer) this.loadClass(transformerClassName).newInstance());
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException
    {
        for (String exclusion : EXCLUSIONS)
        {
            if (name.startsWith(exclusion))
            {
                return super.loadClass(name, resolve);
            }
        }
        synchronized (this.getClassLoadingLock(name))
        {
            Class<?> loaded = this.findLoadedClass(name);
            return loaded != null ? loaded : this.findClass(name);
        }
    }

    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException
    {
        URL resource = this.findResource(name.replace('.', '/') + ".class");
        if (resource == null)
        {
            throw new ClassNotFoundException(name);
        }
        try
        {
            byte[] original = readAll(resource);
            // The game's classes ship under short obfuscated names; any name other than the
            // deobfuscated one tells the transformers that members carry their SRG names.
            String obfuscatedName = name.startsWith("net.minecraft.") ? "obf" + Integer.toHexString(name.hashCode()) : name;
            byte[] bytes = original;
            for (IClassTransformer transformer : this.transformers)
            {
                bytes = transformer.transform(obfuscatedName, name, bytes);
            }
            if (bytes != original)
            {
                System.out.println("Transformed " + name + " (handed over as " + obfuscatedName + "): " + original.length + " -> " + bytes.length + " bytes");
            }
            return this.defineClass(name, bytes, 0, bytes.length);
        }
        catch (java.io.IOException e)
        {
            throw new ClassNotFoundException(name, e);
        }
    }

    private static byte[] readAll(URL resource) throws java.io.IOException
    {
        InputStream in = resource.openStream();
        try
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; )
            {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
        finally
        {
            in.close();
        }
    }
}
