// Stand-in for LaunchWrapper's IClassTransformer: the hook the transforming class loader calls.
package net.minecraft.launchwrapper;

public interface IClassTransformer
{
    byte[] transform(String name, String transformedName, byte[] basicClass);
}
