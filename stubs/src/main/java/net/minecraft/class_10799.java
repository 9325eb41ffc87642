// Stand-in for the game's render pipelines: the textured GUI pipeline.
package net.minecraft;

public final class class_10799 {
	public static final String field_56883 = "gui_textured";
}
