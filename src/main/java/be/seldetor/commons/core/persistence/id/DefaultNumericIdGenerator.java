/*
 * Produces time-ordered unique longs: milliseconds since a fixed epoch, then an 11-bit
 * per-millisecond sequence, then a 10-bit node id, so generators with distinct node ids never
 * collide.
 */
package be.seldetor.commons.core.persistence.id;

import java.time.Clock;
import java.time.ZoneOffset;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.lang3.Validate;

public class DefaultNumericIdGenerator implements NumericIdGenerator {

	private static final long EPOCH_MILLIS_OFFSET = 1577836800000L; // 2020-01-01 00:00:00 UTC
	private static final long NB_BITS_SEQUENCE = 11L;
	private static final long NB_BITS_NODE_ID = 10L;

	private final Clock clock;
	private final AtomicLong lastId = new AtomicLong();
	private final long nodeId;

	public DefaultNumericIdGenerator(final long nodeId) {
		this(Clock.system(ZoneOffset.UTC), nodeId);
	}

	public DefaultNumericIdGenerator(final Clock clock, final long nodeId) {
		Validate.inclusiveBetween(0L, (1 << NB_BITS_NODE_ID) - 1, nodeId);
		Validate.notNull(clock);
		this.clock = clock;
		this.nodeId = nodeId;
	}

	@Override
	public long nextId() {
		// Example: 1000 ms past the epoch gives 1000 << 11 = 2048000, the lowest value this
		// millisecond may use.
		var timeSinceEpoch = (clock.millis() - EPOCH_MILLIS_OFFSET) << NB_BITS_SEQUENCE;
		long currentId;
		long newId;
		do {
			// lastId holds the next free value; taking the max keeps ids rising when calls share a
			// millisecond or the clock steps back, and the CAS retries if another thread won.
			currentId = lastId.get();
			newId = Math.max(timeSinceEpoch, currentId);
		} while (!lastId.compareAndSet(currentId, newId + 1));

		// Example: 2048000 on node 5 gives 2048000 << 10 | 5 = 2097152005.
		return (newId << NB_BITS_NODE_ID) | nodeId;
	}
}
