// Stand-in for Forge's overlay events: Pre (cancelable) and Post around each element, and Text
// with the debug screen's left and right lists.
package net.minecraftforge.client.event;

import java.util.ArrayList;

import net.minecraftforge.fml.common.eventhandler.Event;

public class RenderGameOverlayEvent extends Event
{
    public enum ElementType
    {
        /**
         * These are only two of Forge's many element types.
         */
        ALL, TEXT
    }

    private final ElementType type;

    public RenderGameOverlayEvent(ElementType type)
    {
        this.type = type;
    }

    public ElementType getType()
    {
        return this.type;
    }

    public static class Pre extends RenderGameOverlayEvent
    {
        public Pre(ElementType type)
        {
            super(type);
        }

        /**
         * This reports cancelable, but this stub's Event has no setCanceled, unlike Forge's, so
         * nothing cancels it.
         */
        @Override
        public boolean isCancelable()
        {
            return true;
        }
    }

    public static class Post extends RenderGameOverlayEvent
    {
        public Post(ElementType type)
        {
            super(type);
        }
    }

    public static class Text extends Pre
    {
        private final ArrayList<String> left;
        private final ArrayList<String> right;

        public Text(ArrayList<String> left, ArrayList<String> right)
        {
            super(ElementType.TEXT);
            this.left = left;
            this.right = right;
        }

        public ArrayList<String> getLeft()
        {
            return this.left;
        }

        public ArrayList<String> getRight()
        {
            return this.right;
        }
    }
}
