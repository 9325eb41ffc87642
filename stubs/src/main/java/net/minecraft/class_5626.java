// Stand-in for the game's SNBT writer: visits an NBT element and writes it as SNBT text.
package net.minecraft;

public final class class_5626 {
	private final StringBuilder out = new StringBuilder();

	void visit(class_2520 element) {
		if (element.compound() == null) {
			quote(element.string());
			return;
		}
		out.append('{');
		String separator = "";
		for (var entry : element.compound().entrySet()) {
			out.append(separator);
			quote(entry.getKey());
			out.append(':');
			visit(entry.getValue());
			separator = ",";
		}
		out.append('}');
	}

	private void quote(String text) {
		out.append('"').append(text.replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
	}

	public String method_68659() {
		return out.toString();
	}
}
