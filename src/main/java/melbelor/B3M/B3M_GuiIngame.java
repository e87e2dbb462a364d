/*
 * Adds a world clock and calendar overlay and extra debug-text lines on the client.
 * renderGameOverlay is the single entry point. For a non-cancelable ALL event, it calls getHudData
 * to compute the time and date strings into static fields, builds a ScaledResolution, and then
 * calls showHUD to draw them. For a cancelable Text event while field_74330_P is set, it edits the
 * left and right line lists in place. The left list gets seed, time and celestial lines through
 * setLeftText and addLeftText, and the right list gets the mod version line. Each feature is gated
 * by a "yes" string read from B3M_Core.
 */
package melbelor.B3M;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.entity.Entity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraft.world.storage.WorldInfo;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import org.lwjgl.opengl.GL11;

@SideOnly(Side.CLIENT)
public class B3M_GuiIngame
{
    /**
     * Static, so the Minecraft instance stored by the latest constructor call is shared by every
     * instance.
     */
    private static Minecraft mc;
    private World world;

    /**
     * Set by the constructor only when Minecraft declares a no-argument isReducedDebug method;
     * isReducedDebug checks it before calling func_189648_am.
     */
    private static boolean isReducedDebugExists = false;
    private static boolean moreInfo = true;

    private static long worldTime;
    /**
     * currentTime and currentDate are the strings showHUD draws. getHudData rebuilds currentTime
     * on every call but assigns currentDate only in its date branches, so with other settings
     * currentDate keeps its last value or stays null.
     */
    private static String currentTime;
    private static String currentDate;
    private static int currentHours;
    private static int currentMins;
    private static int currentDay;

    /**
     * Rebuilt just before each showHUD call, so the unscaling and getScale use current values.
     */
    private static ScaledResolution scaledResolution;

    public B3M_GuiIngame(Minecraft minecraft)
    {
        this.mc = minecraft;

        // getDeclaredMethods does not return inherited methods, so the flag is set only when
        // Minecraft itself declares the method.
        Method[] methods = Minecraft.class.getDeclaredMethods();
        for(int i = 0; i < methods.length; ++i)
        {
            Method method = methods[i];
            if(method.getName().equals("isReducedDebug") && method.getParameterTypes().length == 0)
            {
                isReducedDebugExists = true;
            }
        }
    }

    @SubscribeEvent
    public void renderGameOverlay(RenderGameOverlayEvent event)
    {
        // Any value of enabled other than "yes" (case-insensitive) skips both the clock and the
        // debug edits.
        if(!B3M_Core.enabled.equalsIgnoreCase("yes"))
        {
            return;
        }

        // The clock needs getHudData to return true, which happens only when field_71441_e is
        // non-null. showHUD reads the strings getHudData just built, so the order getHudData,
        // ScaledResolution, showHUD matters.
        if(event.getType() == RenderGameOverlayEvent.ElementType.ALL && !event.isCancelable())
        {
            if(B3M_Core.showClock.equalsIgnoreCase("yes"))
            {
                if(this.getHudData())
                {
                    this.scaledResolution = new ScaledResolution(this.mc);
                    this.showHUD();
                }
            }
        }
        else if(event.getType() == RenderGameOverlayEvent.ElementType.TEXT && event.isCancelable() && this.mc.field_71474_y.field_74330_P && event instanceof RenderGameOverlayEvent.Text)
        {
            ArrayList<String> left = ((RenderGameOverlayEvent.Text) event).getLeft();

            if(!this.isReducedDebug())
            {
                // Extra left lines go after the "Looking at: " line if present, else after "Local
                // Difficulty: ", else at the end of the list.
                int lookingAtPos = this.getIndexInArray(left, "Looking at: ", "startsWith");
                if(lookingAtPos == -1)
                {
                    lookingAtPos = this.getIndexInArray(left, "Local Difficulty: ", "startsWith");
                }

                this.setLeftText(left, lookingAtPos);

                // Runs after setLeftText, so the indices here cover the inserted lines too;
                // matching lines are rewritten in place and the list size does not change.
                for(int i = 0; i < left.size(); i++)
                {
                    String leftText = left.get(i);
                    if(leftText != null && leftText.startsWith("Facing: "))
                    {
                        Entity entity = this.mc.func_175606_aa();
                        EnumFacing facing = entity.func_174811_aO();
                        String direction = "Unknown";
                        if(facing == EnumFacing.NORTH)
                        {
                            direction = "Towards negative Z";
                        }
                        else if(facing == EnumFacing.SOUTH)
                        {
                            direction = "Towards positive Z";
                        }
                        else if(facing == EnumFacing.WEST)
                        {
                            direction = "Towards negative X";
                        }
                        else if(facing == EnumFacing.EAST)
                        {
                            direction = "Towards positive X";
                        }
                        // Adding 540 and taking the remainder shifts field_70177_z by half a turn
                        // into 0 to 360 for values above -540: 0 gives 180 and -90 gives 450 % 360
                        // = 90.
                        float heading = (entity.field_70177_z + 540) % 360;
                        // Example: with field_70177_z 0 and field_70125_A 30 facing NORTH, the
                        // line becomes "Facing: NORTH (Towards negative Z) (180.00 / -30.0)".
                        left.set(i, String.format("Facing: %s (%s) (%.2f / %.1f)",
                                facing.name(), direction, heading, (-entity.field_70125_A % 360)));
                    }
                    else if(leftText != null && leftText.startsWith("Local Difficulty: "))
                    {
                        // Keeps the text before the first " (" and collapses "//" to "/", so
                        // "Local Difficulty: A // B (C)" becomes "Local Difficulty: A / B". The
                        // line must contain " (", since indexOf would give -1 and substring would
                        // throw.
                        left.set(i, leftText.substring(0, leftText.indexOf(" (")).replace("//", "/"));
                    }
                }
            }
            else
            {
                // In reduced debug the time block goes after the "Chunk-relative: " line or at the
                // end; addLeftText itself leaves out the seed and the extra celestial lines in
                // this mode.
                int targetBlockPos = this.getIndexInArray(left, "Chunk-relative: ", "startsWith");

                this.setLeftText(left, targetBlockPos);
            }

            ArrayList<String> right = ((RenderGameOverlayEvent.Text) event).getRight();

            // The version line goes right after the first line ending in " active", or at the
            // bottom when no such line exists.
            int modInfoPos = this.getIndexInArray(right, " active", "endsWith");
            if(modInfoPos != -1)
            {
                // Copying, clearing and re-adding keeps the same list object that getRight
                // returned, with the version lines inserted after index modInfoPos.
                ArrayList<String> listR = new ArrayList<String>();
                listR.addAll(right);
                right.clear();
                for(int j = 0; j < listR.size(); j++)
                {
                    right.add(listR.get(j));
                    if(j == modInfoPos)
                    {
                        this.addRightText(right);
                    }
                }
            }
            else
            {
                this.addRightText(right);
            }
        }
    }

    private void setLeftText(ArrayList<String> left, int textPos)
    {
        if(textPos != -1)
        {
            ArrayList<String> listL = new ArrayList<String>();
            listL.addAll(left);
            left.clear();
            for(int i = 0; i < listL.size(); i++)
            {
                left.add(listL.get(i));
                if(i == textPos)
                {
                    this.addLeftText(left);
                    left.add("");
                }
            }
        }
        else
        {
            this.addLeftText(left);
        }
    }

    private void addLeftText(ArrayList<String> left)
    {
        // Hours and days are offset by 6000 ticks so tick 0 reads 06:00 on day 1, and each 1000
        // ticks map to 60 minutes. Example: 18500 gives hours (24500 % 24000) / 1000 = 0, minutes
        // 500 * 60 / 1000 = 30 and day 24500 / 24000 + 1 = 2, shown as "Time: 00:30 (18500) Day:
        // 2".
        long worldTime = this.mc.field_71441_e.func_72912_H().func_76073_f();
        int varHours = (int)(((worldTime + 6000L) % 24000L) / 1000L);
        int varMins = (int)(worldTime % 1000L * 60L / 1000L);
        int varDays = (int)((worldTime + 6000L) / 24000L) + 1;

        // The seed comes from the first entry of field_71305_c and is added only when func_71401_C
        // is non-null and reduced debug is off; a seed of 0 is not shown.
        if(!this.isReducedDebug() && this.mc.func_71401_C() != null)
        {
            WorldServer currentServer = this.mc.func_71401_C().field_71305_c[0];
            if(currentServer.func_72905_C() != 0L)
            {
                left.add("Seed: " + currentServer.func_72905_C());
            }
        }
        left.add("");
        left.add(String.format("Time: %02d:%02d (%d) Day: %d", varHours, varMins, worldTime, varDays));
        if(this.moreInfo && !this.isReducedDebug())
        {
            left.add(String.format("Multiplier: %d (%s)", B3M_Core.timeMultiplier, B3M_Core.tickScale));
            left.add(String.format("CelestialAngle: %.5f, SeasonVector: %.5f", B3M_Core.getInstance().calculateCelestialAngle(worldTime, 0.0F), B3M_Core.getInstance().getSeasonVector(worldTime)));
            left.add(String.format("SunDeclination: %.2f", -B3M_Core.getInstance().getSunTilt(0.0F)));
        }
    }

    private boolean isReducedDebug()
    {
        return this.isReducedDebugExists && this.mc.func_189648_am();
    }

    private void addRightText(ArrayList<String> right)
    {
        right.add("");
        right.add(String.format("%s %s-%s", ModInfo.modId, ModInfo.modVersion, ModInfo.modBuild));
    }

    /**
     * Returns the first index whose non-null text passes the test that posType names; any other
     * posType means exact equality. Returns -1 when nothing matches or the list is empty.
     */
    private int getIndexInArray(ArrayList<String> list, String searchText, String posType)
    {
        if(posType.equals("startsWith"))
        {
            for (int i = 0; i < list.size(); i++)
            {
                String text = list.get(i);
                if (text != null && text.startsWith(searchText))
                {
                    return i;
                }
            }
        }
        else if(posType.equals("endsWith"))
        {
            for (int i = 0; i < list.size(); i++)
            {
                String text = list.get(i);
                if (text != null && text.endsWith(searchText))
                {
                    return i;
                }
            }
        }
        else if(posType.equals("contains"))
        {
            for (int i = 0; i < list.size(); i++)
            {
                String text = list.get(i);
                if (text != null && text.contains(searchText))
                {
                    return i;
                }
            }
        }
        else
        {
            for (int i = 0; i < list.size(); i++)
            {
                String text = list.get(i);
                if (text != null && text.equals(searchText))
                {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Returns false without touching the cached strings when field_71441_e is null, so the caller
     * skips showHUD.
     */
    private boolean getHudData()
    {
        this.world = this.mc.field_71441_e;
        if (this.world != null)
        {
            WorldInfo worldInfo = this.world.func_72912_H();

            long worldTime = worldInfo.func_76073_f();
            int h = (int)(((worldTime + 6000L) % 24000L) / 1000L);
            int m = (int)(worldTime % 1000L * 60L / 1000L);
            // Unlike in addLeftText, d has no +1, so days are zero-based here and the +1 is added
            // when displayed: tick 0 gives d = 0, shown as day 1.
            int d = (int)((worldTime + 6000L) / 24000L);
            this.worldTime = worldTime;
            this.currentHours = h;
            this.currentMins = m;
            this.currentDay = d;

            // GregorianCalendar is lenient by default, so a DAY_OF_YEAR past the year's length
            // rolls into later years. With systemTime set, day 0 is 1 January 2000.
            GregorianCalendar date = new GregorianCalendar();
            date.set(Calendar.YEAR, 2000);
            date.set(Calendar.DAY_OF_YEAR, this.currentDay + 1);

            if (B3M_Core.showTimeLabel.equalsIgnoreCase("yes"))
            {
                if(B3M_Core.showDay.equalsIgnoreCase("yes"))
                {
                    // With showDayOfYear on, the day shown is the calendar's day of year when
                    // systemTime is set, otherwise the day within a year of (int)(seasonLength *
                    // 4) days. Example: seasonLength 91.25 gives a 365-day year, so currentDay 400
                    // shows 400 % 365 + 1 = 36.
                    this.currentTime = String.format("%s §f%d:%02d §r- %s§f %d",
                            new TextComponentTranslation("text.B3M.time").func_150254_d(),
                            this.currentHours,
                            this.currentMins,
                            new TextComponentTranslation("text.B3M.day").func_150254_d(),
                            B3M_Core.showDayOfYear.equalsIgnoreCase("yes") ? B3M_Core.systemTime.equalsIgnoreCase("yes") ? date.get(Calendar.DAY_OF_YEAR) : currentDay % (int)(B3M_Core.seasonLength * 4F) + 1 : currentDay + 1);
                }
                else
                {
                    this.currentTime = String.format("%s §f%d:%02d",
                            new TextComponentTranslation("text.B3M.time").func_150254_d(),
                            this.currentHours,
                            this.currentMins);
                }
            }
            else
            {
                if(B3M_Core.showDay.equalsIgnoreCase("yes"))
                {
                    this.currentTime = String.format("§f%d:%02d §r- %s§f %d",
                            this.currentHours,
                            this.currentMins,
                            new TextComponentTranslation("text.B3M.day").func_150254_d(),
                            B3M_Core.showDayOfYear.equalsIgnoreCase("yes") ? B3M_Core.systemTime.equalsIgnoreCase("yes") ? date.get(Calendar.DAY_OF_YEAR) : currentDay % (int)(B3M_Core.seasonLength * 4F) + 1 : currentDay + 1);
                }
                else
                {
                    this.currentTime = String.format("§f%d:%02d", this.currentHours, this.currentMins);
                }
            }

            if(B3M_Core.showDate.equalsIgnoreCase("yes"))
            {
                if(B3M_Core.systemTime.equalsIgnoreCase("yes"))
                {
                    if(this.mc.field_71474_y.field_74363_ab.equalsIgnoreCase("ru_RU"))
                    {
                        // The month name comes from the keys text.B3M.month1 to text.B3M.month12
                        // (Calendar.MONTH is zero-based, hence the +1) and replaces the #
                        // placeholder.
                        String monthText = new SimpleDateFormat("d # yyyy").format(date.getTime()).replace("#",
                                new TextComponentTranslation("text.B3M.month" + (date.get(Calendar.MONTH) + 1)).func_150254_d());
                        this.currentDate = String.format("§f%s", monthText);
                    }
                    else
                    {
                        this.currentDate = String.format("§f%s", new SimpleDateFormat("d MMMM yyyy").format(date.getTime()));
                    }
                }
                else
                {
                    // Without systemTime, a date is built only when the truncated year holds at
                    // least 365 days; shorter settings leave currentDate untouched.
                    if (B3M_Core.seasonLength >= 91.25F)
                    {
                        // The day of year is placed in 2014 and the year number is computed
                        // separately. Example: currentDay 400 with a 365-day year gives day 36,
                        // rendered as 5 February, and year 400 / 365 + startYear = startYear + 1.
                        date.set(Calendar.YEAR, 2014);
                        date.set(Calendar.DAY_OF_YEAR, this.currentDay % (int)(B3M_Core.seasonLength * 4F) + 1);
                        if(this.mc.field_71474_y.field_74363_ab.equalsIgnoreCase("ru_RU"))
                        {
                            String monthText = new SimpleDateFormat("d # ").format(date.getTime()).replace("#",
                                    new TextComponentTranslation("text.B3M.month" + (date.get(Calendar.MONTH) + 1)).func_150254_d());
                            this.currentDate = String.format("§f%s%04d", monthText, this.currentDay / (int)(B3M_Core.seasonLength * 4F) + B3M_Core.startYear);
                        }
                        else
                        {
                            this.currentDate = String.format("§f%s%04d", new SimpleDateFormat("d MMMM ").format(date.getTime()), this.currentDay / (int)(B3M_Core.seasonLength * 4F) + B3M_Core.startYear);
                        }
                    }
                }
            }

            return true;
        }

        return false;
    }

    private void showHUD()
    {
        // The clock is drawn only while field_74330_P is false, the opposite of what the Text
        // branch requires.
        if(B3M_Core.showClock.equalsIgnoreCase("yes") && !this.mc.field_71474_y.field_74330_P && this.world != null)
        {
            FontRenderer fontRenderer = this.mc.field_71466_p;

            // Push and pop bracket both scale calls, so they do not affect later overlay drawing.
            GL11.glPushMatrix();
            // Undo the GUI scale so the clock is drawn in raw screen pixels
            GL11.glScaled(1.0 / scaledResolution.func_78325_e(), 1.0 / scaledResolution.func_78325_e(), 1.0);
            float scale = this.getScale(scaledResolution);
            GL11.glScalef(scale, scale, 1.0F);

            int horizontalPixel = B3M_Core.horizontalPixel;
            int verticalPixel = B3M_Core.verticalPixel;

            int textWidth = fontRenderer.func_78256_a(this.currentTime);

            // In the scaled space, x is clamped between 2 and field_71443_c / scale minus the text
            // width minus 2, and y between 2 and field_71440_d / scale minus 10. The upper bound
            // is tested first.
            if(horizontalPixel > (int)(this.mc.field_71443_c / scale) - textWidth - 2)
            {
                horizontalPixel = (int)(this.mc.field_71443_c / scale) - textWidth - 2;
            }
            else if(horizontalPixel < 2)
            {
                horizontalPixel = 2;
            }

            if(verticalPixel > (int)(this.mc.field_71440_d / scale) - 10)
            {
                verticalPixel = (int)(this.mc.field_71440_d / scale) - 10;
            }
            else if(verticalPixel < 2)
            {
                verticalPixel = 2;
            }

            fontRenderer.func_175063_a(this.currentTime, horizontalPixel, verticalPixel, 0xFFE000);

            if(B3M_Core.showDate.equalsIgnoreCase("yes") && this.currentDate != null)
            {
                // The date line sits 10 units below the clamped clock position.
                verticalPixel += 10;
                fontRenderer.func_175063_a(this.currentDate, horizontalPixel, verticalPixel, 0xFFE000);
            }
            GL11.glPopMatrix();
        }
    }

    private float getScale(ScaledResolution scaledResolution)
    {
        // When func_152349_b is true, the scale is fixed at 2 and textSize is not applied.
        if(this.mc.func_152349_b())
        {
            return 2.0F;
        }

        // Halves the GUI factor, rounding up: factors 1 and 2 give 1, and factors 3 and 4 give 2.
        int scale = scaledResolution.func_78325_e() + 1 >> 1;
        if(this.mc.field_71474_y.field_74335_Z == 2)
        {
            int scaleStep;
            // Finds the largest step for which (step + 1) * 320 and (step + 1) * 240 fit within
            // field_71443_c and field_71440_d. With 1920 by 1080 it stops at 4, giving (4 + 1) >>
            // 1 = 2.
            for(scaleStep = 1; this.mc.field_71443_c >= (scaleStep + 1) * 320 && this.mc.field_71440_d >= (scaleStep + 1) * 240; ++scaleStep) {}
            scale = scaleStep + 1 >> 1;
        }
        return scale * B3M_Core.textSize;
    }
}
