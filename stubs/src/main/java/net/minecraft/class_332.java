// Stand-in for the game's draw context, the renderer: prints one line for each draw call.
package net.minecraft;

public final class class_332 {
	public void method_25294(int x1, int y1, int x2, int y2, int color) {
		System.out.printf("fill %d %d %d %d #%08x%n", x1, y1, x2, y2, color);
	}

	/**
	 * The position printed is the given centre; the game shifts text left by half its width.
	 */
	public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
		System.out.printf("centred text \"%s\" at %d %d%n", text.getString(), centerX, y);
	}

	public void method_27535(class_327 renderer, class_2561 text, int x, int y, int color) {
		System.out.printf("text \"%s\" at %d %d%n", text.getString(), x, y);
	}

	public void method_35720(class_327 renderer, class_5481 line, int x, int y, int color) {
		System.out.printf("text \"%s\" at %d %d%n", line.text(), x, y);
	}

	public void method_51427(class_1799 stack, int x, int y) {
		System.out.printf("item %s at %d %d%n", stack, x, y);
	}

	public void method_25290(String pipeline, class_2960 texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
		boolean found = getClass().getClassLoader().getResource("assets/" + texture.namespace() + "/" + texture.path()) != null;
		System.out.printf("texture %s at %d %d %dx%d%s%n", texture, x, y, width, height, found ? "" : " (missing)");
	}
}
