// Stand-in for the game's NBT ops: builds NBT elements.
package net.minecraft;

import com.mojang.serialization.DynamicOps;

import java.util.Map;
import java.util.TreeMap;

/**
 * Keys here are kept sorted by name, unlike the game's hash-backed compound.
 */
public final class class_2509 implements DynamicOps<class_2520> {
	public static final class_2509 field_11560 = new class_2509();

	@Override
	public class_2520 createString(String value) {
		return new class_2520(value, null);
	}

	@Override
	public class_2520 createMap(Map<class_2520, class_2520> map) {
		TreeMap<String, class_2520> compound = new TreeMap<>();
		map.forEach((key, value) -> compound.put(key.string(), value));
		return new class_2520(null, compound);
	}
}
