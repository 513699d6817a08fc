/*
 * Listens to living-entity update events on the logical server and, for each eligible creature
 * with configured rules, advances the persisted per-rule progress stored in the creature's
 * capability. Rules that become due run in list order: unconditional rules go straight to the
 * attempt executor, while conditional rules first match their condition against one NBT snapshot
 * shared by the batch. Every outcome, including condition mismatches and failures, is reported to
 * DropDiagnostics. Progress for all of a creature's rules is advanced before any due rule
 * executes.
 */
package com.veldemex.periodicmobdrops.runtime;

import com.veldemex.periodicmobdrops.rule.PeriodicDropRule;
import com.veldemex.periodicmobdrops.rule.PeriodicDropRuleSet;
import com.veldemex.periodicmobdrops.state.CreatureDropProgress;
import com.veldemex.periodicmobdrops.state.CreatureDropProgressCapability;
import com.veldemex.periodicmobdrops.state.RuleGenerationService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import net.minecraft.entity.EntityList;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityArmorStand;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

/**
 * Advances persisted entity drop progress on living updates and executes due configured rules.
 */
public final class PeriodicDropUpdateHandler {
    private final PeriodicDropRuleSet ruleSet;
    private final RuleGenerationService ruleGenerations;
    private final DropAttemptExecutor attemptExecutor;
    private final DropDiagnostics diagnostics;
    private final EntityStateSnapshotProvider snapshotProvider;

    public PeriodicDropUpdateHandler(
        PeriodicDropRuleSet ruleSet,
        RuleGenerationService ruleGenerations,
        DropAttemptExecutor attemptExecutor,
        DropDiagnostics diagnostics) {
        this(
            ruleSet,
            ruleGenerations,
            attemptExecutor,
            diagnostics,
            new EntityNbtSnapshotProvider());
    }

    PeriodicDropUpdateHandler(
        PeriodicDropRuleSet ruleSet,
        RuleGenerationService ruleGenerations,
        DropAttemptExecutor attemptExecutor,
        DropDiagnostics diagnostics,
        EntityStateSnapshotProvider snapshotProvider) {
        this.ruleSet = Objects.requireNonNull(ruleSet, "ruleSet");
        this.ruleGenerations = Objects.requireNonNull(ruleGenerations, "ruleGenerations");
        this.attemptExecutor = Objects.requireNonNull(attemptExecutor, "attemptExecutor");
        this.diagnostics = Objects.requireNonNull(diagnostics, "diagnostics");
        this.snapshotProvider = Objects.requireNonNull(snapshotProvider, "snapshotProvider");
    }

    /**
     * LOWEST priority runs this after subscribers at higher priorities, so cancellations they make
     * are seen by the check below.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onLivingUpdate(LivingEvent.LivingUpdateEvent event) {
        if (event.isCanceled()) {
            return;
        }

        EntityLivingBase creature = event.getEntityLiving();
        // Returns early when any of these entity flag checks fails, and always for players and
        // armor stands.
        if (creature.field_70170_p == null
            || creature.field_70170_p.field_72995_K
            || creature.field_70128_L
            || !creature.func_70089_S()
            || creature instanceof EntityPlayer
            || creature instanceof EntityArmorStand) {
            return;
        }

        // Creatures whose type yields no registry id cannot be matched to rules.
        ResourceLocation entityId = EntityList.func_191301_a(creature);
        if (entityId == null) {
            return;
        }

        // Creatures with no rules for their type never touch their capability.
        List<PeriodicDropRule> rules = ruleSet.getRules(entityId);
        if (rules.isEmpty()) {
            return;
        }

        CreatureDropProgress progress =
            creature.getCapability(CreatureDropProgressCapability.CAPABILITY, null);
        // Without the progress capability there is nowhere to count ticks, so the creature is
        // skipped.
        if (progress == null) {
            return;
        }

        updateRules(entityId, creature, progress, rules);
    }

    void updateRules(
        ResourceLocation entityId,
        EntityLivingBase creature,
        CreatureDropProgress progress,
        List<PeriodicDropRule> rules) {
        // Left null until a rule is due, so ticks where nothing fires allocate no list.
        List<PeriodicDropRule> dueRules = null;
        for (PeriodicDropRule rule : rules) {
            // A rule whose key has no generation is neither advanced nor executed.
            Long generation = ruleGenerations.getGeneration(rule.getRuleKey());
            if (generation != null && progress.advanceAndResetIfDue(
                rule.getRuleKey(),
                generation,
                rule.getIntervalTicks())) {
                if (dueRules == null) {
                    dueRules = new ArrayList<PeriodicDropRule>();
                }
                dueRules.add(rule);
            }
        }
        if (dueRules != null) {
            executeDueRules(entityId, creature, dueRules);
        }
    }

    /**
     * Single-rule variant of updateRules in which the caller supplies the generation.
     */
    void updateRule(
        ResourceLocation entityId,
        EntityLivingBase creature,
        CreatureDropProgress progress,
        PeriodicDropRule rule,
        long generation) {
        if (!progress.advanceAndResetIfDue(
            rule.getRuleKey(),
            generation,
            rule.getIntervalTicks())) {
            return;
        }
        executeDueRules(entityId, creature, Collections.singletonList(rule));
    }

    void executeDueRules(
        ResourceLocation entityId,
        EntityLivingBase creature,
        List<PeriodicDropRule> dueRules) {
        // The snapshot is taken at most once per call, and only when the first conditional rule is
        // reached. Example: for due rules [A unconditional, B conditional, C conditional], A is
        // attempted with no snapshot, the snapshot is taken at B and reused at C.
        NBTTagCompound snapshot = null;
        RuntimeException snapshotFailure = null;
        boolean snapshotRequested = false;

        for (PeriodicDropRule rule : dueRules) {
            if (!rule.isConditional()) {
                recordNormalAttempt(entityId, creature, rule);
                continue;
            }

            if (!snapshotRequested) {
                snapshotRequested = true;
                try {
                    // A null snapshot is turned into a NullPointerException here, so it is handled
                    // like any other capture failure.
                    snapshot = Objects.requireNonNull(snapshotProvider.snapshot(creature),
                        "entity state snapshot");
                } catch (RuntimeException exception) {
                    snapshotFailure = exception;
                }
            }

            // A capture failure is not retried: each remaining conditional rule in the batch is
            // reported as a condition failure with the same detail.
            if (snapshotFailure != null) {
                diagnostics.recordConditionFailure(entityId, rule, conciseFailure(snapshotFailure));
                continue;
            }

            boolean matches;
            try {
                // An exception from one rule's condition affects only that rule; the loop
                // continues with the next one.
                matches = rule.getEntityStateCondition().matches(snapshot);
            } catch (RuntimeException exception) {
                diagnostics.recordConditionFailure(entityId, rule, conciseFailure(exception));
                continue;
            }

            if (!matches) {
                diagnostics.recordConditionNotMatched(entityId, rule);
                continue;
            }

            // A matched condition leads to a normal chance-and-spawn attempt, reported with both
            // the condition and the drop outcome.
            DropAttemptResult result = attemptExecutor.attempt(creature, rule);
            diagnostics.recordConditionMatched(entityId, rule, result);
        }
    }

    private void recordNormalAttempt(
        ResourceLocation entityId,
        EntityLivingBase creature,
        PeriodicDropRule rule) {
        DropAttemptResult result = attemptExecutor.attempt(creature, rule);
        diagnostics.recordAttempt(entityId, rule, result);
    }

    /**
     * Only the exception's simple class name is kept, for example "NullPointerException", so the
     * message text never reaches the warning.
     */
    private static String conciseFailure(RuntimeException exception) {
        return exception.getClass().getSimpleName();
    }
}
