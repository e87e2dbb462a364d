// Stand-in for LaunchWrapper's Launch, doing the game's part of a start: it reads the coremod's
// loading plug-in from the mod's manifest, registers its transformers in a transforming class
// loader, and runs the game's main class through that loader.
package net.minecraft.launchwrapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import net.minecraftforge.fml.relauncher.IFMLLoadingPlugin;

public class Launch
{
    public static void main(String[] args) throws Exception
    {
        File mod = new File(option(args, "--mod", "target/classes"));
        URL host = Launch.class.getProtectionDomain().getCodeSource().getLocation();
        LaunchClassLoader classLoader = new LaunchClassLoader(new URL[] {mod.toURI().toURL(), host}, Launch.class.getClassLoader());
        ClassLoader previous = Thread.currentThread().getContextClassLoader();
        Thread.currentThread().setContextClassLoader(classLoader);
        try
        {
            // Unlike the real launcher, which finds coremods through tweak classes that scan the
            // mods folder, only the one --mod location is read, and a missing manifest or
            // attribute just skips the transformers.
            String pluginName = readManifest(mod).getMainAttributes().getValue("FMLCorePlugin");
            if (pluginName != null)
            {
                // Only getASMTransformerClass is asked here; FML would also call the plug-in's
                // injectData and its setup class.
                IFMLLoadingPlugin plugin = (IFMLLoadingPlugin) classLoader.loadClass(pluginName).newInstance();
                for (String transformer : plugin.getASMTransformerClass())
                {
                    classLoader.registerTransformer(transformer);
                    System.out.println("Coremod " + pluginName + ": transformer " + transformer);
                }
            }
            classLoader.loadClass("net.minecraft.client.main.Main").getMethod("main", String[].class).invoke(null, (Object) args);
        }
        finally
        {
            Thread.currentThread().setContextClassLoader(previous);
            classLoader.close();
        }
    }

    private static Manifest readManifest(File mod) throws Exception
    {
        if (mod.isFile())
        {
            JarFile jar = new JarFile(mod);
            try
            {
                return jar.getManifest() != null ? jar.getManifest() : new Manifest();
            }
            finally
            {
                jar.close();
            }
        }
        File file = new File(mod, "META-INF/MANIFEST.MF");
        if (!file.isFile())
        {
            return new Manifest();
        }
        InputStream in = new FileInputStream(file);
        try
        {
            return new Manifest(in);
        }
        finally
        {
            in.close();
        }
    }

    /** The value after name in args, or fallback. */
    public static String option(String[] args, String name, String fallback)
    {
        for (int i = 0; i < args.length - 1; i++)
        {
            if (args[i].equals(name))
            {
                return args[i + 1];
            }
        }
        return fallback;
    }
}
