// Stand-in for the game's text renderer: every glyph is 6 pixels wide, and lines wrap between words.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_327 {
	private static final int GLYPH_WIDTH = 6;

	public int method_27525(class_2561 text) {
		return text.getString().length() * GLYPH_WIDTH;
	}

	public List<class_5481> method_1728(class_2561 text, int width) {
		List<class_5481> lines = new ArrayList<>();
		StringBuilder line = new StringBuilder();
		for (String word : text.getString().split(" ")) {
			if (line.length() > 0 && (line.length() + 1 + word.length()) * GLYPH_WIDTH > width) {
				lines.add(new class_5481(line.toString()));
				line.setLength(0);
			}
			line.append(line.length() > 0 ? " " : "").append(word);
		}
		lines.add(new class_5481(line.toString()));
		return lines;
	}
}
