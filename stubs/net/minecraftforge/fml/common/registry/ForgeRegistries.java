// Stand-in for Minecraft Forge 1.12.2, not Forge's code: only what the mod and the example call.
package net.minecraftforge.fml.common.registry;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityArmorStand;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.passive.EntityChicken;
import net.minecraft.entity.passive.EntitySheep;
import net.minecraft.item.Item;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

/** Stand-in registries holding a little vanilla content. */
public final class ForgeRegistries {
    public static final Registry<EntityEntry> ENTITIES = new Registry<>();
    public static final Registry<Item> ITEMS = new Registry<>();

    static {
        entity("minecraft:chicken", EntityChicken.class, EntityChicken::new);
        entity("minecraft:sheep", EntitySheep.class, EntitySheep::new);
        entity("minecraft:armor_stand", EntityArmorStand.class, EntityArmorStand::new);
        // Item entities are not saved with the world, so none is created from saved tags.
        entity("minecraft:item", EntityItem.class, null);
        for (Item item : new Item[] {
            new Item().setRegistryName("minecraft:air"),
            new Item().setRegistryName("minecraft:feather"),
            new Item().setRegistryName("minecraft:egg").setMaxStackSize(16),
            new Item().setRegistryName("minecraft:wool")}) {
            ITEMS.register(item.getRegistryName(), item);
        }
    }

    private ForgeRegistries() {
    }

    private static void entity(String id, Class<? extends Entity> type, Function<World, ? extends Entity> factory) {
        ENTITIES.register(new ResourceLocation(id), new EntityEntry(new ResourceLocation(id), type, factory));
    }

    /** Stand-in registry: values by id. */
    public static final class Registry<V> {
        private final Map<ResourceLocation, V> values = new LinkedHashMap<>();

        /** The value registered under id, or null. */
        public V getValue(ResourceLocation id) {
            // An unknown id gives null here, even in ITEMS; Forge's item registry returns the air
            // item for an unknown id instead.
            return values.get(id);
        }

        public Collection<V> getValues() {
            return values.values();
        }

        public void register(ResourceLocation id, V value) {
            values.put(id, value);
        }
    }
}
