/*
 * Adds a lock layer to class_465 screens. Slots get a lock overlay, and a toggle key locks the
 * focused slot. While LockDropClient holds an inventory confirmation, every key press, click,
 * drag, release and slot click is consumed, and the confirmation overlay is drawn after each
 * render. Otherwise, a click, drag or release outside the background area while the cursor holds a
 * locked stack opens a confirmation whose callback replays a slot action with id -999. Opening or
 * closing the screen clears the notice and the pending confirmation, and
 * lockdrop$resetInteractionStateForModal overwrites the screen's own slot set and click-tracking
 * fields so nothing consumed carries over.
 */
package ru.lorvabex.lockdrop.mixin;

import java.util.Set;

import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_465;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import ru.lorvabex.lockdrop.LockDropClient;

@Mixin(class_465.class)
public abstract class HandledScreenMixin<T extends class_1703> extends class_437 {

	@Shadow
	protected T field_2797;

	@Shadow
	protected int field_2776;

	@Shadow
	protected int field_2800;

	@Shadow
	@Nullable
	protected class_1735 field_2787;

	@Shadow
	protected Set<class_1735> field_2793;

	/**
	 * field_2794, field_2793, field_2790, field_2778, field_2798 and field_2783 are written only
	 * by lockdrop$resetInteractionStateForModal in this class.
	 */
	@Shadow
	protected boolean field_2794;

	@Shadow
	private int field_2790;

	@Shadow
	private int field_2778;

	@Shadow
	private boolean field_2798;

	@Shadow
	private boolean field_2783;

	// Set while a press taken by the overlay is held, so its drags and release, which come after a
	// No, do not run the outside-drop check and reopen the confirmation.
	private boolean lockdrop$overlayPress;

	// Returns true when the point lies outside the screen's background area
	@Shadow
	protected abstract boolean method_2381(double mouseX, double mouseY, int left, int top);

	@Shadow
	public abstract void method_44339();

	protected HandledScreenMixin(class_2561 title) {
		super(title);
	}

	@Inject(method = "method_25426()V", at = @At("HEAD"))
	private void lockdrop$clearUiStateOnOpen(CallbackInfo ci) {
		LockDropClient.clearHudNotice();
		LockDropClient.clearInventoryConfirmation();
		lockdrop$resetInteractionStateForModal();
	}

	@Inject(method = "method_2385(Lnet/minecraft/class_332;Lnet/minecraft/class_1735;II)V", at = @At("HEAD"))
	private void lockdrop$drawLockedSlotOverlay(class_332 context, class_1735 slot, int mouseX, int mouseY, CallbackInfo ci) {
		LockDropClient.renderLockedSlotOverlay(context, slot);
	}

	@Inject(method = "method_25404(Lnet/minecraft/class_11908;)Z", at = @At("HEAD"), cancellable = true)
	private void lockdrop$handleLockKey(class_11908 input, CallbackInfoReturnable<Boolean> cir) {
		// While a confirmation is pending, every key goes to it and reports handled, so neither
		// the toggle nor the screen's own keys act underneath.
		if (LockDropClient.hasInventoryConfirmation()) {
			LockDropClient.handleInventoryConfirmationKey(input);
			cir.setReturnValue(true);
			return;
		}

		if (!LockDropClient.isToggleKey(input)) {
			return;
		}

		// The key is consumed only when toggleFocusedSlotLock returns true; on false it continues
		// into the screen's own handler, and field_2787 may be null here.
		if (LockDropClient.toggleFocusedSlotLock(this.field_2787)) {
			cir.setReturnValue(true);
		}
	}

	@Inject(method = "method_25402(Lnet/minecraft/class_11909;Z)Z", at = @At("HEAD"), cancellable = true)
	private void lockdrop$handleConfirmationMouseClick(class_11909 click, boolean doubled, CallbackInfoReturnable<Boolean> cir) {
		if (LockDropClient.hasInventoryConfirmation()) {
			// The reset runs before the overlay takes the click. Setting the flag makes the drags
			// and release of this same press get consumed even if the click closes the
			// confirmation.
			lockdrop$resetInteractionStateForModal();
			this.lockdrop$overlayPress = true;
			LockDropClient.handleInventoryConfirmationMouseClick(this.field_22789, this.field_22790, click);
			cir.setReturnValue(true);
			return;
		}

		if (lockdrop$tryOpenOutsideDropConfirm(click)) {
			cir.setReturnValue(true);
		}
	}

	@Inject(method = "method_25406(Lnet/minecraft/class_11909;)Z", at = @At("HEAD"), cancellable = true)
	private void lockdrop$blockModalMouseRelease(class_11909 click, CallbackInfoReturnable<Boolean> cir) {
		if (LockDropClient.hasInventoryConfirmation() || this.lockdrop$overlayPress) {
			// The release ends the overlay press, so the flag is cleared here; drags before it
			// leave the flag set.
			this.lockdrop$overlayPress = false;
			lockdrop$resetInteractionStateForModal();
			cir.setReturnValue(true);
			return;
		}

		if (lockdrop$tryOpenOutsideDropConfirm(click)) {
			cir.setReturnValue(true);
		}
	}

	@Inject(
		method = "method_25403(Lnet/minecraft/class_11909;DD)Z",
		at = @At("HEAD"),
		cancellable = true
	)
	private void lockdrop$blockModalMouseDrag(class_11909 click, double deltaX, double deltaY, CallbackInfoReturnable<Boolean> cir) {
		// This uses the same gate as release, but the flag stays set until the release arrives.
		if (LockDropClient.hasInventoryConfirmation() || this.lockdrop$overlayPress) {
			lockdrop$resetInteractionStateForModal();
			cir.setReturnValue(true);
			return;
		}

		if (lockdrop$tryOpenOutsideDropConfirm(click)) {
			cir.setReturnValue(true);
		}
	}

	/**
	 * Returns true when the event must be consumed: a confirmation is already pending, or one was
	 * opened for the cursor stack. Returns false, leaving the event to the screen, when the guard
	 * is bypassed, there is no client or player, the point is inside the background, the cursor is
	 * empty, or the stack is not locked by signature.
	 */
	private boolean lockdrop$tryOpenOutsideDropConfirm(class_11909 click) {
		if (LockDropClient.hasInventoryConfirmation()) {
			lockdrop$resetInteractionStateForModal();
			return true;
		}
		if (LockDropClient.shouldBypassDropGuard()) {
			return false;
		}
		if (this.field_22787 == null || this.field_22787.field_1724 == null) {
			return false;
		}
		if (!this.method_2381(click.comp_4798(), click.comp_4799(), this.field_2776, this.field_2800)) {
			return false;
		}

		class_1799 cursorStack = this.field_2797.method_34255();
		if (cursorStack.method_7960()) {
			return false;
		}
		// The cursor stack sits in no slot, so the lock is matched by signature instead of by slot
		// index.
		if (!LockDropClient.isLockedBySignature(this.field_22787.field_1724, cursorStack)) {
			return false;
		}

		lockdrop$resetInteractionStateForModal();

		// syncId and button are captured as locals, so the deferred callback replays this click's
		// values rather than later ones.
		int syncId = this.field_2797.field_7763;
		int button = click.method_74245();
		boolean requested = LockDropClient.requestInventoryDropConfirmation(cursorStack, mc -> {
			if (mc.field_1761 == null || mc.field_1724 == null) {
				return;
			}
			// The replay uses slot id -999 with class_1713.field_7790 rather than a real slot
			// index, through the manager and player read when the callback runs.
			mc.field_1761.method_2906(
				syncId,
				-999,
				button,
				class_1713.field_7790,
				mc.field_1724
			);
		});

		if (requested) {
			return true;
		}
		// If the request returned false but a confirmation is pending anyway, the event is still
		// consumed.
		if (LockDropClient.hasInventoryConfirmation()) {
			return true;
		}
		return false;
	}

	@Inject(
		method = "method_2383(Lnet/minecraft/class_1735;IILnet/minecraft/class_1713;)V",
		at = @At("HEAD"),
		cancellable = true
	)
	private void lockdrop$blockModalSlotClick(@Nullable class_1735 slot, int slotId, int button, class_1713 actionType, CallbackInfo ci) {
		// Slot clicks pass through when nothing is pending; otherwise they are cancelled after the
		// reset.
		if (!LockDropClient.hasInventoryConfirmation()) {
			return;
		}
		lockdrop$resetInteractionStateForModal();
		ci.cancel();
	}

	/**
	 * Injected at TAIL so the confirmation overlay is drawn after the screen's own rendering each
	 * frame.
	 */
	@Inject(method = "method_25394(Lnet/minecraft/class_332;IIF)V", at = @At("TAIL"))
	private void lockdrop$renderInventoryConfirmation(class_332 context, int mouseX, int mouseY, float deltaTicks, CallbackInfo ci) {
		LockDropClient.renderInventoryConfirmationOverlay(context, this.field_22789, this.field_22790, mouseX, mouseY, this.field_22793);
	}

	@Inject(method = "method_25419()V", at = @At("HEAD"))
	private void lockdrop$clearUiStateOnClose(CallbackInfo ci) {
		// Clearing on close as well as on open keeps a pending confirmation from outliving this
		// screen.
		LockDropClient.clearHudNotice();
		LockDropClient.clearInventoryConfirmation();
	}

	/**
	 * Runs before handing events to the overlay and on each consumed event: it sets field_2794
	 * false, empties field_2793, zeroes field_2790, sets field_2778 to -1, field_2798 true and
	 * field_2783 false, and then calls method_44339.
	 */
	private void lockdrop$resetInteractionStateForModal() {
		this.field_2794 = false;
		this.field_2793.clear();
		this.field_2790 = 0;
		this.field_2778 = -1;
		this.field_2798 = true;
		this.field_2783 = false;
		this.method_44339();
	}
}
