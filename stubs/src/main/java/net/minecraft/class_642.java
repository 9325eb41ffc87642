// Stand-in for the game's server entry: the server's address.
package net.minecraft;

public final class class_642 {
	public final String field_3761;

	public class_642(String address) {
		this.field_3761 = address;
	}
}
