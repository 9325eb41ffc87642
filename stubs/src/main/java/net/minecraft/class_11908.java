// Stand-in for the game's key input: a GLFW key code, with Ctrl held or not.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public record class_11908(int method_74228, boolean control) {
	public boolean method_74230() {
		return method_74228 == GLFW.GLFW_KEY_ENTER || method_74228 == GLFW.GLFW_KEY_KP_ENTER;
	}

	public boolean method_74231() {
		return method_74228 == GLFW.GLFW_KEY_ESCAPE;
	}
}
