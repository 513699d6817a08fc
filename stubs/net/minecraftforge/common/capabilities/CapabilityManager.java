// Stand-in for Minecraft Forge 1.12.2, not Forge's code: only what the mod and the example call.
package net.minecraftforge.common.capabilities;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Stand-in capability registry. register() creates the Capability once per type and sets it into
 * every @CapabilityInject field for that type among the mod classes the loader handed in.
 */
public final class CapabilityManager {
    public static final CapabilityManager INSTANCE = new CapabilityManager();

    private final List<Class<?>> modClasses = new ArrayList<>();
    private final Map<Class<?>, Capability<?>> capabilities = new HashMap<>();

    private CapabilityManager() {
    }

    /** The loader's part: a mod class that may hold @CapabilityInject fields. */
    public void addModClass(Class<?> modClass) {
        modClasses.add(modClass);
    }

    public <T> void register(Class<T> type, Capability.IStorage<T> storage, Callable<? extends T> factory) {
        // Storage and factory are ignored, and a second register reuses the handle; the game keeps
        // both and rejects a repeat.
        Capability<?> capability = capabilities.get(type);
        if (capability == null) {
            capability = new Capability<>(type);
            capabilities.put(type, capability);
        }
        for (Class<?> modClass : modClasses) {
            for (Field field : modClass.getDeclaredFields()) {
                final CapabilityInject inject = field.getAnnotation(CapabilityInject.class);
                if (inject != null && inject.value() == type && Modifier.isStatic(field.getModifiers())) {
                    setStaticFinal(field, capability);
                }
            }
        }
    }

    /** Sets a static final field through sun.misc.Unsafe, once its class is initialized. */
    private static void setStaticFinal(Field field, Object value) {
        try {
            Class.forName(field.getDeclaringClass().getName(), true, field.getDeclaringClass().getClassLoader());
            final Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
            final Field theUnsafe = unsafeClass.getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            final Object unsafe = theUnsafe.get(null);
            final Object base = unsafeClass.getMethod("staticFieldBase", Field.class).invoke(unsafe, field);
            final long offset = (Long) unsafeClass.getMethod("staticFieldOffset", Field.class).invoke(unsafe, field);
            final Method put = unsafeClass.getMethod("putObjectVolatile", Object.class, long.class, Object.class);
            put.invoke(unsafe, base, offset, value);
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("cannot inject capability into " + field, exception);
        }
    }
}
