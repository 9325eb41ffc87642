// Stand-in for DataFixerUpper's data result: a value, or an error message.
package com.mojang.serialization;

import java.util.function.Function;

public record DataResult<R>(R result, String error) {
	public static <R> DataResult<R> success(R result) {
		return new DataResult<>(result, null);
	}

	public <E extends Throwable> R getOrThrow(Function<String, E> exceptionSupplier) throws E {
		if (error != null) {
			throw exceptionSupplier.apply(error);
		}
		return result;
	}
}
