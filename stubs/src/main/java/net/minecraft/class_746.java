// Stand-in for the game's client player: drops the selected stack.
package net.minecraft;

import java.util.UUID;

public class class_746 extends class_1657 {
	public class_746(UUID uuid) {
		super(uuid);
	}

	public boolean method_7290(boolean entireStack) {
		class_1799 stack = method_6047();
		if (stack.method_7960()) {
			return false;
		}
		int count = entireStack ? stack.method_7947() : 1;
		method_7328(stack.method_46651(count));
		stack.method_7934(count);
		return true;
	}
}
