/*
 * Wires the periodic-drop mod into the Forge lifecycle. preInit reads the raw rules and settings
 * from the suggested config file, init registers the per-creature progress capability and its
 * attachment handler, and postInit compiles the rules against the Forge registries and registers
 * the update handler that performs drop attempts. The config loader, saved-state diagnostics and
 * generation service are static objects shared across the phases, while drop diagnostics is
 * created only in postInit. Server start reconciles stored rule generations with the compiled
 * rules, and server stop clears the per-server state so the next session starts fresh.
 */
package com.veldemex.periodicmobdrops;

import com.veldemex.periodicmobdrops.config.ForgeRuleRegistryView;
import com.veldemex.periodicmobdrops.config.RuleConfigLoader;
import com.veldemex.periodicmobdrops.runtime.ChanceEvaluator;
import com.veldemex.periodicmobdrops.runtime.DropAttemptExecutor;
import com.veldemex.periodicmobdrops.runtime.DropDiagnostics;
import com.veldemex.periodicmobdrops.runtime.JavaRandomSource;
import com.veldemex.periodicmobdrops.runtime.PeriodicDropUpdateHandler;
import com.veldemex.periodicmobdrops.runtime.WorldDropSpawner;
import com.veldemex.periodicmobdrops.state.CreatureDropProgressAttachmentHandler;
import com.veldemex.periodicmobdrops.state.CreatureDropProgressCapability;
import com.veldemex.periodicmobdrops.state.RuleGenerationService;
import com.veldemex.periodicmobdrops.state.SavedStateDiagnostics;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPostInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.common.event.FMLServerStoppedEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * An acceptableRemoteVersions of "*" tells Forge to accept any remote version of this mod, so
 * connections are not refused over a version mismatch.
 */
@Mod(
        modid = Tags.MOD_ID,
        name = Tags.MOD_NAME,
        version = Tags.VERSION,
        acceptableRemoteVersions = "*"
)
public final class PeriodicMobDropsMod {
    /**
     * Shared logger, also handed to the diagnostics objects and to the rule compile report.
     */
    public static final Logger LOGGER = LogManager.getLogger(Tags.MOD_NAME);

    private static final RuleConfigLoader RULE_CONFIG = new RuleConfigLoader();
    /**
     * Shared by the attachment handler registered in init and by the generation service, and
     * cleared when the server stops.
     */
    private static final SavedStateDiagnostics STATE_DIAGNOSTICS = new SavedStateDiagnostics(LOGGER);
    private static final RuleGenerationService RULE_GENERATIONS = new RuleGenerationService(STATE_DIAGNOSTICS);
    /**
     * Null until postInit runs, which is why serverStopped checks it before clearing.
     */
    private static DropDiagnostics dropDiagnostics;

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        // Only reads the file; rules are not compiled until postInit.
        RULE_CONFIG.load(event.getSuggestedConfigurationFile());
    }

    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {
        CreatureDropProgressCapability.register();
        MinecraftForge.EVENT_BUS.register(new CreatureDropProgressAttachmentHandler(STATE_DIAGNOSTICS));
    }

    @Mod.EventHandler
    public void postInit(FMLPostInitializationEvent event) {
        // Compiles the raw rules read in preInit and makes the result the active rule set; this
        // must run before the lines below, which read that set.
        RULE_CONFIG.compile(new ForgeRuleRegistryView(), LOGGER);

        final DropAttemptExecutor attemptExecutor = new DropAttemptExecutor(
                new ChanceEvaluator(new JavaRandomSource()),
                new WorldDropSpawner()
        );
        dropDiagnostics = new DropDiagnostics(
                LOGGER,
                RULE_CONFIG.isDiagnosticMode(),
                RULE_CONFIG.getActiveRuleSet()
        );
        // The diagnostics and the handler are both handed the rule set that the compile above just
        // activated.
        MinecraftForge.EVENT_BUS.register(new PeriodicDropUpdateHandler(
                RULE_CONFIG.getActiveRuleSet(),
                RULE_GENERATIONS,
                attemptExecutor,
                dropDiagnostics
        ));
    }

    @Mod.EventHandler
    public void serverStarting(FMLServerStartingEvent event) {
        // Postinit precedes server start, so the compiled rule set is in place when saved
        // generations for what func_71218_a(0) returns are reconciled against it.
        RULE_GENERATIONS.loadAndReconcile(event.getServer().func_71218_a(0), RULE_CONFIG.getActiveRuleSet());
    }

    @Mod.EventHandler
    public void serverStopped(FMLServerStoppedEvent event) {
        // Clears per-server state so nothing from one server session carries into the next, for
        // example when one single-player world is closed and another is opened.
        RULE_GENERATIONS.clear();
        STATE_DIAGNOSTICS.clear();
        if (dropDiagnostics != null) {
            dropDiagnostics.clear();
        }
    }

    /**
     * Static access to the loader, whose active rule set is filled in by postInit.
     */
    public static RuleConfigLoader getRuleConfig() {
        return RULE_CONFIG;
    }
}
