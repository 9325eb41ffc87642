// Stand-in for the game's handled screen: a screen over a screen handler's slots. It declares every method and
// field that HandledScreenMixin names, since a mixin only reaches what its target itself declares.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

import org.lwjgl.glfw.GLFW;

public abstract class class_465<T extends class_1703> extends class_437 {
	protected T field_2797;
	protected int field_2776;
	protected int field_2800;
	protected class_1735 field_2787;
	protected Set<class_1735> field_2793 = new HashSet<>();
	protected boolean field_2794;
	// Held-button and double-click state of the game's screen; here only the mixin resets them.
	private int field_2790;
	private int field_2778;
	private boolean field_2798;
	private boolean field_2783;
	protected int field_2792 = 176;
	protected int field_2779 = 166;

	protected class_465(T handler, class_2561 title) {
		super(title);
		this.field_2797 = handler;
	}

	@Override
	protected void method_25426() {
		field_2776 = (field_22789 - field_2792) / 2;
		field_2800 = (field_22790 - field_2779) / 2;
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		// Rendering here only draws slot items, skipping the background, tooltips and cursor stack
		// the game draws.
		for (class_1735 slot : field_2797.field_7761) {
			method_2385(context, slot, mouseX, mouseY);
		}
	}

	protected void method_2385(class_332 context, class_1735 slot, int mouseX, int mouseY) {
		if (slot.method_7681()) {
			context.method_51427(slot.method_7677(), slot.field_7873, slot.field_7872);
		}
	}

	@Override
	public void method_16014(double mouseX, double mouseY) {
		field_2787 = slotAt(mouseX, mouseY);
	}

	@Override
	public boolean method_25402(class_11909 click, boolean doubled) {
		class_1735 slot = slotAt(click.comp_4798(), click.comp_4799());
		if (slot != null) {
			// Clicks here always send a plain pickup action; shift, double-click and drag
			// spreading are not handled.
			method_2383(slot, slot.field_7874, click.method_74245(), class_1713.field_7790);
		} else if (method_2381(click.comp_4798(), click.comp_4799(), field_2776, field_2800)) {
			method_2383(null, -999, click.method_74245(), class_1713.field_7790);
		}
		return true;
	}

	@Override
	public boolean method_25406(class_11909 click) {
		// Release only clears drag state; the game would send the spread to the dragged slots
		// here.
		field_2794 = false;
		field_2793.clear();
		return true;
	}

	@Override
	public boolean method_25403(class_11909 click, double deltaX, double deltaY) {
		class_1735 slot = slotAt(click.comp_4798(), click.comp_4799());
		if (slot != null && !field_2797.method_34255().method_7960()) {
			field_2794 = true;
			field_2793.add(slot);
		}
		return true;
	}

	@Override
	public boolean method_25404(class_11908 key) {
		if (key.method_74228() == GLFW.GLFW_KEY_Q && field_2787 != null && field_2787.method_7681()) {
			method_2383(field_2787, field_2787.field_7874, key.control() ? 1 : 0, class_1713.field_7795);
			return true;
		}
		if (key.method_74228() == GLFW.GLFW_KEY_E || key.method_74231()) {
			method_25419();
			return true;
		}
		return false;
	}

	// Closing returns the cursor stack to the inventory.
	@Override
	public void method_25419() {
		class_1799 cursor = field_2797.method_34255();
		field_2797.method_34254(class_1799.field_8037);
		field_22787.field_1724.method_31548().method_7398(cursor);
		super.method_25419();
	}

	protected boolean method_2381(double mouseX, double mouseY, int left, int top) {
		return mouseX < left || mouseY < top || mouseX >= left + field_2792 || mouseY >= top + field_2779;
	}

	// Ends a touch drag; the stand-in has no touch input.
	public void method_44339() {
	}

	protected void method_2383(class_1735 slot, int slotId, int button, class_1713 actionType) {
		field_22787.field_1761.method_2906(field_2797.field_7763, slotId, button, actionType, field_22787.field_1724);
	}

	private class_1735 slotAt(double mouseX, double mouseY) {
		for (class_1735 slot : field_2797.field_7761) {
			double x = mouseX - field_2776 - slot.field_7873;
			double y = mouseY - field_2800 - slot.field_7872;
			if (x >= 0 && x < 16 && y >= 0 && y < 16) {
				return slot;
			}
		}
		return null;
	}
}
