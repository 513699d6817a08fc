// Example start: plays Forge's loader and the server on the stand-in host (stubs/). It decides no
// drop: every rule, drop, log line and saved value comes from the mod's own code.

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;

import com.veldemex.periodicmobdrops.PeriodicMobDropsMod;
import com.veldemex.periodicmobdrops.state.CreatureDropProgressCapability;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPostInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.common.event.FMLServerStoppedEvent;

/** Run as: ExampleServer &lt;game dir&gt; &lt;seconds&gt;. */
public final class ExampleServer {
    private ExampleServer() {
    }

    public static void main(String[] args) throws Exception {
        // Anything but exactly two arguments prints the usage line and exits with status 2 before
        // the mod is created.
        if (args.length != 2) {
            System.err.println("usage: <game dir> <seconds>");
            System.exit(2);
        }
        final File gameDirectory = new File(args[0]);
        // Seconds are turned into ticks at 20 per second, so an argument of 30 gives 600 passes of
        // the update loop, and zero or a negative number runs none.
        final int ticks = Integer.parseInt(args[1]) * 20;
        // The loader finds the @CapabilityInject holder by a scan; here it is named.
        CapabilityManager.INSTANCE.addModClass(CreatureDropProgressCapability.class);
        final Object mod = new PeriodicMobDropsMod();
        // The id is read from the @Mod annotation on the mod class, so the pre-init event carries
        // exactly the id the mod declares.
        final String modId = PeriodicMobDropsMod.class.getAnnotation(Mod.class).modid();
        // The phases are fired in the order pre-init, init, post-init, and then server start, with
        // the capability class registered before any of them.
        fire(mod, new FMLPreInitializationEvent(gameDirectory, modId));
        fire(mod, new FMLInitializationEvent());
        fire(mod, new FMLPostInitializationEvent());

        // The world keeps its data in a "world" folder inside the game directory.
        final WorldServer world = new WorldServer(new File(gameDirectory, "world"));
        fire(mod, new FMLServerStartingEvent(new MinecraftServer(world)));
        for (int tick = 0; tick < ticks; tick++) {
            // Iterating a copy means item entities spawned by handlers during this pass join the
            // list without changing the loop over it. They are seen from the next tick on.
            for (Entity entity : new ArrayList<>(world.getEntities())) {
                // Only living entities get an update event, so dropped items are never updated
                // themselves.
                if (entity instanceof EntityLivingBase) {
                    MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingUpdateEvent((EntityLivingBase) entity));
                }
            }
        }
        for (Entity entity : world.getEntities()) {
            if (entity instanceof EntityItem) {
                final ItemStack stack = ((EntityItem) entity).getItem();
                System.out.printf("item %s metadata %d count %d at %.2f %.2f %.2f%n",
                    stack.getItem().getRegistryName(), stack.getMetadata(), stack.getCount(),
                    entity.field_70165_t, entity.field_70163_u, entity.field_70161_v);
            }
        }
        // The world is written before the stopped event is fired, because the tests show that this
        // event clears the mod's per-world state.
        world.save();
        fire(mod, new FMLServerStoppedEvent());
    }

    /** Calls the mod's @Mod.EventHandler methods that take this event. */
    private static void fire(Object mod, Object event) throws Exception {
        // getMethods lists public methods, inherited ones included. A handler runs when it is
        // annotated, takes one parameter, and that parameter's type accepts the event, so a
        // handler declared for a supertype also fires. When several match, their order is not
        // fixed.
        for (Method method : mod.getClass().getMethods()) {
            if (method.isAnnotationPresent(Mod.EventHandler.class) && method.getParameterCount() == 1
                && method.getParameterTypes()[0].isInstance(event)) {
                // An exception from a handler comes back wrapped in InvocationTargetException and
                // ends main.
                method.invoke(mod, event);
            }
        }
    }
}
