// Stand-in for the game client: it holds the world, the player and the open screen, and runs the typed-command
// loop of the start command (see the README), printing what happens.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.TreeMap;
import java.util.UUID;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

import org.lwjgl.glfw.GLFW;

public class class_310 {
	private static final class_310 INSTANCE = new class_310();
	private static final UUID PLAYER_UUID = UUID.fromString("5e1f0c3a-7b2d-4c1e-9a55-0123456789ab");

	public class_746 field_1724;
	public class_636 field_1761;
	public class_638 field_1687;
	public final class_327 field_1772 = new class_327();
	private class_437 screen;
	private class_1132 server;
	private class_642 serverEntry;
	private final CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
	private final FabricClientCommandSource commandSource = new FabricClientCommandSource() {
	};
	private double mouseX;
	private double mouseY;

	public static class_310 method_1551() {
		return INSTANCE;
	}

	public class_1132 method_1576() {
		return server;
	}

	public class_642 method_1558() {
		return serverEntry;
	}

	public void method_1507(class_437 newScreen) {
		// A null screen stays null here even with no world loaded, where the game would open its
		// title screen.
		screen = newScreen;
		if (newScreen != null) {
			// Every screen gets a fixed 480 by 270 size here; the game uses the window's scaled
			// size and also calls the old screen's removed hook, which this skips.
			newScreen.method_25423(this, 480, 270);
		}
		System.out.println("screen " + (newScreen == null ? "none" : newScreen.getClass().getSimpleName()));
	}

	// Runs the game: one typed command a line from standard input, until it ends.
	public void method_1514() throws IOException {
		// Client commands are registered once, before any world is joined, with an empty registry
		// access; Fabric registers them each time a world is joined.
		ClientCommandRegistrationCallback.EVENT.handlers().forEach(callback -> callback.register(dispatcher, new class_7157()));
		BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = input.readLine()) != null; ) {
			try {
				command(line.trim());
			} catch (RuntimeException | InterruptedException ex) {
				System.out.println("error: " + ex);
			}
		}
	}

	private void command(String line) throws InterruptedException {
		String[] words = line.split(" +");
		switch (words[0]) {
			case "" -> { }
			case "world" -> join(new class_1132(new class_5219(line.substring(6).trim()), new class_5455()), null);
			case "server" -> join(null, new class_642(words[1]));
			case "select" -> field_1724.method_31548().selectedSlot = Integer.parseInt(words[1]);
			case "key" -> key(words);
			case "slot" -> {
				class_465<?> handled = (class_465<?>) screen;
				class_1735 slot = handled.field_2797.method_7611(Integer.parseInt(words[1]));
				move(handled.field_2776 + slot.field_7873 + 8, handled.field_2800 + slot.field_7872 + 8);
			}
			case "mouse" -> move(Double.parseDouble(words[1]), Double.parseDouble(words[2]));
			case "click" -> {
				class_11909 click = new class_11909(mouseX, mouseY, words.length > 1 ? Integer.parseInt(words[1]) : 0);
				if (screen != null) {
					screen.method_25402(click, false);
				}
				if (screen != null) {
					screen.method_25406(click);
				}
			}
			case "drag" -> {
				double x = Double.parseDouble(words[1]);
				double y = Double.parseDouble(words[2]);
				if (screen != null) {
					screen.method_25403(new class_11909(x, y, 0), x - mouseX, y - mouseY);
				}
				move(x, y);
			}
			case "tick" -> {
				Thread.sleep(words.length > 1 ? Long.parseLong(words[1]) : 0);
				ClientTickEvents.END_CLIENT_TICK.handlers().forEach(listener -> listener.onEndTick(this));
			}
			case "render" -> {
				class_332 context = new class_332();
				if (screen != null) {
					screen.method_25394(context, (int) mouseX, (int) mouseY, 0f);
				}
				HudRenderCallback.EVENT.handlers().forEach(renderer -> renderer.onHudRender(context, new class_9779()));
			}
			case "inv" -> {
				class_1661 inventory = field_1724.method_31548();
				for (int i = 0; i < inventory.method_5439(); i++) {
					if (!inventory.method_5438(i).method_7960()) {
						System.out.println("slot " + i + ": " + inventory.method_5438(i));
					}
				}
				System.out.println("cursor: " + field_1724.field_7512.method_34255() + ", selected: " + inventory.method_67532());
			}
			default -> {
				if (line.startsWith("/")) {
					chat(line.substring(1));
				} else {
					System.out.println("unknown: " + line);
				}
			}
		}
	}

	private void join(class_1132 integratedServer, class_642 entry) {
		server = integratedServer;
		serverEntry = entry;
		field_1687 = new class_638(new class_5455());
		field_1724 = new class_746(PLAYER_UUID);
		field_1761 = new class_636(this);
		screen = null;
		System.out.println("joined " + (entry == null ? "world " + integratedServer.method_27728().method_150() : "server " + entry.field_3761));
	}

	private void key(String[] words) {
		int code = switch (words[1]) {
			case "ENTER" -> GLFW.GLFW_KEY_ENTER;
			case "ESCAPE" -> GLFW.GLFW_KEY_ESCAPE;
			default -> Character.toUpperCase(words[1].charAt(0));
		};
		class_11908 key = new class_11908(code, words.length > 2 && words[2].equals("ctrl"));
		if (screen != null) {
			screen.method_25404(key);
		} else if (code == GLFW.GLFW_KEY_Q) {
			field_1724.method_7290(key.control());
		} else if (code == GLFW.GLFW_KEY_E) {
			method_1507(new class_490(field_1724));
		}
	}

	private void move(double x, double y) {
		mouseX = x;
		mouseY = y;
		if (screen != null) {
			screen.method_16014(x, y);
		}
	}

	// Client commands first; else the server's /give <item id> [count] [custom name].
	private void chat(String command) {
		try {
			dispatcher.execute(command, commandSource);
			return;
		} catch (IllegalArgumentException unknown) {
			if (!command.startsWith("give ")) {
				System.out.println(unknown.getMessage() + ": /" + command);
				return;
			}
		}
		String[] words = command.split(" ", 4);
		TreeMap<String, String> changes = new TreeMap<>();
		if (words.length > 3) {
			changes.put(class_1799.CUSTOM_NAME, words[3]);
		}
		// /give is handled on the client here and adds the stack straight to the inventory, with
		// no server round trip.
		class_1799 stack = new class_1799(new class_1792(class_2960.method_60654(words[1])), words.length > 2 ? Integer.parseInt(words[2]) : 1, new class_9326(changes));
		System.out.println("gave " + stack);
		field_1724.method_31548().method_7398(stack);
	}
}
