// Stand-in for Minecraft 1.12.2, not the game's code: only what the mod and the example call.
package net.minecraft.world;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.EntityList;
import net.minecraft.nbt.JsonToNBT;
import net.minecraft.nbt.NBTException;
import net.minecraft.world.storage.MapStorage;

/**
 * Stand-in server world kept in a folder: its living creatures in entities.snbt, one entity's SNBT
 * a line, and its saved data under data/.
 */
public class WorldServer extends World {
    private final File entitiesFile;
    private final MapStorage storage;

    /** Loads the world's creatures; a missing folder or file is an empty world. */
    public WorldServer(File directory) {
        this.entitiesFile = new File(directory, "entities.snbt");
        this.storage = new MapStorage(new File(directory, "data"));
        if (!entitiesFile.isFile()) {
            return;
        }
        try {
            for (String line : Files.readAllLines(entitiesFile.toPath(), StandardCharsets.UTF_8)) {
                if (!line.trim().isEmpty()) {
                    final Entity entity = EntityList.createFromNBT(JsonToNBT.func_180713_a(line), this);
                    if (entity == null) {
                        // An unknown id stops loading here; the game skips such an entity.
                        throw new IllegalStateException("unknown entity id in " + entitiesFile + ": " + line);
                    }
                    func_72838_d(entity);
                }
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        } catch (NBTException exception) {
            throw new IllegalStateException("bad entity in " + entitiesFile + ": " + exception.getMessage(), exception);
        }
    }

    /** The world's saved data. */
    public MapStorage func_175693_T() {
        return storage;
    }

    /** Writes the living creatures and every changed saved data. */
    public void save() {
        final List<String> lines = new ArrayList<>();
        for (Entity entity : getEntities()) {
            // Only living entities that are alive are kept; the game also saves other entities
            // with their chunks.
            if (entity instanceof EntityLivingBase && entity.func_70089_S()) {
                lines.add(entity.serializeNBT().toString());
            }
        }
        try {
            Files.createDirectories(entitiesFile.getParentFile().toPath());
            Files.write(entitiesFile.toPath(), lines, StandardCharsets.UTF_8);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        storage.save();
    }
}
