// Stand-in for the game's item stack: an item, a count and component changes.
package net.minecraft;

import java.util.Objects;
import java.util.TreeMap;

public final class class_1799 {
	public static final String CUSTOM_NAME = "minecraft:custom_name";
	public static final class_1799 field_8037 = new class_1799(null, 0, new class_9326(new TreeMap<>()));

	private final class_1792 item;
	private int count;
	private final class_9326 changes;

	public class_1799(class_1792 item, int count, class_9326 changes) {
		this.item = item;
		this.count = count;
		this.changes = changes;
	}

	public boolean method_7960() {
		return item == null || count <= 0;
	}

	public class_1792 method_7909() {
		return item;
	}

	public int method_7947() {
		return count;
	}

	public void method_7934(int amount) {
		count -= amount;
	}

	public class_9326 method_57380() {
		return changes;
	}

	public class_1799 method_7972() {
		return method_46651(count);
	}

	public class_1799 method_46651(int newCount) {
		return new class_1799(item, newCount, changes);
	}

	public static int method_57355(class_1799 stack) {
		return stack.method_7960() ? 0 : Objects.hash(stack.item, stack.changes);
	}

	/**
	 * Falls back to the item id, where the game uses the item's translated name.
	 */
	public class_2561 method_7964() {
		return class_2561.method_30163(changes.changes().getOrDefault(CUSTOM_NAME, item.id().toString()));
	}

	@Override
	public String toString() {
		String name = changes.changes().get(CUSTOM_NAME);
		return method_7960() ? "empty" : item.id() + " x" + count + (name == null ? "" : " \"" + name + "\"");
	}
}
