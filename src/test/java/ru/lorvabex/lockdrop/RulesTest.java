/*
 * Drives LockConfigStore, ItemSignature and LockDropClient directly, on stacks built from an item
 * id and component changes. The store reads config/lockdrop.json relative to the working
 * directory, which tests delete or write before making a new store. The confirmation state is
 * reached through static methods, so each test clears the file and any pending drop first. The
 * store tests fix the matching order: an exact world, player and slot match first, then the single
 * record with the stack's signature, and never a pick among several.
 */
package ru.lorvabex.lockdrop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.UUID;

import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_9326;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The rules the features rest on, run in this JVM at the title screen: no world, so no registry manager. */
class RulesTest {
	private static final UUID PLAYER = UUID.fromString("00000000-0000-0000-0000-000000000001");
	private static final Path CONFIG = Path.of("config", "lockdrop.json");

	/**
	 * Only a custom name goes into the component changes. A null name leaves them empty, so two
	 * plain diamonds differ at most in count.
	 */
	private static class_1799 diamond(int count, String name) {
		TreeMap<String, String> changes = new TreeMap<>();
		if (name != null) {
			changes.put(class_1799.CUSTOM_NAME, name);
		}
		return new class_1799(new class_1792(class_2960.method_60654("minecraft:diamond")), count, new class_9326(changes));
	}

	/**
	 * Lock lists are keyed by world, then a bar, then the player UUID.
	 */
	private static void writeLocks(String records) throws Exception {
		Files.createDirectories(CONFIG.getParent());
		Files.writeString(CONFIG, "{\"locks\": {\"sp:a|" + PLAYER + "\": [" + records + "]}}");
	}

	private static String lock(int slotAnchor) {
		return "{\"signature\": \"" + ItemSignature.from(diamond(1, null)) + "\", \"slotAnchor\": " + slotAnchor + "}";
	}

	@BeforeEach
	void startClean() throws Exception {
		Files.deleteIfExists(CONFIG);
		LockDropClient.cancelPendingDrop();
	}

	@Test
	void storeMatchesExactSlotThenTheOnlyRecordWithTheSignature() {
		// After the lock at slot 3, the count-5 diamond at slot 7 still matches, as the only
		// record with that signature. Toggling at slot 7 finds that record and unlocks it.
		LockConfigStore store = new LockConfigStore();
		assertTrue(store.toggle("sp:a", PLAYER, 3, diamond(1, null)));
		assertTrue(store.isLocked("sp:a", PLAYER, 7, diamond(5, null)));
		assertFalse(store.isLocked("sp:a", PLAYER, 3, diamond(1, "Gem")));
		assertFalse(store.isLocked("sp:b", PLAYER, 3, diamond(1, null)));
		assertFalse(store.toggle("sp:a", PLAYER, 7, diamond(1, null)));
		assertFalse(store.isLocked("sp:a", PLAYER, 3, diamond(1, null)));
	}

	@Test
	void twoIdenticalLockedStacksMatchByExactSlotOnly() throws Exception {
		writeLocks(lock(1) + ", " + lock(2));
		LockConfigStore store = new LockConfigStore();
		// Slot 2 matches exactly. Slot 5 and the signature lookup each find two records and refuse
		// to pick, so toggling at 5 returns true, as a new lock would.
		assertTrue(store.isLocked("sp:a", PLAYER, 2, diamond(1, null)));
		assertFalse(store.isLocked("sp:a", PLAYER, 5, diamond(1, null)));
		assertFalse(store.isLockedBySignature("sp:a", PLAYER, diamond(1, null)));
		assertTrue(store.toggle("sp:a", PLAYER, 5, diamond(1, null)));
	}

	@Test
	void blankOrBrokenFilesGiveEmptyStateAndNullEntriesAreDropped() throws Exception {
		Files.createDirectories(CONFIG.getParent());
		// An empty file and a cut-off one both load as no locks rather than failing.
		for (String content : List.of("", "{\"locks\": [")) {
			Files.writeString(CONFIG, content);
			assertFalse(new LockConfigStore().isLockedBySignature("sp:a", PLAYER, diamond(1, null)));
		}
		writeLocks("null, " + lock(3));
		// The null entry is skipped, and the single record at slot 3 matches slot 4 by signature.
		assertTrue(new LockConfigStore().isLocked("sp:a", PLAYER, 4, diamond(1, null)));
	}

	@Test
	void signatureWithoutRegistryManagerIsTheHashOfOneOfTheStack() {
		String signature = ItemSignature.from(diamond(2, null));
		assertTrue(signature.startsWith("minecraft:diamond|fallback_hash:"), signature);
		assertEquals(signature, ItemSignature.from(diamond(5, null)));
		assertNotEquals(signature, ItemSignature.from(diamond(2, "Gem")));
	}

	@Test
	void pendingConfirmationRefusesASecondRequestAndConsumesStrayInput() {
		List<String> ran = new ArrayList<>();
		assertTrue(LockDropClient.requestInventoryDropConfirmation(diamond(1, null), client -> ran.add("first, bypass " + LockDropClient.shouldBypassDropGuard())));
		assertFalse(LockDropClient.requestInventoryDropConfirmation(diamond(1, null), client -> ran.add("second")));
		// X, the right click and the left click at 240 180 are all consumed without closing the
		// prompt. Only the left click at 150 180 runs the first action, with the bypass on during
		// it and off after it.
		assertTrue(LockDropClient.handleInventoryConfirmationKey(new class_11908(GLFW.GLFW_KEY_X, false)));
		assertTrue(LockDropClient.handleInventoryConfirmationMouseClick(480, 270, new class_11909(150, 180, 1)));
		assertTrue(LockDropClient.handleInventoryConfirmationMouseClick(480, 270, new class_11909(240, 180, 0)));
		assertTrue(LockDropClient.hasInventoryConfirmation());
		assertTrue(LockDropClient.handleInventoryConfirmationMouseClick(480, 270, new class_11909(150, 180, 0)));
		assertEquals(List.of("first, bypass true"), ran);
		assertFalse(LockDropClient.hasAnyConfirmation());
		assertFalse(LockDropClient.shouldBypassDropGuard());
	}
}
