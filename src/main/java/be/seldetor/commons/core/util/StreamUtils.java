/*
 * Splits a stream into consecutive lists of at most partitionSize elements by wrapping the source
 * iterator in a batching iterator and turning that back into a sequential, ordered stream. The
 * source is consumed lazily, one batch for each element the result stream pulls.
 */
package be.seldetor.commons.core.util;

import java.util.Iterator;
import java.util.List;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

/**
 * Utility class working with streams.
 */
public final class StreamUtils {

	private StreamUtils() {
	}

	/**
	 * @param <T> the type of the stream elements
	 * @param stream the stream that needs to be batched together
	 * @param partitionSize the size of the list
	 *
	 * @return A stream that only has the items divided in to lists of at most
	 *            partitionSize
	 */
	public static <T> Stream<List<T>> partition(Stream<T> stream, int partitionSize) {
		Iterator<T> iterator = Validate.notNull(stream).iterator();

		Iterator<List<T>> batchIterator = new Iterator<List<T>>() {

			@Override
			public boolean hasNext() {
				// A batch exists whenever the source has one more element; only the last may be
				// short, e.g. 7 elements at size 3 give batches of 3, 3 and 1.
				return iterator.hasNext();
			}

			@Override
			public List<T> next() {
				// The size test comes before hasNext so no extra source element is taken, and
				// partitionSize must be positive for a batch to advance the source.
				return IntStream.iterate(0, i -> i < partitionSize && iterator.hasNext(), i -> i + 1)
						.mapToObj(i -> iterator.next())
						.collect(Collectors.toList());
			}
		};

		return StreamSupport.stream(
				Spliterators.spliteratorUnknownSize(batchIterator, Spliterator.ORDERED), false);
	}

}
