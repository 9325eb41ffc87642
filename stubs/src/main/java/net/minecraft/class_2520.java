// Stand-in for the game's NBT element: a string, or a compound of named elements.
package net.minecraft;

import java.util.SortedMap;

public record class_2520(String string, SortedMap<String, class_2520> compound) {
	public void method_32289(class_5626 visitor) {
		visitor.visit(this);
	}
}
