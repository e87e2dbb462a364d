// Stand-in for the game's main class, run by Launch through the transforming class loader. It
// loads the mod, plays a short single-player session and prints what a player would see: the
// world times, the sky values, the sky's draw calls, the strings drawn on screen and the debug
// screen's lists. Options: --mod (jar or folder), --gameDir, --time (world time), --ticks,
// --lang, --debug, --reducedDebug, --sleep (all players asleep), --seed, --yaw, --pitch,
// --width, --height, --guiScale.
package net.minecraft.client.main;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiListWorldSelectionEntry;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.EntityRenderer;
import net.minecraft.client.renderer.RenderGlobal;
import net.minecraft.client.resources.AbstractResourcePack;
import net.minecraft.client.resources.FileResourcePack;
import net.minecraft.client.resources.FolderResourcePack;
import net.minecraft.client.resources.LanguageManager;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.server.integrated.IntegratedServer;
import net.minecraft.world.WorldServer;
import net.minecraft.world.storage.WorldInfo;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.gameevent.TickEvent;

import org.lwjgl.opengl.GL11;

import static net.minecraft.launchwrapper.Launch.option;

public class Main
{
    public static void main(String[] args) throws Exception
    {
        File mod = new File(option(args, "--mod", "target/classes"));
        File gameDir = new File(option(args, "--gameDir", "run"));
        long time = Long.parseLong(option(args, "--time", "0"));
        int ticks = Integer.parseInt(option(args, "--ticks", "20"));
        Minecraft mc = new Minecraft(Integer.parseInt(option(args, "--width", "854")), Integer.parseInt(option(args, "--height", "480")));
        mc.field_71474_y.field_74363_ab = option(args, "--lang", "en_US");
        mc.field_71474_y.field_74330_P = flag(args, "--debug");
        mc.field_71474_y.field_74335_Z = Integer.parseInt(option(args, "--guiScale", "0"));
        mc.reducedDebug = flag(args, "--reducedDebug");
        mc.player = new EntityLivingBase(Float.parseFloat(option(args, "--yaw", "0")), Float.parseFloat(option(args, "--pitch", "0")));
        System.out.println("Game folder " + gameDir + ", language " + mc.field_71474_y.field_74363_ab + ", display " + mc.field_71443_c + "x" + mc.field_71440_d);

        Loader.loadMods(mod, new File(gameDir, "config"));
        AbstractResourcePack pack = mod.isDirectory() ? new FolderResourcePack(mod) : new FileResourcePack(mod);
        System.out.println("Resource pack " + mod.getName() + ": domains " + pack.func_110587_b());
        LanguageManager.load(pack, mc.field_71474_y.field_74363_ab);

        WorldServer server = new WorldServer(new WorldInfo(time, Long.parseLong(option(args, "--seed", "1234"))));
        server.playersSleeping = flag(args, "--sleep");
        mc.integratedServer = new IntegratedServer(server);
        WorldClient world = new WorldClient(new WorldInfo(time, 0L));
        mc.field_71441_e = world;
        // Unlike the game, which ticks until it is closed and runs its integrated server on a
        // thread of its own, this loop runs exactly --ticks ticks (20 by default), with client and
        // server taking turns on one thread.
        for (int i = 0; i < ticks; i++)
        {
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            mc.integratedServer.tick();
            world.func_72835_b();
            // The server sends the client its time once a second.
            if (server.func_82737_E() % 20L == 0L)
            {
                world.func_72877_b(server.func_72820_D());
            }
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        }
        System.out.println("Ticks " + ticks + ": server world time " + time + " -> " + server.func_72820_D() + ", client world time " + time + " -> " + world.func_72820_D());

        float angle = world.func_72826_c(0.0F);
        float[] glow = world.provider.func_76560_a(angle, 0.0F);
        EntityRenderer entityRenderer = new EntityRenderer(mc);
        entityRenderer.func_78464_a();
        entityRenderer.func_78472_g(0.0F);
        System.out.println(String.format("Celestial angle: %.5f%nSun brightness: %.3f%nSky colour: %s%nStar brightness: %.3f%nSunrise colours: %s%nFog colour: %s",
                angle, world.getSunBrightnessBody(0.0F), world.getSkyColorBody(mc.player, 0.0F), world.getStarBrightnessBody(0.0F),
                glow == null ? "none" : Arrays.toString(glow), world.provider.func_76562_b(angle, 0.0F)));
        System.out.println(String.format("Lightmap: %s%nFog reach: %.3f (render distance %d)%nA screen pauses the game: %s",
                Arrays.toString(entityRenderer.lightmapColor), entityRenderer.fogReach, mc.field_71474_y.renderDistanceChunks, new GuiScreen().func_73868_f()));

        GL11.calls.clear();
        new RenderGlobal(world).func_174976_a(0.0F, 2);
        System.out.println("Sky drawn: " + GL11.calls);

        ArrayList<String> left = new ArrayList<String>();
        ArrayList<String> right = new ArrayList<String>();
        if (mc.field_71474_y.field_74330_P)
        {
            left.add("Minecraft 1.9.4 (stand-in)");
            if (mc.isReducedDebug())
            {
                left.add("Chunk-relative: 0 4 0");
            }
            else
            {
                left.add("XYZ: 0.500 / 64.000 / 0.500");
                left.add("Facing: " + mc.player.func_174811_aO().name().toLowerCase() + " (" + mc.player.field_70177_z + " / " + mc.player.field_70125_A + ")");
                left.add("Local Difficulty: 0.75 // 0.00 (Day " + world.func_72820_D() / 24000L + ")");
                left.add("Looking at: 0 63 0");
            }
            right.add("Java: " + System.getProperty("java.version"));
            right.add("");
            // The mod count and the blank line are fixed as well, so with --debug the right column
            // starts with these four lines before the overlay events run.
            right.add("1 mods loaded, 1 mods active");
            right.add("Display: " + mc.field_71443_c + "x" + mc.field_71440_d);
        }
        GL11.calls.clear();
        MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Pre(RenderGameOverlayEvent.ElementType.ALL));
        MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Text(left, right));
        MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Post(RenderGameOverlayEvent.ElementType.ALL));
        System.out.println("Overlay GL calls: " + GL11.calls);
        for (String line : left)
        {
            System.out.println("Debug left: " + line);
        }
        for (String line : right)
        {
            System.out.println("Debug right: " + line);
        }
        System.out.println("World list: " + new GuiListWorldSelectionEntry("New World", System.currentTimeMillis()).getDescription());
    }

    private static boolean flag(String[] args, String name)
    {
        return Arrays.asList(args).contains(name);
    }
}
