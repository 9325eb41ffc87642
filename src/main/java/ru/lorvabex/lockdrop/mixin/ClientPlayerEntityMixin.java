/*
 * Stops the player's method_7290 call at its start when the stack in the selected slot is
 * non-empty and LockDropClient reports it locked. The call returns false, and LockDropClient
 * receives a callback that later repeats the same call with the same entireStack flag.
 */
package ru.lorvabex.lockdrop.mixin;

import net.minecraft.class_1799;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import ru.lorvabex.lockdrop.LockDropClient;

@Mixin(class_746.class)
public abstract class ClientPlayerEntityMixin {

	@Inject(method = "method_7290(Z)Z", at = @At("HEAD"), cancellable = true)
	private void lockdrop$interceptWorldDrop(boolean entireStack, CallbackInfoReturnable<Boolean> cir) {
		if (LockDropClient.shouldBypassDropGuard()) {
			return;
		}

		class_746 player = (class_746)(Object)this;
		class_1799 stack = player.method_6047();
		if (stack.method_7960()) {
			return;
		}

		int selectedSlot = player.method_31548().method_67532();
		if (!LockDropClient.isLocked(player, selectedSlot, stack)) {
			return;
		}

		// The callback reads the player from the client when it runs and does nothing if that
		// player is null.
		LockDropClient.requestWorldDropConfirmation(stack, client -> {
			if (client.field_1724 != null) {
				client.field_1724.method_7290(entireStack);
			}
		});
		cir.setReturnValue(false);
	}
}
