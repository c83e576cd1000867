/*
 * Keeps a concurrent map from each leased endpoint to a Lease holding its route label, caller text
 * and lease time. onLeased fills the map and onReleased empties it. describeHolders and
 * findSuspectedLeaks walk the map, filter by route or by age, sort oldest first and render at most
 * 25 lines plus a trailing count. Time comes from an injectable millisecond clock, so ages can be
 * checked against a fixed supplier.
 */
package be.seldetor.emr.client.ws.impl;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.LongSupplier;

/**
 * Records which application call site is currently holding each pooled HTTP connection, so pool
 * contention and leaks can be attributed back to the request that took the connection rather than just
 * the route that exhausted its limit.
 *
 * <p>Purely in-memory and synchronous; it makes no reference to the pool's statistics.
 */
class ConnectionLeaseTracker {

    /**
     * Caps report length: with 30 matching leases, the list holds 25 descriptions followed by "...
     * and 5 more", 26 entries in all.
     */
    private static final int MAX_HOLDERS_REPORTED = 25;

    /**
     * A second onLeased for the same endpoint replaces the earlier lease and resets its timestamp.
     */
    private final Map<Object, Lease> leases = new ConcurrentHashMap<>();
    private final LongSupplier clock;

    ConnectionLeaseTracker() {
        this(System::currentTimeMillis);
    }

    /**
     * Lease timestamps and report ages both come from this supplier, so it must return one
     * consistent millisecond time base.
     */
    ConnectionLeaseTracker(final LongSupplier clock) {
        this.clock = clock;
    }

    /**
     * Registers a connection leased to the caller described by {@code caller}.
     */
    void onLeased(final Object endpoint, final String route, final String caller) {
        // Null endpoints are ignored because ConcurrentHashMap rejects null keys.
        if (endpoint == null) {
            return;
        }
        leases.put(endpoint, new Lease(route, caller, clock.getAsLong()));
    }

    /**
     * Deregisters the connection, stopping the leak clock. Safe to call multiple times.
     */
    void onReleased(final Object endpoint) {
        if (endpoint == null) {
            return;
        }
        leases.remove(endpoint);
    }

    int trackedLeaseCount() {
        return leases.size();
    }

    /**
     * Describes the callers currently holding connections, oldest first. `route` filters the
     * list to a single route; null includes every route.
     */
    List<String> describeHolders(final String route) {
        // now is read once, so every line of one report is aged against the same instant.
        final long now = clock.getAsLong();
        final List<Lease> matching = new ArrayList<>();
        // Iteration over the concurrent map is weakly consistent: leases added or removed during
        // the loop may or may not appear.
        for (final Lease lease : leases.values()) {
            if (route != null && !route.equals(lease.route)) {
                continue;
            }
            matching.add(lease);
        }
        matching.sort(Comparator.comparingLong(lease -> lease.leasedAt));

        final List<String> descriptions = new ArrayList<>(Math.min(matching.size(), MAX_HOLDERS_REPORTED));
        for (final Lease lease : matching) {
            if (descriptions.size() == MAX_HOLDERS_REPORTED) {
                descriptions.add("... and " + (matching.size() - MAX_HOLDERS_REPORTED) + " more");
                break;
            }
            descriptions.add(lease.describe(now));
        }
        return descriptions;
    }

    /**
     * Describes the connections leased longer than the specified window, oldest first. Anything
     * older than `minHeldMs` is either a leak or a stalled streaming response.
     */
    List<String> findSuspectedLeaks(final long minHeldMs) {
        final long now = clock.getAsLong();
        final List<Lease> suspects = new ArrayList<>();
        for (final Lease lease : leases.values()) {
            // The comparison is strict. With minHeldMs 960000, a lease taken at t=0 is not
            // reported at t=960000 and first appears at t=960001.
            if (now - lease.leasedAt > minHeldMs) {
                suspects.add(lease);
            }
        }
        suspects.sort(Comparator.comparingLong(lease -> lease.leasedAt));

        final List<String> descriptions = new ArrayList<>(Math.min(suspects.size(), MAX_HOLDERS_REPORTED));
        for (final Lease lease : suspects) {
            if (descriptions.size() == MAX_HOLDERS_REPORTED) {
                descriptions.add("... and " + (suspects.size() - MAX_HOLDERS_REPORTED) + " more");
                break;
            }
            descriptions.add(lease.describe(now));
        }
        return descriptions;
    }

    private static final class Lease {

        private final String route;
        private final String caller;
        private final long leasedAt;

        private Lease(final String route, final String caller, final long leasedAt) {
            this.route = route;
            this.caller = caller;
            this.leasedAt = leasedAt;
        }

        private String describe(final long now) {
            // For example, caller "A.m" leased at 1000 and described at 4500 renders as "A.m (held
            // 3500 ms, route r)".
            return caller + " (held " + (now - leasedAt) + " ms, route " + route + ")";
        }
    }
}
