// Stand-in for DataFixerUpper's dynamic ops: builds values of one format.
package com.mojang.serialization;

import java.util.Map;

public interface DynamicOps<T> {
	T createString(String value);

	T createMap(Map<T, T> map);
}
