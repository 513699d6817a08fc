// Stand-in for Minecraft 1.12.2, not the game's code: only what the mod and the example call.
package net.minecraft.entity;

import java.util.Map;

import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTPrimitive;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.event.AttachCapabilitiesEvent;

/**
 * Stand-in entity: a world, a position, the capability providers attached when it was constructed,
 * and the other saved tags it was loaded with, kept as they were.
 */
public class Entity {
    private static final String CAPABILITIES_KEY = "ForgeCaps";

    public World field_70170_p;
    public boolean field_70128_L;
    public double field_70165_t;
    public double field_70163_u;
    public double field_70161_v;

    private final Map<ResourceLocation, ICapabilityProvider> capabilities;
    /**
     * Here any loaded tag other than id, Pos and ForgeCaps is carried over and written back
     * unchanged. Real Minecraft reads only the fields it knows and writes its own set, such as
     * Motion, Rotation and UUID, which this stub never writes.
     */
    private NBTTagCompound otherTags = new NBTTagCompound();

    public Entity(World world) {
        this.field_70170_p = world;
        final AttachCapabilitiesEvent<Entity> event = new AttachCapabilitiesEvent<>(this);
        MinecraftForge.EVENT_BUS.post(event);
        this.capabilities = event.getCapabilities();
    }

    /** isEntityAlive. */
    public boolean func_70089_S() {
        return !field_70128_L;
    }

    public <T> T getCapability(Capability<T> capability, EnumFacing facing) {
        for (ICapabilityProvider provider : capabilities.values()) {
            final T instance = provider.getCapability(capability, facing);
            if (instance != null) {
                return instance;
            }
        }
        return null;
    }

    /** The saved state: id, Pos, the other loaded tags and ForgeCaps. */
    public NBTTagCompound serializeNBT() {
        final NBTTagCompound nbt = new NBTTagCompound();
        final ResourceLocation id = EntityList.func_191301_a(this);
        if (id != null) {
            nbt.func_74778_a("id", id.toString());
        }
        final NBTTagList position = new NBTTagList();
        for (double coordinate : new double[] {field_70165_t, field_70163_u, field_70161_v}) {
            position.func_74742_a(new NBTPrimitive(6, coordinate));
        }
        nbt.func_74782_a("Pos", position);
        for (String key : otherTags.func_150296_c()) {
            nbt.func_74782_a(key, otherTags.func_74781_a(key).func_74737_b());
        }
        final NBTTagCompound saved = new NBTTagCompound();
        for (Map.Entry<ResourceLocation, ICapabilityProvider> entry : capabilities.entrySet()) {
            if (entry.getValue() instanceof ICapabilitySerializable) {
                saved.func_74782_a(entry.getKey().toString(), ((ICapabilitySerializable<?>) entry.getValue()).serializeNBT());
            }
        }
        if (!saved.func_82582_d()) {
            nbt.func_74782_a(CAPABILITIES_KEY, saved);
        }
        return nbt;
    }

    @SuppressWarnings("unchecked")
    public void deserializeNBT(NBTTagCompound nbt) {
        final NBTTagList position = nbt.func_150295_c("Pos", 6);
        if (position.func_74745_c() == 3) {
            field_70165_t = ((NBTPrimitive) position.get(0)).getValue().doubleValue();
            field_70163_u = ((NBTPrimitive) position.get(1)).getValue().doubleValue();
            field_70161_v = ((NBTPrimitive) position.get(2)).getValue().doubleValue();
        }
        final NBTTagCompound saved = nbt.func_150297_b(CAPABILITIES_KEY, 10)
            ? (NBTTagCompound) nbt.func_74781_a(CAPABILITIES_KEY) : new NBTTagCompound();
        for (Map.Entry<ResourceLocation, ICapabilityProvider> entry : capabilities.entrySet()) {
            final NBTBase state = saved.func_74781_a(entry.getKey().toString());
            if (state != null && entry.getValue() instanceof ICapabilitySerializable) {
                ((ICapabilitySerializable<NBTBase>) entry.getValue()).deserializeNBT(state);
            }
        }
        otherTags = new NBTTagCompound();
        for (String key : nbt.func_150296_c()) {
            if (!key.equals("id") && !key.equals("Pos") && !key.equals(CAPABILITIES_KEY)) {
                otherTags.func_74782_a(key, nbt.func_74781_a(key).func_74737_b());
            }
        }
    }
}
