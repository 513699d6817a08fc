/*
 * Turns a chance-successful rule into one item entity placed in the creature's field_70170_p at
 * its field_70165_t, field_70163_u, field_70161_v coordinates. Each stage, from the creature and
 * field_70170_p checks through item lookup, stack creation and the func_72838_d call, maps its
 * failure or exception to its own DropFailureCategory and returns instead of throwing. Every path
 * returns a DropSpawnResult.
 */
package com.veldemex.periodicmobdrops.runtime;

import com.veldemex.periodicmobdrops.rule.PeriodicDropRule;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;

/**
 * Spawns one {@link EntityItem} in the creature's logical server world for every compiled item-damage rule.
 */
public final class WorldDropSpawner implements DropSpawner {
    @Override
    public DropSpawnResult spawn(EntityLivingBase creature, PeriodicDropRule rule) {
        // Checked here because DropAttemptExecutor passes the creature through without checking
        // it.
        if (creature == null) {
            return DropSpawnResult.failed(
                DropFailureCategory.MISSING_CREATURE,
                "creature was unavailable at execution time");
        }
        if (creature.field_70170_p == null) {
            return DropSpawnResult.failed(
                DropFailureCategory.MISSING_WORLD,
                "creature world was unavailable at execution time");
        }

        Item item = rule.getItem();
        ResourceLocation runtimeItemId;
        try {
            // The compiled item must still report the registry id recorded in the rule. A null or
            // different id means the registration changed since compilation, and a throwing lookup
            // is also treated as ITEM_UNAVAILABLE.
            runtimeItemId = item.getRegistryName();
        } catch (RuntimeException exception) {
            return DropSpawnResult.failed(
                DropFailureCategory.ITEM_UNAVAILABLE,
                exceptionDetail(exception));
        }
        if (runtimeItemId == null || !rule.getItemId().equals(runtimeItemId)) {
            return DropSpawnResult.failed(
                DropFailureCategory.ITEM_UNAVAILABLE,
                "compiled item " + rule.getItemId() + " is no longer registered under that id");
        }

        ItemStack stack;
        try {
            stack = new ItemStack(item, rule.getStackSize(), rule.getMetadata());
            // A stack for which func_190926_b returns true is reported as EMPTY_STACK rather than
            // spawned.
            if (stack.func_190926_b()) {
                return DropSpawnResult.failed(
                    DropFailureCategory.EMPTY_STACK,
                    "validated item stack became empty at execution time");
            }
        } catch (RuntimeException exception) {
            return DropSpawnResult.failed(
                DropFailureCategory.STACK_CREATION_FAILED,
                exceptionDetail(exception));
        }

        try {
            EntityItem droppedItem = new EntityItem(
                creature.field_70170_p,
                creature.field_70165_t,
                creature.field_70163_u,
                creature.field_70161_v,
                stack);
            // A false return from func_72838_d is a rejection rather than an exception, so it gets
            // SPAWN_REJECTED.
            return creature.field_70170_p.func_72838_d(droppedItem)
                ? DropSpawnResult.spawned()
                : DropSpawnResult.failed(
                    DropFailureCategory.SPAWN_REJECTED,
                    "logical world rejected the item entity");
        } catch (RuntimeException exception) {
            return DropSpawnResult.failed(
                DropFailureCategory.SPAWN_EXCEPTION,
                exceptionDetail(exception));
        }
    }

    /**
     * Builds "ClassName: message", or just the class name when the message is null or empty.
     * Carriage returns and newlines become spaces so the detail stays on one log line, for example
     * "Foo: a\nb" becomes "Foo: a b".
     */
    private static String exceptionDetail(RuntimeException exception) {
        String message = exception.getMessage();
        String detail = exception.getClass().getSimpleName()
            + (message == null || message.isEmpty() ? "" : ": " + message);
        return detail.replace('\r', ' ').replace('\n', ' ');
    }
}
