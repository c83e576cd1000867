/*
 * Hands out 1, 2, 3 and so on for each instance from an atomic counter, so concurrent callers
 * never share a value.
 */
package be.seldetor.commons.core.persistence.id;

import java.util.concurrent.atomic.AtomicLong;

public class TestNumericIdGenerator implements NumericIdGenerator {

	private final AtomicLong id = new AtomicLong();

	@Override
	public long nextId() {
		return id.incrementAndGet();
	}
}
