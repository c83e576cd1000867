/*
 * Collectors that run a mapping function on an ExecutorService for each stream element and pass
 * the results, in encounter order, to a downstream collector. A task is submitted as each element
 * is accumulated, and the finisher joins them one by one, so collecting blocks the caller until
 * every task it needs has finished.
 */
package be.seldetor.commons.core.util;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.function.Function;
import java.util.stream.Collector;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Utility class to allow parallel mapping and flatmapping within streams.
 */
public final class ParallelCollectors {

	private ParallelCollectors() {
	}

	public static <T, U, A, R> Collector<T, ?, R> parallelMapping(final Function<? super T, U> mapper, final ExecutorService executorService, final Collector<? super U, A, R> downstream) {
		Validate.notNull(mapper);
		Validate.notNull(executorService);
		Validate.notNull(downstream);
		return Collectors.collectingAndThen(
				Collectors.mapping(t -> CompletableFuture.supplyAsync(() -> mapper.apply(t), executorService),
						Collectors.toList()
				),
				futures -> futures.stream()
				.map(CompletableFuture::join)
				.collect(downstream)
		);
	}

	public static <T, U, A, R> Collector<T, ?, R> parallelFlatMapping(final Function<? super T, ? extends Stream<? extends U>> mapper, final ExecutorService executorService, final Collector<? super U, A, R> downstream) {
		Validate.notNull(mapper);
		Validate.notNull(executorService);
		Validate.notNull(downstream);
		return Collectors.collectingAndThen(
				Collectors.mapping(t -> CompletableFuture.supplyAsync(() -> (Stream<? extends U>) mapper.apply(t), executorService),
						Collectors.toList()
				),
				futures -> futures.stream()
						.flatMap(CompletableFuture::join)
						.collect(downstream)
		);
	}
}
