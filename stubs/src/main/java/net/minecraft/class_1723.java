// Stand-in for the game's player screen handler: 46 slots, laid out as in the game's inventory screen.
package net.minecraft;

public class class_1723 extends class_1703 {
	public class_1723(class_1661 inventory) {
		super(0);
		class_1263 crafting = new class_1263(5);
		method_7621(new class_1735(crafting, 0, 154, 28));
		for (int i = 0; i < 4; i++) {
			method_7621(new class_1735(crafting, i + 1, 98 + i % 2 * 18, 18 + i / 2 * 18));
		}
		for (int i = 0; i < 4; i++) {
			method_7621(new class_1735(inventory, 39 - i, 8, 8 + i * 18));
		}
		for (int i = 9; i < 36; i++) {
			method_7621(new class_1735(inventory, i, 8 + i % 9 * 18, 66 + i / 9 * 18));
		}
		for (int i = 0; i < 9; i++) {
			method_7621(new class_1735(inventory, i, 8 + i * 18, 142));
		}
		method_7621(new class_1735(inventory, 40, 77, 62));
	}
}
