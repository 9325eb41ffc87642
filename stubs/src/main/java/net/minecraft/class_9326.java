// Stand-in for the game's component changes: a sorted map of component id to value, and its codec.
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.SortedMap;

public record class_9326(SortedMap<String, String> changes) {
	public static final Codec<class_9326> field_49589 = new Codec<>() {
		@Override
		public <T> DataResult<T> encodeStart(DynamicOps<T> ops, class_9326 input) {
			Map<T, T> map = new LinkedHashMap<>();
			input.changes.forEach((id, value) -> map.put(ops.createString(id), ops.createString(value)));
			return DataResult.success(ops.createMap(map));
		}
	};
}
