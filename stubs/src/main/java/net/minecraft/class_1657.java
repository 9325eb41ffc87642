// Stand-in for the game's player: UUID, inventory, current screen handler, and drops.
package net.minecraft;

import java.util.UUID;

public class class_1657 {
	private final UUID uuid;
	private final class_1661 inventory = new class_1661(this);
	public class_1703 field_7512 = new class_1723(inventory);

	public class_1657(UUID uuid) {
		this.uuid = uuid;
	}

	public class_1661 method_31548() {
		return inventory;
	}

	public UUID method_5667() {
		return uuid;
	}

	public class_1799 method_6047() {
		return inventory.method_7391();
	}

	/**
	 * Only prints; the game spawns the dropped stack in the world.
	 */
	public void method_7328(class_1799 stack) {
		System.out.println("dropped " + stack.method_7909().id() + " x" + stack.method_7947());
	}
}
