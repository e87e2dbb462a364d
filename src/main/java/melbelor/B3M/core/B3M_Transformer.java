/*
 * Rewrites the bytecode of a fixed set of game classes as the launch wrapper loads them, so that
 * time, sky, lighting, pause and resource-domain values come from static or instance methods of
 * melbelor/B3M/B3M_Core. transform matches the mapped class name and sends the raw bytes to one
 * patch method per class. Each patch method parses the bytes into an ASM ClassNode, finds target
 * methods and instructions through InsnFinder, splices, replaces or removes instructions by list
 * position, and serialises the node again. Positions are counted in the live instruction list, so
 * every insert or removal shifts what later offsets in the same method point at, and the order of
 * the steps inside each patch matters. Searches in one method are chained: each search takes the
 * previous hit, through nextIndex, as its starting position, so constants are matched in their
 * order of appearance.
 */
package melbelor.B3M.core;

import net.minecraft.launchwrapper.IClassTransformer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.FrameNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

public class B3M_Transformer implements IClassTransformer {

    private static Logger logger = LogManager.getLogger("B3M Transformer");
    /**
     * Dotted class names compared with transform's newName argument; the patches themselves write
     * internal slash-form names inline.
     */
    private static final String worldClientClass = "net.minecraft.client.multiplayer.WorldClient";
    private static final String worldServerClass = "net.minecraft.world.WorldServer";
    private static final String resourceLocationClass = "net.minecraft.util.ResourceLocation";
    private static final String renderGlobalClass = "net.minecraft.client.renderer.RenderGlobal";
    private static final String worldClass = "net.minecraft.world.World";
    private static final String worldProviderClass = "net.minecraft.world.WorldProvider";
    private static final String entityRendererClass = "net.minecraft.client.renderer.EntityRenderer";
    private static final String guiScreenClass = "net.minecraft.client.gui.GuiScreen";
    private static final String fileResourcePackClass = "net.minecraft.client.resources.FileResourcePack";
    private static final String folderResourcePackClass = "net.minecraft.client.resources.FolderResourcePack";

    /**
     * Any matched class is always re-serialised through createBytes, even if none of its patches
     * found their target; the boolean passed on is true when the raw name differs from the mapped
     * one, and it picks the func_/field_ member names over the readable ones.
     */
    @Override
    public byte[] transform(String name, String newName, byte[] bytes) {
        // the environment is obfuscated when the raw name differs from the deobfuscated one
        if (newName.equals(worldClientClass)) {
            return this.transformWorldClient(bytes, !name.equals(newName));
        } else if (newName.equals(worldServerClass)) {
            return this.transformWorldServer(bytes, !name.equals(newName));
        } else if (newName.equals(resourceLocationClass)) {
            return this.transformResourceLocation(bytes, !name.equals(newName));
        } else if (newName.equals(renderGlobalClass)) {
            return this.transformRenderGlobal(bytes, !name.equals(newName));
        } else if (newName.equals(worldClass)) {
            return this.transformWorld(bytes, !name.equals(newName));
        } else if (newName.equals(worldProviderClass)) {
            return this.transformWorldProvider(bytes, !name.equals(newName));
        } else if (newName.equals(entityRendererClass)) {
            return this.transformEntityRenderer(bytes, !name.equals(newName));
        } else if (newName.equals(guiScreenClass)) {
            return this.transformGuiScreen(bytes, !name.equals(newName));
        } else if (newName.equals(fileResourcePackClass)) {
            return this.transformFileResourcePack(bytes, !name.equals(newName));
        } else if (newName.equals(folderResourcePackClass)) {
            return this.transformFolderResourcePack(bytes, !name.equals(newName));
        }

        // Classes outside the list pass through as the same array, untouched.
        return bytes;
    }

    /**
     * Routes the client world's time update through B3M_Core.tickC, which gets the world and its
     * current time and returns the long that the method then works with.
     */
    private byte[] transformWorldClient(byte[] bytes, boolean obfuscated) {
        ClassNode clazz = createClassNode(bytes);
        int index;
        InsnList newInsns;

        // Looks the method up by its readable name, its func_ name and its descriptor; a null
        // result skips the patch.
        MethodNode m = InsnFinder.getMethod(clazz, "tick", "func_72835_b", "()V");

        if (!isNull(m)) {
            index = InsnFinder.findInsnNode(m, Opcodes.INVOKEVIRTUAL, "net/minecraft/client/multiplayer/WorldClient", obfuscated ? "func_72820_D" : "getWorldTime", "()J");

            if (index > -1) {
                // Steps back one instruction from the getWorldTime call, to the instruction that
                // feeds it; the new code goes in front of that.
                index--;
                newInsns = new InsnList();
                newInsns.add(new MethodInsnNode(Opcodes.INVOKESTATIC, "melbelor/B3M/B3M_Core", "getInstance", "()Lmelbelor/B3M/B3M_Core;", false));
                newInsns.add(new VarInsnNode(Opcodes.ALOAD, 0));
                newInsns.add(new VarInsnNode(Opcodes.ALOAD, 0));
                newInsns.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, "net/minecraft/client/multiplayer/WorldClient", obfuscated ? "func_72820_D" : "getWorldTime", "()J", false));
                newInsns.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, "melbelor/B3M/B3M_Core", "tickC", "(Lnet/minecraft/client/multiplayer/WorldClient;J)J", false));
                // Five instructions are inserted, so the instruction that stood at index now sits
                // at index + 5.
                InsnFinder.insertBefore(m, index, newInsns);
                // Removes that instruction and the three after it, replacing the original time
                // expression with the tickC result; inserting first and removing at the shifted
                // offset keeps both steps pointing at the intended nodes.
                InsnFinder.removeInsnNodes(m, index + 5, 4);
            }
        }

        // COMPUTE_MAXS recomputes stack depth for the added pushes; no branch targets were added,
        // so frames stay as read.
        return createBytes(clazz, ClassWriter.COMPUTE_MAXS);
    }

    /**
     * Makes two changes in the server world's tick, both around WorldInfo.getWorldTime calls: the
     * first call site gets its arithmetic replaced by B3M_Core.getDawnTime, the second has its
     * value passed through B3M_Core.tickS together with the world.
     */
    private byte[] transformWorldServer(byte[] bytes, boolean obfuscated) {
        ClassNode clazz = createClassNode(bytes);
        int index;
        InsnList newInsns1, newInsns2;

        MethodNode m = InsnFinder.getMethod(clazz, "tick", "func_72835_b", "()V");

        if (!isNull(m)) {
            index = InsnFinder.findInsnNode(m, Opcodes.INVOKEVIRTUAL, "net/minecraft/world/storage/WorldInfo", obfuscated ? "func_76073_f" : "getWorldTime", "()J");

            if (index > -1) {
                // Starts two instructions before the first getWorldTime call.
                index = index - 2;
                newInsns1 = new InsnList();
                newInsns2 = new InsnList();
                newInsns1.add(new MethodInsnNode(Opcodes.INVOKESTATIC, "melbelor/B3M/B3M_Core", "getInstance", "()Lmelbelor/B3M/B3M_Core;", false));
                newInsns2.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, "melbelor/B3M/B3M_Core", "getDawnTime", "(J)J", false));
                // After the one-instruction insert, index + 4 and index + 10 point two and eight
                // instructions past the original start; the two removals take out two and then
                // four instructions, and the getDawnTime call goes in at index + 4, where the
                // first removed pair stood.
                InsnFinder.insertBefore(m, index, newInsns1);
                InsnFinder.removeInsnNodes(m, index + 4, 2);
                InsnFinder.removeInsnNodes(m, index + 10, 4);
                InsnFinder.insertBefore(m, index + 4, newInsns2);
            }

            // The second lookup uses the extended findInsnNode form with arguments 1 and 0, unlike
            // the first.
            index = InsnFinder.findInsnNode(m, Opcodes.INVOKEVIRTUAL, "net/minecraft/world/storage/WorldInfo", obfuscated ? "func_76073_f" : "getWorldTime", "()J", 1, 0);

            if (index > -1) {
                index = index - 2;
                newInsns1 = new InsnList();
                newInsns2 = new InsnList();
                newInsns1.add(new MethodInsnNode(Opcodes.INVOKESTATIC, "melbelor/B3M/B3M_Core", "getInstance", "()Lmelbelor/B3M/B3M_Core;", false));
                newInsns1.add(new VarInsnNode(Opcodes.ALOAD, 0));
                newInsns2.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, "melbelor/B3M/B3M_Core", "tickS", "(Lnet/minecraft/world/WorldServer;J)J", false));
                // Here the removal runs before the inserts: it drops two instructions three places
                // after the start, then the two-instruction prefix shifts everything by two, so
                // index + 5 is the gap left by the removal, where tickS is placed.
                InsnFinder.removeInsnNodes(m, index + 3, 2);
                InsnFinder.insertBefore(m, index, newInsns1);
                InsnFinder.insertBefore(m, index + 5, newInsns2);
            }
        }

        return createBytes(clazz, ClassWriter.COMPUTE_MAXS);
    }

    /**
     * Patches the (int, String[]) constructor so that a domain equal to "B3M" skips the
     * lower-casing that every other domain gets.
     */
    private byte[] transformResourceLocation(byte[] bytes, boolean obfuscated) {
        ClassNode clazz = createClassNode(bytes);
        int index;
        InsnList newInsns;
        LabelNode l1, l2;

        MethodNode m = InsnFinder.getMethod(clazz, "<init>", "(I[Ljava/lang/String;)V");

        if (!isNull(m)) {
            // Two constructor shapes are handled: toLowerCase(Locale.ROOT), found here by its
            // GETSTATIC, and the no-argument toLowerCase in the else branch.
            index = InsnFinder.findInsnNode(m, Opcodes.GETSTATIC, "java/util/Locale", "ROOT", "Ljava/util/Locale;");

            if (index > -1) {
                newInsns = new InsnList();
                l1 = new LabelNode();
                // The jump target for the lower-cased path is read from absolute position 21
                // before any insert, so that slot must hold a LabelNode or the cast throws.
                l2 = (LabelNode) m.instructions.get(21);
                // The string about to be lower-cased is consumed by equals("B3M"); on a match
                // control jumps to l1, otherwise local 2 (the String[] parameter) element 0 is
                // pushed again so the original lower-casing still has its operand.
                newInsns.add(new LdcInsnNode("B3M"));
                newInsns.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, "java/lang/String", "equals", "(Ljava/lang/Object;)Z", false));
                newInsns.add(new JumpInsnNode(Opcodes.IFNE, l1));
                newInsns.add(new VarInsnNode(Opcodes.ALOAD, 2));
                newInsns.add(new InsnNode(Opcodes.ICONST_0));
                newInsns.add(new InsnNode(Opcodes.AALOAD));
                InsnFinder.insertBefore(m, index, newInsns);
                // With six instructions inserted, index + 8 is just past the GETSTATIC and
                // toLowerCase pair; the lower-cased path jumps to l2, while l1 reloads element 0
                // unchanged. Example: "B3M" stays "B3M" and "Foo" becomes "foo".
                newInsns = new InsnList();
                newInsns.add(new JumpInsnNode(Opcodes.GOTO, l2));
                newInsns.add(l1);
                // At l1 the only stack entry left is the object under construction, so the frame
                // records one ResourceLocation.
                newInsns.add(new FrameNode(Opcodes.F_SAME1, 0, null, 1, new Object[]{"net/minecraft/util/ResourceLocation"}));
                newInsns.add(new VarInsnNode(Opcodes.ALOAD, 2));
                newInsns.add(new InsnNode(Opcodes.ICONST_0));
                newInsns.add(new InsnNode(Opcodes.AALOAD));
                InsnFinder.insertBefore(m, index + 8, newInsns);
            } else {
                index = InsnFinder.findInsnNode(m, Opcodes.INVOKEVIRTUAL, "java/lang/String", "toLowerCase", "()Ljava/lang/String;");

                if (index > -1) {
                    newInsns = new InsnList();
                    l1 = new LabelNode();
                    // In this constructor shape the label is read from position 20, and index + 7
                    // is just past the single toLowerCase call.
                    l2 = (LabelNode) m.instructions.get(20);
                    newInsns.add(new LdcInsnNode("B3M"));
                    newInsns.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, "java/lang/String", "equals", "(Ljava/lang/Object;)Z", false));
                    newInsns.add(new JumpInsnNode(Opcodes.IFNE, l1));
                    newInsns.add(new VarInsnNode(Opcodes.ALOAD, 2));
                    newInsns.add(new InsnNode(Opcodes.ICONST_0));
                    newInsns.add(new InsnNode(Opcodes.AALOAD));
                    InsnFinder.insertBefore(m, index, newInsns);
                    newInsns = new InsnList();
                    newInsns.add(new JumpInsnNode(Opcodes.GOTO, l2));
                    newInsns.add(l1);
                    newInsns.add(new FrameNode(Opcodes.F_SAME1, 0, null, 1, new Object[]{"net/minecraft/util/ResourceLocation"}));
                    newInsns.add(new VarInsnNode(Opcodes.ALOAD, 2));
                    newInsns.add(new InsnNode(Opcodes.ICONST_0));
                    newInsns.add(new InsnNode(Opcodes.AALOAD));
                    InsnFinder.insertBefore(m, index + 7, newInsns);
                }
            }
        }

        // COMPUTE_FRAMES is requested because a new branch and label were added.
        return createBytes(clazz, ClassWriter.COMPUTE_MAXS | ClassWriter.COMPUTE_FRAMES);
    }

    /**
     * Replaces sky rendering constants and textures with values from B3M_Core, and brackets the
     * sun and moon drawing with setSunRotation calls.
     */
    private byte[] transformRenderGlobal(byte[] bytes, boolean obfuscated) {
        ClassNode clazz = createClassNode(bytes);
        int index;
        InsnList newInsns;

        MethodNode m = InsnFinder.getMethod(clazz, "renderStars", "func_180444_a", "(Lnet/minecraft/client/renderer/VertexBuffer;)V");

        if (!isNull(m)) {
            index = InsnFinder.findInsnNode(m, Opcodes.LDC, Float.valueOf(0.15F));

            if (index > -1) {
                // The 0.15F constant in renderStars is swapped in place for a getStarSize() call;
                // both push one float, so the stack shape is unchanged.
                InsnFinder.set(m, index, new MethodInsnNode(Opcodes.INVOKESTATIC, "melbelor/B3M/B3M_Core", "getStarSize", "()F", false));
            }
        }

        m = InsnFinder.getMethod(clazz, "renderSky", "func_174976_a", "(FI)V");

        if (!isNull(m)) {
            index = InsnFinder.findInsnNode(m, Opcodes.LDC, Float.valueOf(360.0F));

            if (index > -1) {
                newInsns = new InsnList();
                newInsns.add(new MethodInsnNode(Opcodes.INVOKESTATIC, "melbelor/B3M/B3M_Core", "getInstance", "()Lmelbelor/B3M/B3M_Core;", false));
                newInsns.add(new VarInsnNode(Opcodes.FLOAD, 1));
                newInsns.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, "melbelor/B3M/B3M_Core", "setSunDeclination", "(F)V", false));
                // setSunDeclination receives the method's first float argument, four instructions
                // ahead of the 360.0F constant, before the rotation that uses it.
                InsnFinder.insertBefore(m, index - 4, newInsns);
            }

            // Each later search starts from the previous hit, so the matches are the first 30.0F
            // after 360.0F, then SUN_TEXTURES after that, and so on; nextIndex turns a miss (-1)
            // into 0, so the next search covers the whole method.
            index = InsnFinder.findInsnNode(m, Opcodes.LDC, Float.valueOf(30.0F), 0, nextIndex(index));

            if (index > -1) {
                // The 30.0F constant is removed and setSunRotation(arg, 1) followed by
                // getSunSize() is put in its place, so the size slot is filled from getSunSize.
                InsnFinder.removeInsnNode(m, index);
                newInsns = new InsnList();
                newInsns.add(new MethodInsnNode(Opcodes.INVOKESTATIC, "melbelor/B3M/B3M_Core", "getInstance", "()Lmelbelor/B3M/B3M_Core;", false));
                newInsns.add(new VarInsnNode(Opcodes.FLOAD, 1));
                newInsns.add(new InsnNode(Opcodes.ICONST_1));
                newInsns.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, "melbelor/B3M/B3M_Core", "setSunRotation", "(FI)V", false));
                newInsns.add(new MethodInsnNode(Opcodes.INVOKESTATIC, "melbelor/B3M/B3M_Core", "getSunSize", "()F", false));
                InsnFinder.insertBefore(m, index, newInsns);
            }

            index = InsnFinder.findInsnNode(m, Opcodes.GETSTATIC, "net/minecraft/client/renderer/RenderGlobal", obfuscated ? "field_110928_i" : "SUN_TEXTURES", "Lnet/minecraft/util/ResourceLocation;", 0, nextIndex(index));

            if (index > -1) {
                // The static texture field read becomes a getSunTexture() call; both leave one
                // ResourceLocation on the stack.
                InsnFinder.set(m, index, new MethodInsnNode(Opcodes.INVOKESTATIC, "melbelor/B3M/B3M_Core", "getSunTexture", "()Lnet/minecraft/util/ResourceLocation;", false));
            }

            index = InsnFinder.findInsnNode(m, Opcodes.LDC, Float.valueOf(20.0F), 0, nextIndex(index));

            if (index > -1) {
                // Like the sun size, the 20.0F constant is replaced by getMoonSize().
                InsnFinder.removeInsnNode(m, index);
                newInsns = new InsnList();
                newInsns.add(new MethodInsnNode(Opcodes.INVOKESTATIC, "melbelor/B3M/B3M_Core", "getMoonSize", "()F", false));
                InsnFinder.insertBefore(m, index, newInsns);
            }

            index = InsnFinder.findInsnNode(m, Opcodes.GETSTATIC, "net/minecraft/client/renderer/RenderGlobal", obfuscated ? "field_110927_h" : "MOON_PHASES_TEXTURES", "Lnet/minecraft/util/ResourceLocation;", 0, nextIndex(index));

            if (index > -1) {
                InsnFinder.set(m, index, new MethodInsnNode(Opcodes.INVOKESTATIC, "melbelor/B3M/B3M_Core", "getMoonTexture", "()Lnet/minecraft/util/ResourceLocation;", false));
            }

            // Found after the moon texture, so this is the first Tessellator draw following it.
            index = InsnFinder.findInsnNode(m, Opcodes.INVOKEVIRTUAL, "net/minecraft/client/renderer/Tessellator", obfuscated ? "func_78381_a" : "draw", "()V", 0, nextIndex(index));

            if (index > -1) {
                newInsns = new InsnList();
                newInsns.add(new MethodInsnNode(Opcodes.INVOKESTATIC, "melbelor/B3M/B3M_Core", "getInstance", "()Lmelbelor/B3M/B3M_Core;", false));
                newInsns.add(new VarInsnNode(Opcodes.FLOAD, 1));
                newInsns.add(new InsnNode(Opcodes.ICONST_M1));
                newInsns.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, "melbelor/B3M/B3M_Core", "setSunRotation", "(FI)V", false));
                // setSunRotation(arg, -1) goes after the draw call, which pairs it with the
                // earlier call that passed 1.
                InsnFinder.insert(m, index, newInsns);
            }
        }

        return createBytes(clazz, ClassWriter.COMPUTE_MAXS);
    }

    /**
     * Feeds World's sun brightness, sky colour, celestial angle and star brightness through
     * B3M_Core.
     */
    private byte[] transformWorld(byte[] bytes, boolean obfuscated) {
        ClassNode clazz = createClassNode(bytes);
        int index;
        InsnList newInsns;

        MethodNode m = InsnFinder.getMethod(clazz, "getSunBrightnessBody", "(F)F");

        if (!isNull(m)) {
            index = InsnFinder.findInsnNode(m, Opcodes.LDC, Float.valueOf(0.2F));

            if (index > -1) {
                // The 0.2F constant in getSunBrightnessBody becomes a getSunBrightnessMod() call.
                InsnFinder.set(m, index, new MethodInsnNode(Opcodes.INVOKESTATIC, "melbelor/B3M/B3M_Core", "getSunBrightnessMod", "()F", false));
            }

            index = InsnFinder.findInsnNode(m, Opcodes.LDC, Float.valueOf(0.8F), 0, nextIndex(index));

            if (index > -1) {
                // The 0.8F constant becomes 1 - getNightBrightnessMod(): FCONST_1, the call and
                // FSUB take three slots, so index + 4 is the second instruction after the removed
                // constant, also replaced by getNightBrightnessMod().
                InsnFinder.removeInsnNode(m, index);
                newInsns = new InsnList();
                newInsns.add(new InsnNode(Opcodes.FCONST_1));
                newInsns.add(new MethodInsnNode(Opcodes.INVOKESTATIC, "melbelor/B3M/B3M_Core", "getNightBrightnessMod", "()F", false));
                newInsns.add(new InsnNode(Opcodes.FSUB));
                InsnFinder.insertBefore(m, index, newInsns);
                InsnFinder.set(m, index + 4, new MethodInsnNode(Opcodes.INVOKESTATIC, "melbelor/B3M/B3M_Core", "getNightBrightnessMod", "()F", false));
            }
        }

        m = InsnFinder.getMethod(clazz, "getSkyColorBody", "(Lnet/minecraft/entity/Entity;F)Lnet/minecraft/util/math/Vec3d;");

        if (!isNull(m)) {
            index = InsnFinder.findInsnNode(m, Opcodes.LDC, Float.valueOf(0.5F));

            if (index > -1) {
                // Only the first 0.5F in getSkyColorBody is replaced, by getSkyColorMod().
                InsnFinder.set(m, index, new MethodInsnNode(Opcodes.INVOKESTATIC, "melbelor/B3M/B3M_Core", "getSkyColorMod", "()F", false));
            }
        }

        m = InsnFinder.getMethod(clazz, "getCelestialAngle", "func_72826_c", "(F)F");

        if (!isNull(m)) {
            // Finds the first load of local 0 (this) and inserts before it
            // calculateCelestialAngle(worldInfo.getWorldTime(), arg), built from the worldInfo
            // field and the method's float argument.
            index = InsnFinder.findInsnNode(m, Opcodes.ALOAD, Integer.valueOf(0));

            if (index > -1) {
                newInsns = new InsnList();
                newInsns.add(new MethodInsnNode(Opcodes.INVOKESTATIC, "melbelor/B3M/B3M_Core", "getInstance", "()Lmelbelor/B3M/B3M_Core;", false));
                newInsns.add(new VarInsnNode(Opcodes.ALOAD, 0));
                newInsns.add(new FieldInsnNode(Opcodes.GETFIELD, "net/minecraft/world/World", obfuscated ? "field_72986_A" : "worldInfo", "Lnet/minecraft/world/storage/WorldInfo;"));
                newInsns.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, "net/minecraft/world/storage/WorldInfo", obfuscated ? "func_76073_f" : "getWorldTime", "()J", false));
                newInsns.add(new VarInsnNode(Opcodes.FLOAD, 1));
                newInsns.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, "melbelor/B3M/B3M_Core", "calculateCelestialAngle", "(JF)F", false));
                InsnFinder.insertBefore(m, index, newInsns);
                // Six instructions were inserted, so index + 6 is the original load of this; it
                // and the six following instructions are removed, which leaves the
                // calculateCelestialAngle result in place of the original expression.
                InsnFinder.removeInsnNodes(m, index + 6, 7);
            }
        }

        m = InsnFinder.getMethod(clazz, "getStarBrightnessBody", "(F)F");

        if (!isNull(m)) {
            index = InsnFinder.findInsnNode(m, Opcodes.LDC, Float.valueOf(0.25F));

            if (index > -1) {
                newInsns = new InsnList();
                // getStarBrightnessMod(F)F goes right after the 0.25F constant, so the constant
                // becomes its argument and its result is used instead.
                newInsns.add(new MethodInsnNode(Opcodes.INVOKESTATIC, "melbelor/B3M/B3M_Core", "getStarBrightnessMod", "(F)F", false));
                InsnFinder.insert(m, index, newInsns);
            }

            // The second search starts at the 0.25F hit, so this is the first 0.5F at or after it,
            // wrapped in the same way.
            index = InsnFinder.findInsnNode(m, Opcodes.LDC, Float.valueOf(0.5F), 0, nextIndex(index));

            if (index > -1) {
                newInsns = new InsnList();
                newInsns.add(new MethodInsnNode(Opcodes.INVOKESTATIC, "melbelor/B3M/B3M_Core", "getStarBrightnessMod", "(F)F", false));
                InsnFinder.insert(m, index, newInsns);
            }
        }

        return createBytes(clazz, ClassWriter.COMPUTE_MAXS);
    }

    /**
     * Adjusts sunrise and sunset colour arithmetic and the fog colour factor in WorldProvider.
     */
    private byte[] transformWorldProvider(byte[] bytes, boolean obfuscated) {
        ClassNode clazz = createClassNode(bytes);
        int index;
        InsnList newInsns;

        MethodNode m = InsnFinder.getMethod(clazz, "calcSunriseSunsetColors", "func_76560_a", "(FF)[F");

        if (!isNull(m)) {
            index = InsnFinder.findInsnNode(m, Opcodes.LDC, Float.valueOf(0.4F));

            if (index > -1) {
                // The 0.4F constant becomes a getSunriseSunsetColorsMod() call.
                InsnFinder.set(m, index, new MethodInsnNode(Opcodes.INVOKESTATIC, "melbelor/B3M/B3M_Core", "getSunriseSunsetColorsMod", "()F", false));
            }

            index = InsnFinder.findInsnNode(m, Opcodes.LDC, Float.valueOf(-0.4F), 0, nextIndex(index));

            if (index > -1) {
                // The -0.4F constant goes first, which shifts the list, so index + 3 then removes
                // the fourth instruction of the original run.
                InsnFinder.removeInsnNode(m, index);
                InsnFinder.removeInsnNode(m, index + 3);
                newInsns = new InsnList();
                newInsns.add(new VarInsnNode(Opcodes.FLOAD, 5));
                newInsns.add(new VarInsnNode(Opcodes.FLOAD, 3));
                newInsns.add(new InsnNode(Opcodes.FSUB));
                // local5 - local3 takes the removed constant's slot; three new instructions shift
                // the rest, so index + 6 is where local5 + local3 goes, in place of the second
                // removed instruction.
                InsnFinder.insertBefore(m, index, newInsns);
                newInsns = new InsnList();
                newInsns.add(new VarInsnNode(Opcodes.FLOAD, 5));
                newInsns.add(new VarInsnNode(Opcodes.FLOAD, 3));
                newInsns.add(new InsnNode(Opcodes.FADD));
                InsnFinder.insertBefore(m, index + 6, newInsns);
                // In the next FDIV's operand sequence, the instructions three and one places
                // before it are made to load locals 5 and 3.
                index = InsnFinder.findInsnNode(m, Opcodes.FDIV, 0, nextIndex(index));

                if (index > -1) {
                    InsnFinder.set(m, index - 3, new VarInsnNode(Opcodes.FLOAD, 5));
                    InsnFinder.set(m, index - 1, new VarInsnNode(Opcodes.FLOAD, 3));
                }
            }
        }

        m = InsnFinder.getMethod(clazz, "getFogColor", "func_76562_b", "(FF)Lnet/minecraft/util/math/Vec3d;");

        if (!isNull(m)) {
            index = InsnFinder.findInsnNode(m, Opcodes.LDC, Float.valueOf(0.5F));

            if (index > -1) {
                InsnFinder.set(m, index, new MethodInsnNode(Opcodes.INVOKESTATIC, "melbelor/B3M/B3M_Core", "getFogColorMod", "()F", false));
            }
        }

        // COMPUTE_FRAMES is requested here as well as maximum stack depth.
        return createBytes(clazz, ClassWriter.COMPUTE_MAXS | ClassWriter.COMPUTE_FRAMES);
    }

    /**
     * Changes a value in updateRenderer and lets B3M_Core supply lightmap factors in
     * updateLightmap.
     */
    private byte[] transformEntityRenderer(byte[] bytes, boolean obfuscated) {
        ClassNode clazz = createClassNode(bytes);
        int index;
        InsnList newInsns;
        AbstractInsnNode node;

        MethodNode m = InsnFinder.getMethod(clazz, "updateRenderer", "func_78464_a", "()V");

        if (!isNull(m)) {
            index = InsnFinder.findInsnNode(m, Opcodes.I2F);

            if (index > -1) {
                // Relative to the first I2F: the instruction four before it becomes the constant
                // 1.0F, and the six instructions starting three before it (the I2F included) are
                // removed.
                InsnFinder.set(m, index - 4, new InsnNode(Opcodes.FCONST_1));
                InsnFinder.removeInsnNodes(m, index - 3, 6);
            }
        }

        m = InsnFinder.getMethod(clazz, "updateLightmap", "func_78472_g", "(F)V");

        if (!isNull(m)) {
            // The loop reads the size each round, since each match adds one instruction; the added
            // call sits at index + 1 and is not an LDC float, and the new LDC is a string, so
            // nothing is matched twice.
            for (index = 0; index < m.instructions.size(); index++) {
                node = m.instructions.get(index);

                if (InsnFinder.checkInsn(node, Opcodes.LDC, Float.valueOf(0.95F))) {
                    // Each matched float constant becomes a string key, and getLightmapMod(String)
                    // after it turns the key into the float that the constant provided.
                    InsnFinder.set(m, index, new LdcInsnNode("updateLightmap1L"));
                    InsnFinder.insert(m, index, new MethodInsnNode(Opcodes.INVOKESTATIC, "melbelor/B3M/B3M_Core", "getLightmapMod", "(Ljava/lang/String;)F", false));
                } else if (InsnFinder.checkInsn(node, Opcodes.LDC, Float.valueOf(0.05F))) {
                    InsnFinder.set(m, index, new LdcInsnNode("updateLightmap1R"));
                    InsnFinder.insert(m, index, new MethodInsnNode(Opcodes.INVOKESTATIC, "melbelor/B3M/B3M_Core", "getLightmapMod", "(Ljava/lang/String;)F", false));
                } else if (InsnFinder.checkInsn(node, Opcodes.LDC, Float.valueOf(0.96F))) {
                    InsnFinder.set(m, index, new LdcInsnNode("updateLightmap2L"));
                    InsnFinder.insert(m, index, new MethodInsnNode(Opcodes.INVOKESTATIC, "melbelor/B3M/B3M_Core", "getLightmapMod", "(Ljava/lang/String;)F", false));
                } else if (InsnFinder.checkInsn(node, Opcodes.LDC, Float.valueOf(0.03F))) {
                    InsnFinder.set(m, index, new LdcInsnNode("updateLightmap2R"));
                    InsnFinder.insert(m, index, new MethodInsnNode(Opcodes.INVOKESTATIC, "melbelor/B3M/B3M_Core", "getLightmapMod", "(Ljava/lang/String;)F", false));
                }
            }

            index = InsnFinder.findInsnNode(m, Opcodes.INVOKEVIRTUAL, "net/minecraft/client/renderer/EntityRenderer", obfuscated ? "func_180438_a" : "getNightVisionBrightness", "(Lnet/minecraft/entity/EntityLivingBase;F)F");

            if (index == -1) {
                // The night-vision brightness call is searched for as INVOKEVIRTUAL and then as
                // INVOKESPECIAL, since either call form can appear.
                index = InsnFinder.findInsnNode(m, Opcodes.INVOKESPECIAL, "net/minecraft/client/renderer/EntityRenderer", obfuscated ? "func_180438_a" : "getNightVisionBrightness", "(Lnet/minecraft/entity/EntityLivingBase;F)F");
            }

            // Five instructions before that call, float locals 11, 12 and 13 are each rescaled as
            // x * 0.96 + 0.03. Example: 0 becomes 0.03, 0.5 becomes 0.51 and 1 becomes 0.99, so
            // the values stay inside 0.03 to 0.99.
            if (index > -1) {
                newInsns = new InsnList();
                newInsns.add(new VarInsnNode(Opcodes.FLOAD, 11));
                newInsns.add(new LdcInsnNode(0.96F));
                newInsns.add(new InsnNode(Opcodes.FMUL));
                newInsns.add(new LdcInsnNode(0.03F));
                newInsns.add(new InsnNode(Opcodes.FADD));
                newInsns.add(new VarInsnNode(Opcodes.FSTORE, 11));
                newInsns.add(new VarInsnNode(Opcodes.FLOAD, 12));
                newInsns.add(new LdcInsnNode(0.96F));
                newInsns.add(new InsnNode(Opcodes.FMUL));
                newInsns.add(new LdcInsnNode(0.03F));
                newInsns.add(new InsnNode(Opcodes.FADD));
                newInsns.add(new VarInsnNode(Opcodes.FSTORE, 12));
                newInsns.add(new VarInsnNode(Opcodes.FLOAD, 13));
                newInsns.add(new LdcInsnNode(0.96F));
                newInsns.add(new InsnNode(Opcodes.FMUL));
                newInsns.add(new LdcInsnNode(0.03F));
                newInsns.add(new InsnNode(Opcodes.FADD));
                newInsns.add(new VarInsnNode(Opcodes.FSTORE, 13));
                InsnFinder.insertBefore(m, index - 5, newInsns);
            }
        }

        return createBytes(clazz, ClassWriter.COMPUTE_MAXS | ClassWriter.COMPUTE_FRAMES);
    }
    /**
     * Lets B3M_Core.doesGuiPauseGame supply the boolean that GuiScreen.doesGuiPauseGame returns.
     */
    private byte[] transformGuiScreen(byte[] bytes, boolean obfuscated) {
        ClassNode clazz = createClassNode(bytes);
        int index;
        InsnList newInsns;

        MethodNode m = InsnFinder.getMethod(clazz, "doesGuiPauseGame", "func_73868_f", "()Z");

        if (!isNull(m)) {
            index = InsnFinder.findInsnNode(m, Opcodes.IRETURN);

            if (index > -1) {
                newInsns = new InsnList();
                newInsns.add(new MethodInsnNode(Opcodes.INVOKESTATIC, "melbelor/B3M/B3M_Core", "doesGuiPauseGame", "()Z", false));
                // The static call is inserted just before the first IRETURN; the removal that
                // follows is by absolute position 2 and is counted after this insert.
                InsnFinder.insertBefore(m, index, newInsns);
                InsnFinder.removeInsnNode(m, 2);
            }
        }

        return createBytes(clazz, ClassWriter.COMPUTE_MAXS);
    }

    /**
     * Replaces lower-casing of resource domain names in getResourceDomains with trim().
     */
    private byte[] transformFileResourcePack(byte[] bytes, boolean obfuscated) {
        ClassNode clazz = createClassNode(bytes);
        int index;

        MethodNode m = InsnFinder.getMethod(clazz, "getResourceDomains", "func_110587_b", "()Ljava/util/Set;");

        if (!isNull(m)) {
            index = InsnFinder.findInsnNode(m, Opcodes.GETSTATIC, "java/util/Locale", "ROOT", "Ljava/util/Locale;");

            if (index > -1) {
                // toLowerCase(Locale) is replaced by trim() before its Locale.ROOT operand is
                // removed; in the opposite order index + 1 would already point one instruction
                // further along.
                InsnFinder.set(m, index + 1, new MethodInsnNode(Opcodes.INVOKEVIRTUAL, "java/lang/String", "trim", "()Ljava/lang/String;", false));
                InsnFinder.removeInsnNode(m, index);
            } else {
                // In the no-argument shape the call is simply swapped; toLowerCase() and trim()
                // have the same descriptor, so the stack is unaffected.
                index = InsnFinder.findInsnNode(m, Opcodes.INVOKEVIRTUAL, "java/lang/String", "toLowerCase", "()Ljava/lang/String;");

                if (index > -1) {
                    InsnFinder.set(m, index, new MethodInsnNode(Opcodes.INVOKEVIRTUAL, "java/lang/String", "trim", "()Ljava/lang/String;", false));
                }
            }
        }

        return createBytes(clazz, ClassWriter.COMPUTE_MAXS | ClassWriter.COMPUTE_FRAMES);
    }

    /**
     * Applies the same trim-for-lowercase replacement to the folder-based pack's
     * getResourceDomains.
     */
    private byte[] transformFolderResourcePack(byte[] bytes, boolean obfuscated) {
        ClassNode clazz = createClassNode(bytes);
        int index;

        MethodNode m = InsnFinder.getMethod(clazz, "getResourceDomains", "func_110587_b", "()Ljava/util/Set;");

        if (!isNull(m)) {
            index = InsnFinder.findInsnNode(m, Opcodes.GETSTATIC, "java/util/Locale", "ROOT", "Ljava/util/Locale;");

            if (index > -1) {
                InsnFinder.set(m, index + 1, new MethodInsnNode(Opcodes.INVOKEVIRTUAL, "java/lang/String", "trim", "()Ljava/lang/String;", false));
                InsnFinder.removeInsnNode(m, index);
            } else {
                index = InsnFinder.findInsnNode(m, Opcodes.INVOKEVIRTUAL, "java/lang/String", "toLowerCase", "()Ljava/lang/String;");

                if (index > -1) {
                    InsnFinder.set(m, index, new MethodInsnNode(Opcodes.INVOKEVIRTUAL, "java/lang/String", "trim", "()Ljava/lang/String;", false));
                }
            }
        }

        return createBytes(clazz, ClassWriter.COMPUTE_MAXS | ClassWriter.COMPUTE_FRAMES);
    }

    private static boolean isNull(MethodNode m) {
        return m == null;
    }

    /**
     * Converts a failed search (-1) to 0 and returns other values as given. Example: -1 gives 0,
     * 57 gives 57.
     */
    private static int nextIndex(int index) {
        if (index == -1)
            index = 0;

        return index;
    }

    /**
     * Flags 0 keep debug info and the existing frames, which the patches whose frames are not
     * recomputed rely on.
     */
    private static ClassNode createClassNode(byte[] bytes) {
        ClassNode cnode = new ClassNode();
        ClassReader reader = new ClassReader(bytes);
        reader.accept(cnode, 0);

        return cnode;
    }

    /**
     * The flags choose what ASM recomputes when it writes the node: COMPUTE_MAXS alone, or
     * together with COMPUTE_FRAMES for patches that change control flow.
     */
    private static byte[] createBytes(ClassNode cnode, int flags) {
        ClassWriter writer = new ClassWriter(flags);
        cnode.accept(writer);

        return writer.toByteArray();
    }
}
