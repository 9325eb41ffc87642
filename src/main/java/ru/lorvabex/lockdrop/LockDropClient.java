/*
 * Client-side setup and shared static state for locking inventory items and guarding their drops.
 * onInitializeClient registers a toggle key, a "lockdrop" command, an end-of-tick handler and a
 * HUD hook; it must run before any lock lookup, because lockConfigStore is only created there.
 * Other code asks through the static helpers whether a slot or stack is locked, toggles locks, and
 * opens a drop confirmation. A confirmation is either a separate DropConfirmScreen or an overlay
 * that this class draws and feeds input to. Confirming clears pendingConfirmation and runs the
 * stored action with bypassDropGuard raised, so the guarded drop path lets that one drop through.
 */
package ru.lorvabex.lockdrop;

import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_10799;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_1661;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_5455;
import net.minecraft.class_5481;
import net.minecraft.class_642;
import net.minecraft.class_746;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class LockDropClient implements ClientModInitializer {
	public static final String MOD_ID = "lockdrop";
	/**
	 * Drawn as a full 16x16 texture over each locked slot by renderLockedSlotOverlay; the
	 * namespace is MOD_ID.
	 */
	public static final class_2960 LOCKED_SLOT_OVERLAY_TEXTURE =
		class_2960.method_60655(MOD_ID, "textures/gui/locked_slot_overlay.png");

	private static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
	/**
	 * Panel and button sizes in GUI pixels are shared by confirmationLayout, rendering and click
	 * hit-testing, so the drawn buttons and the clickable areas stay aligned.
	 */
	private static final int CONFIRM_PANEL_WIDTH = 252;
	private static final int CONFIRM_PANEL_HEIGHT = 136;
	private static final int CONFIRM_BUTTON_WIDTH = 92;
	private static final int CONFIRM_BUTTON_HEIGHT = 22;
	/**
	 * showHudNotice adds this to the current wall-clock time, and tickUiState clears the notice
	 * once that moment is reached.
	 */
	private static final long NOTICE_DURATION_MS = 2000L;

	/**
	 * Stays null until onInitializeClient runs; isToggleKey checks for that and returns false
	 * before registration.
	 */
	private static class_304 toggleLockKey;
	/**
	 * Set only in onInitializeClient; the lock methods dereference it without a null check.
	 */
	private static LockConfigStore lockConfigStore;
	/**
	 * Holds at most one confirmation; requestDropConfirmation refuses a new one while this is set.
	 */
	private static PendingConfirmation pendingConfirmation;
	/**
	 * True only while runWithBypass is executing an action; read through shouldBypassDropGuard.
	 */
	private static boolean bypassDropGuard = false;
	private static class_2561 hudNotice;
	private static long hudNoticeExpireAtMs;

	@Override
	public void onInitializeClient() {
		// The default key is L, filed under a category built from MOD_ID and "general".
		toggleLockKey = KeyBindingHelper.registerKeyBinding(new class_304(
			"key.lockdrop.toggle",
			class_3675.class_307.field_1668,
			GLFW.GLFW_KEY_L,
			class_304.class_11900.method_74698(class_2960.method_60655(MOD_ID, "general"))
		));

		lockConfigStore = new LockConfigStore();
		// The bare "/lockdrop" command toggles the lock on the held stack; its result code is
		// toggleMainHandLock's 1 on success or 0 on failure.
		ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> dispatcher.register(ClientCommandManager.literal("lockdrop")
			.executes(context -> toggleMainHandLock())));
		ClientTickEvents.END_CLIENT_TICK.register(LockDropClient::tickUiState);
		HudRenderCallback.EVENT.register((drawContext, tickCounter) -> renderHudNotice(drawContext));

		LOGGER.info("LockDrop initialized");
	}

	public static boolean isToggleKey(class_11908 input) {
		return toggleLockKey != null && toggleLockKey.method_1417(input);
	}

	/**
	 * Returns true once a toggle happened and false when the slot is rejected: no player, null
	 * slot, method_7681 false, a negative method_34266 index, or a backing inventory other than
	 * the player's own.
	 */
	public static boolean toggleFocusedSlotLock(class_1735 slot) {
		class_310 client = class_310.method_1551();
		class_746 player = client.field_1724;
		if (player == null || slot == null || !slot.method_7681() || slot.method_34266() < 0) {
			return false;
		}
		// The slot's inventory must be the very object the player's method_31548 returns, not just
		// the same type.
		if (!(slot.field_7871 instanceof class_1661 inventory) || inventory != player.method_31548()) {
			return false;
		}

		// The lock key combines the server or world context, the player's method_5667 id, the slot
		// index and the stack; toggle returns the new state, which picks the notice text.
		boolean locked = lockConfigStore.toggle(currentContext(client), player.method_5667(), slot.method_34266(), slot.method_7677());
		sendToggleMessage(player, slot.method_7677(), locked);
		return true;
	}

	public static boolean isLocked(class_746 player, int slotAnchor, class_1799 stack) {
		// An empty stack is never reported as locked, and the store is not consulted for it.
		if (player == null || stack.method_7960()) {
			return false;
		}

		class_310 client = class_310.method_1551();
		return lockConfigStore.isLocked(currentContext(client), player.method_5667(), slotAnchor, stack);
	}

	/**
	 * Looks the stack up without a slot index, so a match depends only on context, player and the
	 * stack itself.
	 */
	public static boolean isLockedBySignature(class_746 player, class_1799 stack) {
		if (player == null || stack.method_7960()) {
			return false;
		}

		class_310 client = class_310.method_1551();
		return lockConfigStore.isLockedBySignature(currentContext(client), player.method_5667(), stack);
	}

	/**
	 * Applies the same slot checks as toggleFocusedSlotLock, so an overlay only appears on slots
	 * that could also be toggled.
	 */
	public static void renderLockedSlotOverlay(class_332 context, class_1735 slot) {
		class_310 client = class_310.method_1551();
		class_746 player = client.field_1724;
		if (player == null || slot == null || slot.method_34266() < 0 || !slot.method_7681()) {
			return;
		}

		if (!(slot.field_7871 instanceof class_1661 inventory) || inventory != player.method_31548()) {
			return;
		}

		if (!isLocked(player, slot.method_34266(), slot.method_7677())) {
			return;
		}

		// Drawn at the slot's field_7873 and field_7872 position, using the whole 16x16 texture
		// region.
		context.method_25290(class_10799.field_56883, LOCKED_SLOT_OVERLAY_TEXTURE, slot.field_7873, slot.field_7872, 0f, 0f, 16, 16, 16, 16);
	}

	/**
	 * Returns false and does nothing when the stack is empty, the action is null or another
	 * confirmation is already pending.
	 */
	public static boolean requestWorldDropConfirmation(class_1799 stack, Consumer<class_310> action) {
		return requestDropConfirmation(stack, action, ConfirmationMode.WORLD_SCREEN);
	}

	public static boolean requestInventoryDropConfirmation(class_1799 stack, Consumer<class_310> action) {
		return requestDropConfirmation(stack, action, ConfirmationMode.INVENTORY_OVERLAY);
	}

	public static boolean hasInventoryConfirmation() {
		return pendingConfirmation != null && pendingConfirmation.mode == ConfirmationMode.INVENTORY_OVERLAY;
	}

	public static boolean hasAnyConfirmation() {
		return pendingConfirmation != null;
	}

	public static boolean shouldBypassDropGuard() {
		return bypassDropGuard;
	}

	/**
	 * The pending confirmation is cleared before its action runs, so the action sees no
	 * confirmation and could request a new one. If the client is null, the confirmation is dropped
	 * without running.
	 */
	public static void confirmPendingDrop() {
		if (pendingConfirmation == null) {
			return;
		}

		PendingConfirmation confirmation = pendingConfirmation;
		pendingConfirmation = null;

		class_310 client = class_310.method_1551();
		if (client == null) {
			return;
		}

		// The bypass flag lets the drop that first triggered the confirmation pass the guard this
		// time.
		runWithBypass(() -> confirmation.action.accept(client));
	}

	public static void cancelPendingDrop() {
		pendingConfirmation = null;
	}

	public static void clearInventoryConfirmation() {
		if (hasInventoryConfirmation()) {
			cancelPendingDrop();
		}
	}

	/**
	 * Replaces any current notice and restarts the two-second timer.
	 */
	public static void showHudNotice(class_2561 text) {
		hudNotice = text;
		hudNoticeExpireAtMs = System.currentTimeMillis() + NOTICE_DURATION_MS;
	}

	public static void clearHudNotice() {
		hudNotice = null;
		hudNoticeExpireAtMs = 0L;
	}

	public static void tickUiState(class_310 client) {
		if (client == null) {
			return;
		}

		long now = System.currentTimeMillis();
		if (hudNotice != null && now >= hudNoticeExpireAtMs) {
			clearHudNotice();
		}
	}

	/**
	 * Draws nothing unless an inventory-mode confirmation is pending. Otherwise it dims the whole
	 * screen, then draws the panel, header band, title, wrapped question, item icon and two
	 * hoverable buttons.
	 */
	public static void renderInventoryConfirmationOverlay(class_332 context, int screenWidth, int screenHeight, int mouseX, int mouseY, class_327 textRenderer) {
		if (!hasInventoryConfirmation()) {
			return;
		}

		ConfirmationLayout layout = confirmationLayout(screenWidth, screenHeight);
		PendingConfirmation confirmation = pendingConfirmation;

		context.method_25294(0, 0, screenWidth, screenHeight, 0x9A000000);
		// The outer rectangle leaves a 1-pixel border around the inner body; the header strip
		// covers panelY+2 to panelY+24.
		context.method_25294(layout.panelX, layout.panelY, layout.panelX + CONFIRM_PANEL_WIDTH, layout.panelY + CONFIRM_PANEL_HEIGHT, 0xFF14171D);
		context.method_25294(layout.panelX + 1, layout.panelY + 1, layout.panelX + CONFIRM_PANEL_WIDTH - 1, layout.panelY + CONFIRM_PANEL_HEIGHT - 1, 0xFF1E232B);
		context.method_25294(layout.panelX + 2, layout.panelY + 2, layout.panelX + CONFIRM_PANEL_WIDTH - 2, layout.panelY + 24, 0xFF2B313C);

		context.method_27534(textRenderer, class_2561.method_43471("lockdrop.confirm.title"), screenWidth / 2, layout.panelY + 8, 0xFFF7EBA0);

		class_2561 question = class_2561.method_43469("lockdrop.confirm.question", confirmation.itemStack.method_7964());
		// The wrap width is 252-56=196 pixels, because the text starts at panelX+44, to the right
		// of the item icon at panelX+16.
		List<class_5481> lines = textRenderer.method_1728(question, CONFIRM_PANEL_WIDTH - 56);
		int textY = layout.panelY + 34;
		for (class_5481 line : lines) {
			context.method_35720(textRenderer, line, layout.panelX + 44, textY, 0xFFEDEDED);
			textY += 11;
		}

		context.method_51427(confirmation.itemStack, layout.panelX + 16, layout.panelY + 43);

		boolean yesHovered = isHovered(mouseX, mouseY, layout.yesX, layout.buttonY, CONFIRM_BUTTON_WIDTH, CONFIRM_BUTTON_HEIGHT);
		boolean noHovered = isHovered(mouseX, mouseY, layout.noX, layout.buttonY, CONFIRM_BUTTON_WIDTH, CONFIRM_BUTTON_HEIGHT);

		drawButton(context, textRenderer, layout.yesX, layout.buttonY, class_2561.method_43471("lockdrop.confirm.yes"), yesHovered, 0xFF72C163);
		drawButton(context, textRenderer, layout.noX, layout.buttonY, class_2561.method_43471("lockdrop.confirm.no"), noHovered, 0xFFC05A5A);
	}

	/**
	 * While the overlay is active every click returns true and is consumed, including non-left
	 * buttons and clicks outside both buttons, so nothing reaches the screen beneath.
	 */
	public static boolean handleInventoryConfirmationMouseClick(int screenWidth, int screenHeight, class_11909 click) {
		if (!hasInventoryConfirmation()) {
			return false;
		}

		if (click.method_74245() != GLFW.GLFW_MOUSE_BUTTON_LEFT) {
			return true;
		}

		ConfirmationLayout layout = confirmationLayout(screenWidth, screenHeight);
		if (isHovered(click.comp_4798(), click.comp_4799(), layout.yesX, layout.buttonY, CONFIRM_BUTTON_WIDTH, CONFIRM_BUTTON_HEIGHT)) {
			confirmPendingDrop();
			return true;
		}

		if (isHovered(click.comp_4798(), click.comp_4799(), layout.noX, layout.buttonY, CONFIRM_BUTTON_WIDTH, CONFIRM_BUTTON_HEIGHT)) {
			cancelPendingDrop();
			return true;
		}

		return true;
	}

	public static boolean handleInventoryConfirmationKey(class_11908 input) {
		if (!hasInventoryConfirmation()) {
			return false;
		}

		// method_74230 or the Y key confirms, and method_74231 or the N key cancels; all other
		// keys are still consumed by returning true.
		if (input.method_74230() || input.method_74228() == GLFW.GLFW_KEY_Y) {
			confirmPendingDrop();
			return true;
		}

		if (input.method_74231() || input.method_74228() == GLFW.GLFW_KEY_N) {
			cancelPendingDrop();
			return true;
		}

		return true;
	}

	/**
	 * The previous value is restored in finally, so nested calls and thrown exceptions leave the
	 * flag as it was before the call.
	 */
	public static void runWithBypass(Runnable action) {
		boolean previous = bypassDropGuard;
		bypassDropGuard = true;
		try {
			action.run();
		} finally {
			bypassDropGuard = previous;
		}
	}

	/**
	 * Returns 0 with no player, and 0 plus an "empty_hand" notice for an empty hand. Otherwise it
	 * toggles the lock using method_67532 of the player's inventory as the slot anchor and returns
	 * 1.
	 */
	private static int toggleMainHandLock() {
		class_310 client = class_310.method_1551();
		class_746 player = client.field_1724;
		if (player == null) {
			return 0;
		}

		class_1799 stack = player.method_6047();
		if (stack.method_7960()) {
			showHudNotice(class_2561.method_43471("lockdrop.message.empty_hand"));
			return 0;
		}

		boolean locked = lockConfigStore.toggle(currentContext(client), player.method_5667(), player.method_31548().method_67532(), stack);
		sendToggleMessage(player, stack, locked);
		return 1;
	}

	private static boolean requestDropConfirmation(class_1799 stack, Consumer<class_310> action, ConfirmationMode mode) {
		if (stack.method_7960() || action == null || pendingConfirmation != null) {
			return false;
		}

		// The pending record holds the result of method_7972, while DropConfirmScreen receives the
		// stack that was passed in.
		pendingConfirmation = new PendingConfirmation(stack.method_7972(), action, mode);
		if (mode == ConfirmationMode.WORLD_SCREEN) {
			class_310 client = class_310.method_1551();
			if (client != null) {
				client.method_1507(new DropConfirmScreen(stack));
			}
		}

		return true;
	}

	/**
	 * Builds the lock context key: "mp:" plus the lowercased field_3761 when that is non-blank,
	 * else "sp:" plus the lowercased world name from method_1576, else "sp:local". For example,
	 * "MyServer" gives "mp:myserver". Locale.ROOT keeps case folding independent of the user's
	 * locale.
	 */
	private static String currentContext(class_310 client) {
		class_642 currentServer = client.method_1558();
		if (currentServer != null && currentServer.field_3761 != null && !currentServer.field_3761.isBlank()) {
			return "mp:" + currentServer.field_3761.toLowerCase(Locale.ROOT);
		}

		if (client.method_1576() != null) {
			String worldName = client.method_1576().method_27728().method_150();
			return "sp:" + worldName.toLowerCase(Locale.ROOT);
		}

		return "sp:local";
	}

	/**
	 * Prefers field_1687's registries, then method_1576's, and returns null when neither exists,
	 * so callers must handle null.
	 */
	public static class_5455 currentRegistryManager() {
		class_310 client = class_310.method_1551();
		if (client.field_1687 != null) {
			return client.field_1687.method_30349();
		}
		if (client.method_1576() != null) {
			return client.method_1576().method_30611();
		}
		return null;
	}

	private static void sendToggleMessage(class_746 player, class_1799 stack, boolean locked) {
		class_2561 message = locked
			? class_2561.method_43469("lockdrop.message.locked", stack.method_7964())
			: class_2561.method_43469("lockdrop.message.unlocked", stack.method_7964());

		showHudNotice(message);
	}

	/**
	 * Centres the panel with integer division. For a 480x270 screen: panelX=(480-252)/2=114,
	 * panelY=(270-136)/2=67, buttonY=67+136-32=171, yesX=140 and noX=114+252-26-92=248.
	 */
	private static ConfirmationLayout confirmationLayout(int screenWidth, int screenHeight) {
		int panelX = (screenWidth - CONFIRM_PANEL_WIDTH) / 2;
		int panelY = (screenHeight - CONFIRM_PANEL_HEIGHT) / 2;
		int buttonY = panelY + CONFIRM_PANEL_HEIGHT - 32;
		int yesX = panelX + 26;
		int noX = panelX + CONFIRM_PANEL_WIDTH - 26 - CONFIRM_BUTTON_WIDTH;
		return new ConfirmationLayout(panelX, panelY, buttonY, yesX, noX);
	}

	private static void drawButton(class_332 context, class_327 textRenderer, int x, int y, class_2561 text, boolean hovered, int accentColor) {
		// A hovered button gets a lighter fill and a light border in place of the dark one.
		int fill = hovered ? brighten(accentColor, 26) : accentColor;
		int border = hovered ? 0xFFF7EBA0 : 0xFF101215;

		context.method_25294(x, y, x + CONFIRM_BUTTON_WIDTH, y + CONFIRM_BUTTON_HEIGHT, fill);
		context.method_25294(x, y, x + CONFIRM_BUTTON_WIDTH, y + 1, border);
		context.method_25294(x, y + CONFIRM_BUTTON_HEIGHT - 1, x + CONFIRM_BUTTON_WIDTH, y + CONFIRM_BUTTON_HEIGHT, border);
		context.method_25294(x, y, x + 1, y + CONFIRM_BUTTON_HEIGHT, border);
		context.method_25294(x + CONFIRM_BUTTON_WIDTH - 1, y, x + CONFIRM_BUTTON_WIDTH, y + CONFIRM_BUTTON_HEIGHT, border);

		int textWidth = textRenderer.method_27525(text);
		// The label is centred horizontally and sits 7 pixels below the button's top edge.
		int textX = x + (CONFIRM_BUTTON_WIDTH - textWidth) / 2;
		context.method_27535(textRenderer, text, textX, y + 7, 0xFFFFFFFF);
	}

	/**
	 * Adds the amount to each colour channel, caps each at 255 and keeps alpha. For example,
	 * 0xFF72C163 with 26 gives 0xFF8CDB7D.
	 */
	private static int brighten(int color, int amount) {
		int a = (color >>> 24) & 0xFF;
		int r = Math.min(255, ((color >>> 16) & 0xFF) + amount);
		int g = Math.min(255, ((color >>> 8) & 0xFF) + amount);
		int b = Math.min(255, (color & 0xFF) + amount);
		return (a << 24) | (r << 16) | (g << 8) | b;
	}

	/**
	 * The range is half-open, so the pixel at x+width or y+height is outside and adjacent areas
	 * never both match.
	 */
	private static boolean isHovered(double mouseX, double mouseY, int x, int y, int width, int height) {
		return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
	}

	private static void renderHudNotice(class_332 context) {
		if (hudNotice == null) {
			return;
		}

		class_310 client = class_310.method_1551();
		if (client == null || client.field_1772 == null) {
			return;
		}

		// The notice sits at (8,8) on a background that extends 4 pixels on each side, up to
		// textY+12.
		int textX = 8;
		int textY = 8;
		int textWidth = client.field_1772.method_27525(hudNotice);
		context.method_25294(textX - 4, textY - 4, textX + textWidth + 4, textY + 12, 0xAA101010);
		context.method_27535(client.field_1772, hudNotice, textX, textY, 0xFFF7EBA0);
	}

	/**
	 * WORLD_SCREEN opens its own screen; INVENTORY_OVERLAY is drawn and handled over the current
	 * screen by the render, click and key methods.
	 */
	private enum ConfirmationMode {
		WORLD_SCREEN,
		INVENTORY_OVERLAY
	}

	private record PendingConfirmation(class_1799 itemStack, Consumer<class_310> action, ConfirmationMode mode) {
	}

	/**
	 * Absolute positions from confirmationLayout, recomputed on every render and click from the
	 * current screen size.
	 */
	private record ConfirmationLayout(int panelX, int panelY, int buttonY, int yesX, int noX) {
	}
}
