package melbelor.B3M.core;

import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

/**
 * Finds and edits nodes of a method by their index in m.instructions, labels, line numbers and
 * frames counted too. Searches return -1 when nothing matches; n counts matches from 0, so
 * (…, 1, 0) is the second match from the start and (…, 0, from) the first at or after from.
 */
public class InsnFinder
{
    public static MethodNode getMethod(ClassNode clazz, String name, String desc)
    {
        return getMethod(clazz, name, name, desc);
    }

    /** The method named name or srgName with the descriptor desc, or null. */
    public static MethodNode getMethod(ClassNode clazz, String name, String srgName, String desc)
    {
        for (MethodNode m : clazz.methods)
        {
            if ((m.name.equals(name) || m.name.equals(srgName)) && m.desc.equals(desc))
            {
                return m;
            }
        }
        return null;
    }

    public static int findInsnNode(MethodNode m, int opcode)
    {
        return findInsnNode(m, opcode, null, 0, 0);
    }

    public static int findInsnNode(MethodNode m, int opcode, int n, int from)
    {
        return findInsnNode(m, opcode, null, n, from);
    }

    /** The operand is an LDC constant or a local's index; null matches any node of the opcode. */
    public static int findInsnNode(MethodNode m, int opcode, Object operand)
    {
        return findInsnNode(m, opcode, operand, 0, 0);
    }

    public static int findInsnNode(MethodNode m, int opcode, Object operand, int n, int from)
    {
        for (int i = from; i < m.instructions.size(); i++)
        {
            if (checkInsn(m.instructions.get(i), opcode, operand) && n-- == 0)
            {
                return i;
            }
        }
        return -1;
    }

    public static int findInsnNode(MethodNode m, int opcode, String owner, String name, String desc)
    {
        return findInsnNode(m, opcode, owner, name, desc, 0, 0);
    }

    /** Matches a method call or a field access by owner, name and descriptor. */
    public static int findInsnNode(MethodNode m, int opcode, String owner, String name, String desc, int n, int from)
    {
        for (int i = from; i < m.instructions.size(); i++)
        {
            AbstractInsnNode node = m.instructions.get(i);
            if (node.getOpcode() == opcode && memberMatches(node, owner, name, desc) && n-- == 0)
            {
                return i;
            }
        }
        return -1;
    }

    public static boolean checkInsn(AbstractInsnNode node, int opcode, Object operand)
    {
        if (node.getOpcode() != opcode)
        {
            return false;
        }
        if (operand == null)
        {
            return true;
        }
        if (node instanceof LdcInsnNode)
        {
            return operand.equals(((LdcInsnNode) node).cst);
        }
        return node instanceof VarInsnNode && operand.equals(((VarInsnNode) node).var);
    }

    private static boolean memberMatches(AbstractInsnNode node, String owner, String name, String desc)
    {
        if (node instanceof MethodInsnNode)
        {
            MethodInsnNode call = (MethodInsnNode) node;
            return call.owner.equals(owner) && call.name.equals(name) && call.desc.equals(desc);
        }
        if (node instanceof FieldInsnNode)
        {
            FieldInsnNode field = (FieldInsnNode) node;
            return field.owner.equals(owner) && field.name.equals(name) && field.desc.equals(desc);
        }
        return false;
    }

    /** Replaces node i. */
    public static void set(MethodNode m, int i, AbstractInsnNode node)
    {
        m.instructions.set(m.instructions.get(i), node);
    }

    /** Inserts after node i. */
    public static void insert(MethodNode m, int i, InsnList list)
    {
        m.instructions.insert(m.instructions.get(i), list);
    }

    public static void insert(MethodNode m, int i, AbstractInsnNode node)
    {
        m.instructions.insert(m.instructions.get(i), node);
    }

    /** Inserts before node i. */
    public static void insertBefore(MethodNode m, int i, InsnList list)
    {
        m.instructions.insertBefore(m.instructions.get(i), list);
    }

    public static void removeInsnNode(MethodNode m, int i)
    {
        m.instructions.remove(m.instructions.get(i));
    }

    /** Removes count nodes from i on. */
    public static void removeInsnNodes(MethodNode m, int i, int count)
    {
        for (int k = 0; k < count; k++)
        {
            removeInsnNode(m, i);
        }
    }
}
