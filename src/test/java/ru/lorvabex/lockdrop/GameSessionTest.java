/*
 * Starts net.fabricmc.loader.launch.Main as a child JVM, using this JVM's java binary and class
 * path and working in a per-test temporary folder. play sends every command at once on standard
 * input, closes it, and reads the merged output to the end. It fails on a non-zero exit or on any
 * "error: " in that output. Tests then check substrings of the transcript, or the ordered lines
 * that start with a prefix. One test runs play twice on the same folder, so the second session
 * reads the locks the first one saved.
 */
package ru.lorvabex.lockdrop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * One test a feature: each starts the game as the start command does, in a fresh game directory, types the
 * commands and reads what the game prints.
 */
class GameSessionTest {
	private static final String TITLE = "centred text \"Drop a locked item?\"";

	/**
	 * The config folder is config/ under the working directory, so lockdrop.json lands in this
	 * folder and starts absent in each test.
	 */
	@TempDir
	Path gameDir;

	private String play(String... commands) throws Exception {
		Process game = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
			"-cp", System.getProperty("java.class.path"), "net.fabricmc.loader.launch.Main")
			.directory(gameDir.toFile()).redirectErrorStream(true).start();
		try (OutputStream input = game.getOutputStream()) {
			input.write(String.join("\n", commands).getBytes(StandardCharsets.UTF_8));
		}
		// The output is drained before waitFor, so a game that prints more than the pipe buffer
		// holds cannot block while the test waits on it.
		String output = new String(game.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(0, game.waitFor(), output);
		assertFalse(output.contains("error: "), output);
		return output;
	}

	private static List<String> lines(String output, String start) {
		// The quote in the prefix text \" matters, because texture lines also start with text.
		return output.lines().filter(line -> line.startsWith(start)).toList();
	}

	private static void assertShows(String output, String... parts) {
		for (String part : parts) {
			assertTrue(output.contains(part), () -> "missing \"" + part + "\" in:\n" + output);
		}
	}

	@Test
	void loadingRegistersTheKeyCommandTickAndHud() throws Exception {
		assertShows(play(), "registered key binding key.lockdrop.toggle (L, lockdrop:general)",
			"registered command /lockdrop", "registered end client tick handler", "registered HUD render handler",
			"LockDrop initialized");
	}

	@Test
	void lockdropCommandTogglesTheMainHandStack() throws Exception {
		// /give fills the first empty slot, index 0, which is the selected one, so the later
		// /lockdrop calls lock and then unlock that diamond.
		String output = play("world Test", "/lockdrop", "render", "/give minecraft:diamond", "/lockdrop", "render",
			"/lockdrop", "render");
		assertEquals(List.of("text \"Nothing in your main hand to lock\" at 8 8", "text \"Locked minecraft:diamond\" at 8 8",
			"text \"Unlocked minecraft:diamond\" at 8 8"), lines(output, "text \""));
	}

	@Test
	void lockKeyTogglesOnlyOwnNonEmptyHoveredSlots() throws Exception {
		// Screen slot 37 is hotbar index 1, the dirt, which is clicked onto crafting slot 1. L
		// there, on empty crafting slot 2 and over no slot does nothing, and only L over slot 36,
		// the stone, locks.
		String output = play("world Test", "/give minecraft:stone 5", "/give minecraft:dirt", "key E",
			"slot 37", "click", "slot 1", "click", "key L", "slot 2", "key L", "mouse 0 0", "key L", "render", "slot 36", "key L", "render");
		assertEquals(List.of("text \"Locked minecraft:stone\" at 8 8"), lines(output, "text \""));
	}

	@Test
	void overlayIsDrawnOnLockedInventorySlotsOnly() throws Exception {
		String output = play("world Test", "/give minecraft:diamond", "/give minecraft:stone", "/lockdrop", "key E", "render");
		assertEquals(List.of("texture lockdrop:textures/gui/locked_slot_overlay.png at 8 142 16x16"), lines(output, "texture"));
	}

	@Test
	void hotbarDropOfALockedStackAsksFirst() throws Exception {
		String output = play("world Test", "/give minecraft:diamond 3", "/give minecraft:stone", "/lockdrop",
			"key Q", "render", "key N", "key Q ctrl", "key X", "click 1", "key Y", "select 1", "key Q", "inv");
		assertShows(output, TITLE, "text \"minecraft:diamond is locked.", "text \"Yes\"", "text \"No\"");
		// N, X and the right click drop nothing, and Y confirms the Ctrl drop of all 3 diamonds.
		// The unlocked stone then drops one without a prompt.
		assertEquals(List.of("dropped minecraft:diamond x3", "dropped minecraft:stone x1"), lines(output, "dropped"));
	}

	@Test
	void inventoryThrowOfALockedSlotAsksOnTheOverlay() throws Exception {
		String output = play("world Test", "/give minecraft:stone 5", "key E", "slot 36", "key L", "key Q", "render",
			"key ESCAPE", "key Q", "key E", "click", "mouse 150 180", "click", "inv");
		assertShows(output, TITLE, "slot 0: minecraft:stone x4");
		assertEquals(List.of("dropped minecraft:stone x1"), lines(output, "dropped"));
		assertFalse(output.contains("screen none"));
	}

	@Test
	void droppingALockedCursorStackOutsideAsksOnTheOverlay() throws Exception {
		String output = play("world Test", "/give minecraft:stone 5", "/lockdrop", "key E", "slot 36", "click",
			"mouse 5 5", "click", "render", "mouse 300 180", "click", "inv", "mouse 5 5", "click", "mouse 335 180", "click", "render",
			"mouse 5 5", "click", "mouse 150 180", "click", "inv");
		// There is one title line over two renders, so the click at 335 180 had already closed the
		// second prompt. The click at 150 180 on the third prompt drops all five.
		assertShows(output, "cursor: minecraft:stone x5", "cursor: empty");
		assertEquals(1, lines(output, TITLE).size(), output);
		assertEquals(List.of("dropped minecraft:stone x5"), lines(output, "dropped"));
	}

	@Test
	void locksAreSavedPerWorldAndPlayer() throws Exception {
		play("world Test", "/give minecraft:diamond", "/lockdrop");
		assertShows(Files.readString(gameDir.resolve("config/lockdrop.json")), "sp:test|");
		String output = play("world Test", "/give minecraft:diamond", "key Q", "key N",
			"world Other", "/give minecraft:diamond", "key Q", "server Example.org", "/give minecraft:diamond", "key Q");
		// Only world Test restores the lock, so Q asks once; in world Other and on the server the
		// diamond drops without asking.
		assertEquals(1, lines(output, "screen DropConfirmScreen").size());
		assertEquals(2, lines(output, "dropped").size());
	}

	@Test
	void locksMatchItemAndComponentsWhereverTheStackMoved() throws Exception {
		String output = play("world Test", "/give minecraft:diamond", "/give minecraft:diamond 1 Gem", "/lockdrop",
			"select 1", "key Q", "key E", "slot 36", "click", "slot 20", "click", "render");
		// The Gem diamond does not match the plain lock, so it drops without asking. The locked
		// one, moved to screen slot 20 (inventory index 20), is drawn at 8 + 2 × 18 = 44, 66 + 2 ×
		// 18 = 102.
		assertEquals(List.of("dropped minecraft:diamond x1"), lines(output, "dropped"));
		assertEquals(List.of("texture lockdrop:textures/gui/locked_slot_overlay.png at 44 102 16x16"), lines(output, "texture"));

		// Two identical locks, at hotbar slots 0 and 2: the inventory screen finds each by its exact slot.
		String lock = "{\"signature\": \"minecraft:diamond|{}\", \"slotAnchor\": ";
		// The diamonds fill hotbar indexes 0 to 2, so overlays fall at x 8 and 44 but not at 26. L
		// over screen slot 38, which is index 2, unlocks that diamond.
		Files.writeString(gameDir.resolve("config/lockdrop.json"), "{\"locks\": {\"sp:test|5e1f0c3a-7b2d-4c1e-9a55-0123456789ab\": ["
			+ lock + "0}, " + lock + "2}]}}");
		output = play("world Test", "/give minecraft:diamond", "/give minecraft:diamond", "/give minecraft:diamond", "key E", "render",
			"slot 38", "key L", "render");
		assertEquals(List.of("texture lockdrop:textures/gui/locked_slot_overlay.png at 8 142 16x16",
			"texture lockdrop:textures/gui/locked_slot_overlay.png at 44 142 16x16"), lines(output, "texture").subList(0, 2));
		assertShows(output, "text \"Unlocked minecraft:diamond\"");
	}

	@Test
	void noticeLastsTwoSecondsAndInventoryScreensClearIt() throws Exception {
		String output = play("world Test", "/give minecraft:diamond", "/lockdrop", "tick", "render", "tick 2100", "render",
			"/lockdrop", "key E", "render", "/lockdrop", "key E", "render");
		// Only the render right after locking shows text. By tick 2100 the notice has expired, and
		// the key E after each later /lockdrop clears its notice.
		assertEquals(List.of("text \"Locked minecraft:diamond\" at 8 8"), lines(output, "text \""));
	}
}
