/*
 * Attaches a new CreatureDropProgressProvider to each living entity that is not a player when
 * Forge raises the entity capability event, so each such creature carries its own drop counters.
 * Every provider built by one handler shares the handler's diagnostics, so a warning already given
 * for one creature is suppressed for all of them.
 */
package com.veldemex.periodicmobdrops.state;

import java.util.Objects;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

public final class CreatureDropProgressAttachmentHandler {
    /**
     * Key under which the provider is attached to each entity.
     */
    private static final ResourceLocation CAPABILITY_ID = new ResourceLocation(
        "periodicmobdrops",
        "creature_drop_progress");

    private final SavedStateDiagnostics diagnostics;

    public CreatureDropProgressAttachmentHandler() {
        this(SavedStateDiagnostics.silent());
    }

    public CreatureDropProgressAttachmentHandler(
        final SavedStateDiagnostics diagnostics) {
        this.diagnostics = Objects.requireNonNull(diagnostics, "diagnostics");
    }

    @SubscribeEvent
    public void attachCapabilities(final AttachCapabilitiesEvent<Entity> event) {
        final Entity entity = event.getObject();
        // Non-living entities and players get no counters.
        if (!(entity instanceof EntityLivingBase)
            || entity instanceof EntityPlayer) {
            return;
        }
        event.addCapability(CAPABILITY_ID, new CreatureDropProgressProvider(this.diagnostics));
    }
}
