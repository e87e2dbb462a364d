/*
 * Checks InsnFinder against one fixed method of eight nodes: searches that answer an index or -1,
 * a method lookup in a class, and edits that insert, replace and remove nodes by index. Indices
 * count every node in the list, the label at 1 included.
 */
package melbelor.B3M.core;

import static melbelor.B3M.core.InsnFinder.findInsnNode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

public class InsnFinderTest
{
    /** LDC 0.5, label, ALOAD 0, LDC 0.5, call, LDC 0.5, call, RETURN. */
    private static MethodNode method()
    {
        MethodNode m = new MethodNode(Opcodes.ACC_PUBLIC, "func_1", "()V", null, null);
        m.instructions.add(new LdcInsnNode(0.5F));
        m.instructions.add(new LabelNode());
        m.instructions.add(new VarInsnNode(Opcodes.ALOAD, 0));
        for(int i = 0; i < 2; i++)
        {
            m.instructions.add(new LdcInsnNode(0.5F));
            m.instructions.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, "a/B", "c", "()J", false));
        }
        m.instructions.add(new InsnNode(Opcodes.RETURN));
        return m;
    }

    @Test
    public void searchesCountMatchesFromTheirStartAndAnswerMinusOne()
    {
        MethodNode m = method();
        assertEquals(0, findInsnNode(m, Opcodes.LDC, 0.5F));
        // The two trailing numbers are the matches to skip and the index to start from. LDC 0.5
        // sits at 0, 3 and 5, so skipping one from 0 gives 3, starting at 3 gives 3 itself, and
        // skipping one from 1 gives 5.
        assertEquals(3, findInsnNode(m, Opcodes.LDC, 0.5F, 1, 0));
        assertEquals(3, findInsnNode(m, Opcodes.LDC, 0.5F, 0, 3));
        assertEquals(5, findInsnNode(m, Opcodes.LDC, 0.5F, 1, 1));
        assertEquals(2, findInsnNode(m, Opcodes.ALOAD, Integer.valueOf(0)));
        assertEquals(6, findInsnNode(m, Opcodes.INVOKEVIRTUAL, "a/B", "c", "()J", 1, 0));
        // The call at 4 lies before start 5, so the one at 6 is found.
        assertEquals(6, findInsnNode(m, Opcodes.INVOKEVIRTUAL, 0, 5));
        assertEquals(7, findInsnNode(m, Opcodes.RETURN));
        assertEquals(-1, findInsnNode(m, Opcodes.LDC, 0.25F));
        assertEquals(-1, findInsnNode(m, Opcodes.ALOAD, Integer.valueOf(1)));
        assertEquals(-1, findInsnNode(m, Opcodes.LDC, 0.5F, 0, 6));
        assertEquals(-1, findInsnNode(m, Opcodes.INVOKEVIRTUAL, "a/B", "d", "()J"));
        // Only two calls exist, so skipping two finds none.
        assertEquals(-1, findInsnNode(m, Opcodes.INVOKEVIRTUAL, "a/B", "c", "()J", 2, 0));

        ClassNode clazz = new ClassNode();
        clazz.methods.add(m);
        // m is found although only func_1, not readable, is its name; the same name with ()J
        // instead of ()V finds nothing.
        assertSame(m, InsnFinder.getMethod(clazz, "readable", "func_1", "()V"));
        assertNull(InsnFinder.getMethod(clazz, "func_1", "()J"));
    }

    @Test
    public void editsWorkAtTheirIndex()
    {
        MethodNode m = method();
        InsnList list = new InsnList();
        list.add(new InsnNode(Opcodes.NOP));
        list.add(new InsnNode(Opcodes.POP));
        // Both nodes go in ahead of index 2, pushing ALOAD from 2 to 4.
        InsnFinder.insertBefore(m, 2, list);
        assertEquals(4, findInsnNode(m, Opcodes.ALOAD, Integer.valueOf(0)));
        // insert puts DUP after the node at index 4, so DUP lands at 5.
        InsnFinder.insert(m, 4, new InsnNode(Opcodes.DUP));
        assertEquals(5, findInsnNode(m, Opcodes.DUP));
        // Two nodes from index 2, NOP and POP, are removed, bringing ALOAD back to 2.
        InsnFinder.removeInsnNodes(m, 2, 2);
        assertEquals(2, findInsnNode(m, Opcodes.ALOAD, Integer.valueOf(0)));
        InsnFinder.set(m, 3, new InsnNode(Opcodes.SWAP));
        // With SWAP in DUP's place at 3, dropping the first LDC moves SWAP to 2 and leaves eight
        // nodes.
        InsnFinder.removeInsnNode(m, 0);
        assertEquals(2, findInsnNode(m, Opcodes.SWAP));
        assertTrue(InsnFinder.checkInsn(m.instructions.get(3), Opcodes.LDC, 0.5F));
        assertEquals(8, m.instructions.size());
    }
}
