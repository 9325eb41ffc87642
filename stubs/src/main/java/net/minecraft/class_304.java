// Stand-in for the game's key binding: an id, a key code and a category.
package net.minecraft;

public class class_304 {
	private final String id;
	private final int code;
	private final class_11900 category;

	public class_304(String id, class_3675.class_307 type, int code, class_11900 category) {
		this.id = id;
		this.code = code;
		this.category = category;
	}

	public boolean method_1417(class_11908 key) {
		return key.method_74228() == code;
	}

	@Override
	public String toString() {
		return id + " (" + (char) code + ", " + category.id() + ")";
	}

	public record class_11900(class_2960 id) {
		public static class_11900 method_74698(class_2960 id) {
			return new class_11900(id);
		}
	}
}
