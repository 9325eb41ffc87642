// Stand-in for the game's screen: opened and sized by the client, which hands it the mouse and the keys.
package net.minecraft;

public class class_437 {
	protected class_310 field_22787;
	public int field_22789;
	public int field_22790;
	protected class_327 field_22793;

	protected class_437(class_2561 title) {
	}

	public final void method_25423(class_310 client, int width, int height) {
		this.field_22787 = client;
		this.field_22793 = client.field_1772;
		this.field_22789 = width;
		this.field_22790 = height;
		method_25426();
	}

	protected void method_25426() {
	}

	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
	}

	public void method_16014(double mouseX, double mouseY) {
	}

	public boolean method_25402(class_11909 click, boolean doubled) {
		return false;
	}

	public boolean method_25406(class_11909 click) {
		return false;
	}

	public boolean method_25403(class_11909 click, double deltaX, double deltaY) {
		return false;
	}

	public boolean method_25404(class_11908 key) {
		// This close check ignores method_25421, which the game's screen consults before closing
		// on this key.
		if (key.method_74231()) {
			method_25419();
			return true;
		}
		return false;
	}

	public boolean method_25421() {
		return true;
	}

	public void method_25419() {
		field_22787.method_1507(null);
	}
}
