// Stand-in for LWJGL's GL11: no renderer here, each matrix call is only recorded in calls, which
// the launcher prints.
package org.lwjgl.opengl;

import java.util.ArrayList;
import java.util.List;

public class GL11
{
    public static final List<String> calls = new ArrayList<String>();

    public static void glPushMatrix()
    {
        calls.add("glPushMatrix()");
    }

    public static void glPopMatrix()
    {
        calls.add("glPopMatrix()");
    }

    public static void glScaled(double x, double y, double z)
    {
        calls.add(String.format("glScaled(%.3f, %.3f, %.3f)", x, y, z));
    }

    public static void glScalef(float x, float y, float z)
    {
        calls.add(String.format("glScalef(%.3f, %.3f, %.3f)", x, y, z));
    }

    public static void glRotatef(float angle, float x, float y, float z)
    {
        calls.add(String.format("glRotatef(%.3f, %.1f, %.1f, %.1f)", angle, x, y, z));
    }
}
