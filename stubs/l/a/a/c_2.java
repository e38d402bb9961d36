// Stand-in for the event bus under other names, handing on to greenrobot EventBus.
package l.a.a;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class c_2 {
    private static final c_2 DEFAULT = new c_2();
    public final EventBus bus = EventBus.builder().addIndex(cls -> {
        List<SubscriberMethodInfo> list = new ArrayList<>();
        for (Method m : cls.getDeclaredMethods()) {
            if (Modifier.isPublic(m.getModifiers()) && m.isAnnotationPresent(m_2.class) && m.getParameterCount() == 1) {
                list.add(new SubscriberMethodInfo(m.getName(), m.getParameterTypes()[0]));
            }
        }
        return list.isEmpty() ? null : new SimpleSubscriberInfo(cls, true, list.toArray(new SubscriberMethodInfo[0]));
    }).build();

    public static c_2 b() {
        return DEFAULT;
    }

    public void j(Object subscriber) {
        bus.register(subscriber);
    }

    public void l(Object subscriber) {
        bus.unregister(subscriber);
    }

    public void h(Object event) {
        bus.post(event);
    }
}
