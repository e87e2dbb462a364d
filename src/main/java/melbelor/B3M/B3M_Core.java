package melbelor.B3M;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Properties;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.WorldServer;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.SidedProxy;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;

import org.lwjgl.opengl.GL11;

/**
 * The mod. Its settings are read in preInit from the game's config folder (B3M.cfg, written with
 * the defaults below when absent). Its time, season and sky members are called by the code that
 * B3M_Transformer writes into the game and by B3M_GuiIngame. World time 0 is 06:00 of day index 0,
 * 1 January, and a day is 24000 ticks.
 */
@Mod(modid = ModInfo.modId, name = ModInfo.modName, version = ModInfo.modVersion, updateJSON = ModInfo.modUpdateJson)
public class B3M_Core
{
    /** The Earth's axial tilt in degrees: the sun's declination at the solstices. */
    private static final float AXIAL_TILT = 23.44F;
    /** The share of the year before the March equinox, which falls on day 79 of 365. */
    private static final double MARCH_EQUINOX = 79.0D / 365.0D;

    @Mod.Instance(ModInfo.modId)
    public static B3M_Core instance;

    @SidedProxy(clientSide = "melbelor.B3M.ClientProxy", serverSide = "melbelor.B3M.CommonProxy")
    public static CommonProxy proxy;

    public static Minecraft mc;

    // Settings; "yes" (case ignored) turns a switch on.
    public static String enabled = "yes";
    public static String showClock = "yes";
    public static String showTimeLabel = "yes";
    public static String showDay = "yes";
    public static String showDayOfYear = "no";
    public static String systemTime = "no";
    public static String showDate = "yes";
    /** Days a season; the year is four of them. */
    public static float seasonLength = 91.25F;
    public static int startYear = 1;
    public static int horizontalPixel = 2;
    public static int verticalPixel = 2;
    public static float textSize = 1.0F;
    /** A day lasts this many times as long: the world time steps once every timeMultiplier ticks. */
    public static int timeMultiplier = 1;
    /** The world time a game tick, 1 / timeMultiplier; not a setting. */
    public static float tickScale = 1.0F;
    // The sky's settings, each by default the game's constant that its hook replaces.
    public static float starSize = 0.15F;
    public static float sunSize = 30.0F;
    public static float moonSize = 20.0F;
    public static String sunTexture = "textures/environment/sun.png";
    public static String moonTexture = "textures/environment/moon_phases.png";
    public static float sunBrightnessMod = 0.2F;
    public static float nightBrightnessMod = 0.2F;
    public static float skyColorMod = 0.5F;
    /** Multiplies the two constants of the star brightness. */
    public static float starBrightnessMod = 1.0F;
    public static float sunriseSunsetColorsMod = 0.4F;
    public static float fogColorMod = 0.5F;
    public static float updateLightmap1L = 0.95F;
    public static float updateLightmap1R = 0.05F;
    public static float updateLightmap2L = 0.96F;
    public static float updateLightmap2R = 0.03F;
    public static String doesGuiPauseGame = "yes";

    private Properties config;
    private StringBuilder configText;
    /** The sky's tilt in degrees for the frame being drawn, from setSunDeclination. */
    private float sunTilt;

    public static B3M_Core getInstance()
    {
        return instance;
    }

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) throws IOException
    {
        mc = Minecraft.func_71410_x();
        File file = event.getSuggestedConfigurationFile();
        this.config = new Properties();
        this.configText = new StringBuilder("# " + ModInfo.modId + " " + ModInfo.modVersion + " settings\n");
        if(file.exists())
        {
            InputStream in = new FileInputStream(file);
            this.config.load(in);
            in.close();
        }

        enabled = this.get("enabled", enabled);
        showClock = this.get("showClock", showClock);
        showTimeLabel = this.get("showTimeLabel", showTimeLabel);
        showDay = this.get("showDay", showDay);
        showDayOfYear = this.get("showDayOfYear", showDayOfYear);
        systemTime = this.get("systemTime", systemTime);
        showDate = this.get("showDate", showDate);
        seasonLength = Float.parseFloat(this.get("seasonLength", seasonLength));
        startYear = Integer.parseInt(this.get("startYear", startYear));
        horizontalPixel = Integer.parseInt(this.get("horizontalPixel", horizontalPixel));
        verticalPixel = Integer.parseInt(this.get("verticalPixel", verticalPixel));
        textSize = Float.parseFloat(this.get("textSize", textSize));
        timeMultiplier = Integer.parseInt(this.get("timeMultiplier", timeMultiplier));
        tickScale = 1.0F / timeMultiplier;
        starSize = Float.parseFloat(this.get("starSize", starSize));
        sunSize = Float.parseFloat(this.get("sunSize", sunSize));
        moonSize = Float.parseFloat(this.get("moonSize", moonSize));
        sunTexture = this.get("sunTexture", sunTexture);
        moonTexture = this.get("moonTexture", moonTexture);
        sunBrightnessMod = Float.parseFloat(this.get("sunBrightnessMod", sunBrightnessMod));
        nightBrightnessMod = Float.parseFloat(this.get("nightBrightnessMod", nightBrightnessMod));
        skyColorMod = Float.parseFloat(this.get("skyColorMod", skyColorMod));
        starBrightnessMod = Float.parseFloat(this.get("starBrightnessMod", starBrightnessMod));
        sunriseSunsetColorsMod = Float.parseFloat(this.get("sunriseSunsetColorsMod", sunriseSunsetColorsMod));
        fogColorMod = Float.parseFloat(this.get("fogColorMod", fogColorMod));
        updateLightmap1L = Float.parseFloat(this.get("updateLightmap1L", updateLightmap1L));
        updateLightmap1R = Float.parseFloat(this.get("updateLightmap1R", updateLightmap1R));
        updateLightmap2L = Float.parseFloat(this.get("updateLightmap2L", updateLightmap2L));
        updateLightmap2R = Float.parseFloat(this.get("updateLightmap2R", updateLightmap2R));
        doesGuiPauseGame = this.get("doesGuiPauseGame", doesGuiPauseGame);

        if(!file.exists())
        {
            Writer out = new OutputStreamWriter(new FileOutputStream(file), "ISO-8859-1");
            out.write(this.configText.toString());
            out.close();
        }
    }

    /** The setting key as the file has it, or its default, noted for a new file. */
    private String get(String key, Object defaultValue)
    {
        String value = this.config.getProperty(key, String.valueOf(defaultValue)).trim();
        this.configText.append(key).append('=').append(value).append('\n');
        return value;
    }

    @Mod.EventHandler
    public void init(FMLInitializationEvent event)
    {
        proxy.init();
        proxy.registerRenderers();
    }

    /** The client world's next time: one step once TickHandler has counted timeMultiplier ticks. */
    public long tickC(WorldClient world, long time)
    {
        if(systemTime.equalsIgnoreCase("yes"))
        {
            TickHandler.ticksSinceStep = 0;
            return getSystemWorldTime();
        }
        if(TickHandler.ticksSinceStep < timeMultiplier)
        {
            return time;
        }
        TickHandler.ticksSinceStep = 0;
        return time + 1L;
    }

    /** The server world's next time: one step on every timeMultiplier-th tick of its total time. */
    public long tickS(WorldServer world, long time)
    {
        if(systemTime.equalsIgnoreCase("yes"))
        {
            return getSystemWorldTime();
        }
        return world.func_82737_E() % timeMultiplier == 0L ? time + 1L : time;
    }

    /** Where sleeping takes the time: 06:00 of the next day, or the clock's time under systemTime. */
    public long getDawnTime(long time)
    {
        if(systemTime.equalsIgnoreCase("yes"))
        {
            return getSystemWorldTime();
        }
        return (time / 24000L + 1L) * 24000L;
    }

    /**
     * The world time of the computer's local date and clock: day index 0 is 1 January 2000, and
     * a tick is 3.6 seconds.
     */
    private static long getSystemWorldTime()
    {
        LocalDateTime now = LocalDateTime.now();
        long days = now.toLocalDate().toEpochDay() - LocalDate.of(2000, 1, 1).toEpochDay();
        return days * 24000L + now.toLocalTime().toSecondOfDay() * 10L / 36L - 6000L;
    }

    /**
     * The world time with the ticks counted since the last step and the partial tick, as a share
     * of a step, so the sun moves smoothly while the time waits. The clock's time takes neither.
     */
    private double getExactTime(long worldTime, float partialTicks)
    {
        if(systemTime.equalsIgnoreCase("yes"))
        {
            return worldTime;
        }
        return worldTime + (TickHandler.ticksSinceStep + partialTicks) / timeMultiplier;
    }

    /** The sun's angle over the day: 0.75 at tick 0 (sunrise), 0 at noon, 0.25 at sunset, 0.5 at midnight. */
    public float calculateCelestialAngle(long worldTime, float partialTicks)
    {
        double angle = this.getExactTime(worldTime, partialTicks) % 24000.0D / 24000.0D - 0.25D;
        return (float)(angle < 0.0D ? angle + 1.0D : angle);
    }

    /** A sine over the year: 0 at the March equinox, 1 at the June solstice, -1 at the December solstice. */
    public float getSeasonVector(long worldTime)
    {
        return this.getSeasonVector((double)worldTime);
    }

    private float getSeasonVector(double worldTime)
    {
        double days = (worldTime + 6000.0D) / 24000.0D;
        return (float)Math.sin(2.0D * Math.PI * (days / (seasonLength * 4.0D) - MARCH_EQUINOX));
    }

    /** The sky's tilt in degrees: minus the sun's declination, which is the axial tilt times the season vector. */
    public float getSunTilt(float partialTicks)
    {
        long worldTime = mc.field_71441_e.func_72820_D();
        return -AXIAL_TILT * this.getSeasonVector(this.getExactTime(worldTime, partialTicks));
    }

    /** Works out the sky's tilt for the frame from the client world's time. */
    public void setSunDeclination(float partialTicks)
    {
        this.sunTilt = this.getSunTilt(partialTicks);
    }

    /**
     * Turns the sky by sign times the frame's tilt, -1 undoing +1. The axis runs east-west once
     * the day's turn is applied, so a positive declination moves the sun's arc north.
     */
    public void setSunRotation(float partialTicks, int sign)
    {
        GL11.glRotatef(sign * this.sunTilt, 0.0F, 0.0F, -1.0F);
    }

    public static float getStarSize()
    {
        return starSize;
    }

    public static float getSunSize()
    {
        return sunSize;
    }

    public static float getMoonSize()
    {
        return moonSize;
    }

    public static ResourceLocation getSunTexture()
    {
        return new ResourceLocation(sunTexture);
    }

    public static ResourceLocation getMoonTexture()
    {
        return new ResourceLocation(moonTexture);
    }

    public static float getSunBrightnessMod()
    {
        return sunBrightnessMod;
    }

    public static float getNightBrightnessMod()
    {
        return nightBrightnessMod;
    }

    public static float getSkyColorMod()
    {
        return skyColorMod;
    }

    public static float getStarBrightnessMod(float constant)
    {
        return constant * starBrightnessMod;
    }

    public static float getSunriseSunsetColorsMod()
    {
        return sunriseSunsetColorsMod;
    }

    public static float getFogColorMod()
    {
        return fogColorMod;
    }

    public static float getLightmapMod(String key)
    {
        switch(key)
        {
            case "updateLightmap1L":
                return updateLightmap1L;
            case "updateLightmap1R":
                return updateLightmap1R;
            case "updateLightmap2L":
                return updateLightmap2L;
            case "updateLightmap2R":
                return updateLightmap2R;
            default:
                throw new IllegalArgumentException(key);
        }
    }

    public static boolean doesGuiPauseGame()
    {
        return doesGuiPauseGame.equalsIgnoreCase("yes");
    }
}
