/*
 * Cancels the class_636 method_2906 slot action at its start when five conditions hold: the action
 * type is class_1713.field_7795, the slot id is a valid index in the player's current handler, the
 * slot has a stack, the slot belongs to the player's own inventory, and LockDropClient reports it
 * locked. A confirmation callback later replays the identical call with the same arguments.
 */
package ru.lorvabex.lockdrop.mixin;

import net.minecraft.class_1657;
import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_636;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.lorvabex.lockdrop.LockDropClient;

@Mixin(class_636.class)
public abstract class ClientPlayerInteractionManagerMixin {

	@Shadow
	@Final
	private class_310 field_3712;

	@Inject(
		method = "method_2906(IIILnet/minecraft/class_1713;Lnet/minecraft/class_1657;)V",
		at = @At("HEAD"),
		cancellable = true
	)
	private void lockdrop$interceptSlotDrop(
		int syncId,
		int slotId,
		int button,
		class_1713 actionType,
		class_1657 player,
		CallbackInfo ci
	) {
		if (LockDropClient.shouldBypassDropGuard()) {
			return;
		}

		// Only the client's own player instance is guarded; actions passed for any other player go
		// through untouched.
		if (field_3712.field_1724 == null || player != field_3712.field_1724) {
			return;
		}

		class_1703 handler = player.field_7512;
		// The bounds check keeps method_7611 away from ids outside the handler's slot list, such
		// as the -999 that HandledScreenMixin replays.
		if (handler == null || actionType != class_1713.field_7795 || slotId < 0 || slotId >= handler.field_7761.size()) {
			return;
		}

		class_1735 slot = handler.method_7611(slotId);
		if (!slot.method_7681()) {
			return;
		}
		if (slot.field_7871 != field_3712.field_1724.method_31548()) {
			return;
		}

		class_1799 stack = slot.method_7677();
		// The lock is looked up by the slot's own method_34266 value rather than by the
		// handler-relative slotId.
		if (!LockDropClient.isLocked(field_3712.field_1724, slot.method_34266(), stack)) {
			return;
		}

		boolean requested = LockDropClient.requestInventoryDropConfirmation(stack, mc -> {
			// The manager and player are read again when the callback runs, and nothing is sent if
			// either is null.
			if (mc.field_1761 == null || mc.field_1724 == null) {
				return;
			}
			mc.field_1761.method_2906(syncId, slotId, button, actionType, mc.field_1724);
		});
		// If no confirmation was opened, the action continues uncancelled.
		if (requested) {
			ci.cancel();
		}
	}
}
