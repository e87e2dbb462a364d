// Stand-in for Forge's EventBus: calls each registered @SubscribeEvent method whose parameter
// takes the posted event.
package net.minecraftforge.fml.common.eventhandler;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EventBus
{
    private final List<Object> listeners = new ArrayList<Object>();

    public void register(Object target)
    {
        this.listeners.add(target);
        System.out.println("Event bus: registered " + target.getClass().getName());
    }

    public void post(Event event) throws Exception
    {
        // Listeners run in registration order only, where Forge orders them by priority first.
        for (Object listener : this.listeners)
        {
            for (Method method : listener.getClass().getMethods())
            {
                if (method.isAnnotationPresent(SubscribeEvent.class) && method.getParameterTypes()[0].isInstance(event))
                {
                    method.invoke(listener, event);
                }
            }
        }
    }
}
