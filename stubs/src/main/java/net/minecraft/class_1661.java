// Stand-in for the game's player inventory: 41 stacks (0-8 hotbar, 9-35 main, 36-39 armour, 40 offhand)
// and the selected hotbar slot.
package net.minecraft;

public class class_1661 extends class_1263 {
	private final class_1657 player;
	int selectedSlot;

	public class_1661(class_1657 player) {
		super(41);
		this.player = player;
	}

	public int method_67532() {
		return selectedSlot;
	}

	public class_1799 method_7391() {
		return method_5438(selectedSlot);
	}

	// Puts the stack into the first empty hotbar or main slot, else drops it.
	public void method_7398(class_1799 stack) {
		if (stack.method_7960()) {
			return;
		}
		for (int i = 0; i < 36; i++) {
			if (method_5438(i).method_7960()) {
				method_5447(i, stack);
				return;
			}
		}
		player.method_7328(stack);
	}
}
