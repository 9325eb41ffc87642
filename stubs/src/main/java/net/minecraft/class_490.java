// Stand-in for the game's inventory screen: the player's own screen handler.
package net.minecraft;

public class class_490 extends class_465<class_1723> {
	public class_490(class_1657 player) {
		super((class_1723) player.field_7512, class_2561.method_43471("container.crafting"));
	}
}
