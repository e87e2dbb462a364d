// Stand-in for FML's mod loading: finds the @Mod class in the mod's jar or folder, fills its
// @Mod.Instance and client @SidedProxy fields, and runs its preInit and init handlers.
package net.minecraftforge.fml.common;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;

/**
 * Unlike FML, each mod runs its preInit and then its init before the next mod is loaded, and no
 * later phase such as postInit is posted.
 */
public class Loader
{
    public static void loadMods(File source, File configDirectory) throws Exception
    {
        for (String className : listClasses(source))
        {
            Class<?> modClass = Class.forName(className, false, Loader.class.getClassLoader());
            Mod mod = modClass.getAnnotation(Mod.class);
            if (mod == null)
            {
                continue;
            }
            Object instance = modClass.newInstance();
            for (Field field : modClass.getDeclaredFields())
            {
                if (field.isAnnotationPresent(Mod.Instance.class))
                {
                    field.set(null, instance);
                }
                else if (field.isAnnotationPresent(SidedProxy.class))
                {
                    // This always takes the client class, ignoring serverSide and the running
                    // side, where FML picks by side.
                    field.set(null, Class.forName(field.getAnnotation(SidedProxy.class).clientSide()).newInstance());
                }
            }
            configDirectory.mkdirs();
            post(instance, new FMLPreInitializationEvent(configDirectory, mod.modid()));
            post(instance, new FMLInitializationEvent());
            System.out.println("Mod " + mod.modid() + " (" + mod.name() + ") " + mod.version() + ": preInit and init done");
        }
    }

    private static void post(Object mod, Object event) throws Exception
    {
        for (Method method : mod.getClass().getMethods())
        {
            if (method.isAnnotationPresent(Mod.EventHandler.class) && method.getParameterTypes()[0].isInstance(event))
            {
                method.invoke(mod, event);
            }
        }
    }

    private static List<String> listClasses(File source) throws Exception
    {
        List<String> names = new ArrayList<String>();
        if (source.isDirectory())
        {
            listClasses(source, "", names);
            return names;
        }
        JarFile jar = new JarFile(source);
        for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements(); )
        {
            addClass(entries.nextElement().getName(), names);
        }
        jar.close();
        return names;
    }

    private static void listClasses(File folder, String prefix, List<String> names)
    {
        for (File file : folder.listFiles())
        {
            if (file.isDirectory())
            {
                listClasses(file, prefix + file.getName() + "/", names);
            }
            else
            {
                addClass(prefix + file.getName(), names);
            }
        }
    }

    private static void addClass(String path, List<String> names)
    {
        // The game's own packages hold no mod: a mod folder beside the host shares its classes.
        if (path.endsWith(".class") && !path.startsWith("net/minecraft") && !path.startsWith("org/lwjgl/"))
        {
            names.add(path.substring(0, path.length() - 6).replace('/', '.'));
        }
    }
}
