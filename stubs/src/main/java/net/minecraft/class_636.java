// Stand-in for the game's interaction manager: carries out slot clicks for the client player.
package net.minecraft;

public class class_636 {
	private final class_310 field_3712;

	public class_636(class_310 client) {
		this.field_3712 = client;
	}

	// PICKUP swaps slot and cursor, or at -999 drops the cursor stack; THROW drops one (button 0) or all of the slot.
	public void method_2906(int syncId, int slotId, int button, class_1713 actionType, class_1657 player) {
		class_1703 handler = player.field_7512;
		class_1799 cursor = handler.method_34255();
		if (slotId == -999) {
			if (actionType == class_1713.field_7790 && !cursor.method_7960()) {
				player.method_7328(cursor);
				handler.method_34254(class_1799.field_8037);
			}
			return;
		}
		class_1735 slot = handler.method_7611(slotId);
		class_1799 stack = slot.method_7677();
		if (actionType == class_1713.field_7790) {
			slot.method_7673(cursor);
			handler.method_34254(stack);
		} else if (!stack.method_7960()) {
			int count = button == 0 ? 1 : stack.method_7947();
			player.method_7328(stack.method_46651(count));
			stack.method_7934(count);
		}
	}
}
