/*
 * Constants identifying the mod; modId, modVersion and modBuild form the version line added to the
 * debug text.
 */
package melbelor.B3M;

public class ModInfo
{
    public static final String modId = "B3M";
    public static final String modName = "Вращение Земли Майнкрафтская";
    public static final String modVersion = "1.9.4";
    public static final String modBuild = "07";

    public static final String modUpdateJson = "https://updates.example/b3m/update.json";
}
