// Stand-in for Forge's EventBus: plain in-order dispatch by event type (no priorities, no generic events).
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {

    /**
     * A listener; eventType is null for a Consumer added with addListener, whose type can't be read.
     * For those, the event classes found not to fit are remembered, so each is tried only once.
     */
    private record Listener(Class<?> eventType, Consumer<Event> handler, Set<Class<?>> rejected) {
        Listener(Class<?> eventType, Consumer<Event> handler) {
            this(eventType, handler, new HashSet<>());
        }
    }

    private final List<Listener> listeners = new ArrayList<>();

    @Override
    public void register(Object target) {
        boolean forClass = target instanceof Class<?>;
        Class<?> cls = forClass ? (Class<?>) target : target.getClass();
        for (Method method : cls.getMethods()) {
            if (!method.isAnnotationPresent(SubscribeEvent.class)) {
                continue;
            }
            if (Modifier.isStatic(method.getModifiers()) != forClass) {
                continue;
            }
            Class<?>[] params = method.getParameterTypes();
            if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                throw new IllegalArgumentException("Method " + method + " has @SubscribeEvent annotation, "
                        + "but does not take exactly one argument that is an Event");
            }
            method.setAccessible(true);
            Object receiver = forClass ? null : target;
            listeners.add(new Listener(params[0], event -> invoke(method, receiver, event)));
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        // Forge reads such a listener's event type from its generic signature; here the type is
        // found by trying each event class once.
        listeners.add(new Listener(null, (Consumer<Event>) listener));
    }

    @Override
    public boolean post(Event event) {
        for (Listener listener : List.copyOf(listeners)) {
            if (listener.eventType() == null) {
                if (!listener.rejected().contains(event.getClass())
                        && !deliverUntyped(listener.handler(), event)) {
                    listener.rejected().add(event.getClass());
                }
            } else if (listener.eventType().isInstance(event)) {
                listener.handler().accept(event);
            }
        }
        return event.isCanceled();
    }

    /**
     * A Consumer from a method reference or lambda casts the event to its own parameter type in its
     * synthetic frame before any of its code runs. A ClassCastException thrown there means "not this
     * listener's type". On JDK 17 that frame is hidden from stack traces, so the top frame is then
     * this method (the call site) itself; with hidden frames shown it is the "$$Lambda" class.
     * A ClassCastException from deeper inside the listener's own code is rethrown.
     * Answers false when the event was not of the listener's type.
     */
    private boolean deliverUntyped(Consumer<Event> handler, Event event) {
        try {
            handler.accept(event);
            return true;
        } catch (ClassCastException e) {
            StackTraceElement[] trace = e.getStackTrace();
            if (trace.length == 0) {
                throw e;
            }
            StackTraceElement top = trace[0];
            boolean atCallSite = top.getClassName().equals(EventBus.class.getName())
                    && top.getMethodName().equals("deliverUntyped");
            if (!atCallSite && !top.getClassName().contains("$$Lambda")) {
                throw e;
            }
            return false;
        }
    }

    private static void invoke(Method method, Object receiver, Event event) {
        try {
            method.invoke(receiver, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException runtime) {
                throw runtime;
            }
            if (cause instanceof Error error) {
                throw error;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Cannot call listener " + method, e);
        }
    }
}
