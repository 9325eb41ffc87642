// Stand-in for the game's registry ops: the given ops, used with a registry manager.
package net.minecraft;

import com.mojang.serialization.DynamicOps;

public final class class_6903 {
	public static <T> DynamicOps<T> method_46632(DynamicOps<T> ops, class_5455 registries) {
		return ops;
	}
}
