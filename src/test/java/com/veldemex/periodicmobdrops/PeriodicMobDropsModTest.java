/*
 * Runs the mod through its whole lifecycle and checks drops, conditions, saved progress and
 * shutdown. A config with two rules is written once, and the loader phases run once for a single
 * shared mod instance. Each test then gets a fresh world and a server-start event, and the stop
 * event fires after it. tick() counts as one game tick: it posts a LivingUpdateEvent to every
 * living entity. drops() gathers the item entities that result, so each assertion is about what
 * appeared in the world.
 */
package com.veldemex.periodicmobdrops;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veldemex.periodicmobdrops.state.CreatureDropProgressCapability;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.passive.EntityChicken;
import net.minecraft.nbt.JsonToNBT;
import net.minecraft.nbt.NBTException;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPostInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.common.event.FMLServerStoppedEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The mod as the loader starts it: config, capability, update handler and saved state together. */
final class PeriodicMobDropsModTest {
    private static final PeriodicMobDropsMod MOD = new PeriodicMobDropsMod();

    @TempDir
    static Path gameDirectory;
    @TempDir
    Path worldDirectory;
    private WorldServer world;

    @BeforeAll
    static void loadMod() throws IOException {
        // The config is written under config/<mod id>.cfg before preInit reads it, so these rules
        // are used instead of a generated file.
        final Path config = gameDirectory.resolve("config").resolve(Tags.MOD_ID + ".cfg");
        Files.createDirectories(config.getParent());
        // The fields are entity, item, stack_size, interval_seconds and chance_percent, with
        // optional metadata and condition. So a chicken drops 2 feathers every 20 ticks at 100%,
        // and a sheep drops one wool with metadata 14 every 20 ticks, only while its NBT holds
        // Color:14b.
        Files.write(config, Arrays.asList("general {", "    S:rules <",
            "        minecraft:chicken ; minecraft:feather ; 2 ; 1 ; 100",
            "        minecraft:sheep ; minecraft:wool ; 1 ; 1 ; 100 ; 14 ; {Color:14b}",
            "     >", "}"));
        // The capability class is registered before any phase, as in the example start.
        CapabilityManager.INSTANCE.addModClass(CreatureDropProgressCapability.class);
        MOD.preInit(new FMLPreInitializationEvent(gameDirectory.toFile(), Tags.MOD_ID));
        MOD.init(new FMLInitializationEvent());
        MOD.postInit(new FMLPostInitializationEvent());
    }

    @BeforeEach
    void startServer() {
        // Each start builds a new WorldServer on the test's world directory. A second start in the
        // same test therefore reads back what the first one saved.
        world = new WorldServer(worldDirectory.toFile());
        MOD.serverStarting(new FMLServerStartingEvent(new MinecraftServer(world)));
    }

    @AfterEach
    void stopServer() {
        MOD.serverStopped(new FMLServerStoppedEvent());
    }

    @Test
    void creatureDropsTheStackAtItsPositionOncePerInterval() {
        final EntityChicken chicken = spawnChicken();
        // The interval is 1 second, which is 20 ticks. Nineteen updates give nothing and the
        // twentieth gives exactly one drop, and the 100% chance keeps this free of randomness.
        tick(19);
        assertEquals(0, drops().size());
        tick(1);
        assertEquals(1, drops().size());
        final EntityItem drop = drops().get(0);
        assertEquals("minecraft:feather", drop.getItem().getItem().getRegistryName().toString());
        assertEquals(2, drop.getItem().getCount());
        // The drop must share the chicken's field_70165_t and field_70161_v. field_70163_u is not
        // compared.
        assertEquals(chicken.field_70165_t, drop.field_70165_t);
        assertEquals(chicken.field_70161_v, drop.field_70161_v);
    }

    @Test
    void conditionalRuleDropsOnlyWhileTheCreatureStateMatches() throws NBTException {
        // Two sheep are loaded from SNBT: one at x 4.5 with Color 14b and one at x 8.5 with Color
        // 0b. Only the first meets the wool rule, so one drop with metadata 14 is expected at its
        // field_70165_t.
        final Entity redSheep = EntityList.createFromNBT(JsonToNBT.func_180713_a(
            "{id:\"minecraft:sheep\",Pos:[4.5d,64.0d,0.5d],Color:14b}"), world);
        world.func_72838_d(redSheep);
        world.func_72838_d(EntityList.createFromNBT(JsonToNBT.func_180713_a(
            "{id:\"minecraft:sheep\",Pos:[8.5d,64.0d,0.5d],Color:0b}"), world));
        tick(20);
        assertEquals(1, drops().size());
        assertEquals(14, drops().get(0).getItem().getMetadata());
        assertEquals(redSheep.field_70165_t, drops().get(0).field_70165_t);
    }

    @Test
    void progressIsSavedWithTheCreatureAndContinuesAfterARestart() throws IOException {
        spawnChicken();
        // Ten of the 20 ticks pass before the save. The saved entity data must then hold
        // progress:10L.
        tick(10);
        world.save();
        assertTrue(new String(Files.readAllBytes(worldDirectory.resolve("entities.snbt")), "UTF-8")
            .contains("progress:10L"));
        // After the restart, 10 + 9 = 19 ticks give no drop, and the twentieth gives one. This
        // shows the counter was restored, not reset.
        stopServer();
        startServer();
        tick(9);
        assertEquals(0, drops().size());
        tick(1);
        assertEquals(1, drops().size());
    }

    @Test
    void serverStopClearsThePerWorldState() {
        spawnChicken();
        stopServer();
        // Forty ticks would be two full intervals, yet no item appears once the stop event has
        // run.
        tick(40);
        assertEquals(0, drops().size());
    }

    @Test
    void deadCreaturesAndClientWorldsAreNotUpdated() {
        // The server chicken gets field_70128_L set to true. A second chicken lives in a separate
        // World with field_72995_K set.
        spawnChicken().field_70128_L = true;
        final World clientWorld = new World();
        clientWorld.field_72995_K = true;
        final EntityChicken clientChicken = new EntityChicken(clientWorld);
        clientWorld.func_72838_d(clientChicken);
        tick(20);
        // tick() only walks `world`, so the client-world chicken gets its 20 events posted here
        // directly.
        for (int tick = 0; tick < 20; tick++) {
            MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingUpdateEvent(clientChicken));
        }
        assertEquals(0, drops().size());
        // The client world still holds only its chicken, so nothing was spawned there either.
        assertEquals(1, clientWorld.getEntities().size());
    }

    /**
     * A fixed position makes the exact position checks in the drop test possible.
     */
    private EntityChicken spawnChicken() {
        final EntityChicken chicken = new EntityChicken(world);
        chicken.field_70165_t = 1.5;
        chicken.field_70163_u = 64.0;
        chicken.field_70161_v = 2.5;
        world.func_72838_d(chicken);
        return chicken;
    }

    private void tick(int ticks) {
        for (int tick = 0; tick < ticks; tick++) {
            // A copy is iterated so items spawned during the pass do not change the list being
            // walked.
            for (Entity entity : new ArrayList<>(world.getEntities())) {
                if (entity instanceof EntityLivingBase) {
                    MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingUpdateEvent((EntityLivingBase) entity));
                }
            }
        }
    }

    private List<EntityItem> drops() {
        final List<EntityItem> drops = new ArrayList<>();
        for (Entity entity : world.getEntities()) {
            if (entity instanceof EntityItem) {
                drops.add((EntityItem) entity);
            }
        }
        return drops;
    }
}
