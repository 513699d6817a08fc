// Stand-in for Minecraft 1.12.2, not the game's code: only what the mod and the example call.
package net.minecraft.world.storage;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.JsonToNBT;
import net.minecraft.nbt.NBTException;
import net.minecraft.nbt.NBTTagCompound;

/** Stand-in store of a world's saved data: data/&lt;name&gt;.snbt, the compound that writeToNBT filled. */
public class MapStorage {
    private final File directory;
    private final Map<String, WorldSavedData> loaded = new LinkedHashMap<>();

    public MapStorage(File directory) {
        this.directory = directory;
    }

    /** The saved data of that name, read from its file on first use; null when none is saved. */
    public WorldSavedData func_75742_a(Class<? extends WorldSavedData> type, String name) {
        WorldSavedData data = loaded.get(name);
        final File file = new File(directory, name + ".snbt");
        if (data != null || !file.isFile()) {
            return data;
        }
        // A file that fails to load throws here; the game prints the error and returns null.
        try {
            final NBTTagCompound nbt = JsonToNBT.func_180713_a(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            data = type.getConstructor(String.class).newInstance(name);
            data.func_76184_a(nbt);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        } catch (NBTException | ReflectiveOperationException exception) {
            throw new IllegalStateException("cannot load saved data " + file, exception);
        }
        loaded.put(name, data);
        return data;
    }

    public void func_75745_a(String name, WorldSavedData data) {
        loaded.put(name, data);
    }

    /** Writes each dirty data to its file. */
    public void save() {
        for (WorldSavedData data : loaded.values()) {
            if (data.dirty) {
                try {
                    Files.createDirectories(directory.toPath());
                    Files.write(new File(directory, data.name + ".snbt").toPath(),
                        data.func_189551_b(new NBTTagCompound()).toString().getBytes(StandardCharsets.UTF_8));
                } catch (IOException exception) {
                    throw new UncheckedIOException(exception);
                }
                data.dirty = false;
            }
        }
    }
}
