// Stand-in for the game's screen handler: its slots, numbered as they are added, and the cursor stack.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1703 {
	public final int field_7763;
	public final List<class_1735> field_7761 = new ArrayList<>();
	private class_1799 cursorStack = class_1799.field_8037;

	protected class_1703(int syncId) {
		this.field_7763 = syncId;
	}

	protected void method_7621(class_1735 slot) {
		slot.field_7874 = field_7761.size();
		field_7761.add(slot);
	}

	public class_1735 method_7611(int id) {
		return field_7761.get(id);
	}

	public class_1799 method_34255() {
		return cursorStack;
	}

	public void method_34254(class_1799 stack) {
		cursorStack = stack;
	}
}
