/*
 * Takes the tenant-sync cache strategy through one lifecycle: two entities are synced and
 * detached, a newer version of one is synced again, and that one is removed. Each syncAndDetach
 * call receives the entities and a supplier of them, here the same data. The checks pin down four
 * things. Results are copies, and existingIds keeps only cached ids. A refresh updates the copy
 * already handed out, and remove drops just that one id.
 */
package be.seldetor.emr.dto.javafx.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.seldetor.emr.dto.javafx.FXTenantSync;
import be.seldetor.emr.dto.javafx.cache.impl.FXTenantSyncCacheImpl;
import be.seldetor.emr.dto.javafx.service.impl.FXTenantSyncSyncAndDetachCacheStrategyImpl;

import com.google.inject.Guice;

import java.util.Date;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class SyncAndDetachCacheStrategyTest {

    private static FXTenantSync tenantSync(final long id, final long lastSync) {
        final FXTenantSync entity = new FXTenantSync();
        entity.setId(id);
        entity.setLastSyncDate(new Date(lastSync));
        return entity;
    }

    @Test
    void syncedEntitiesAreKeptAsOneDetachedCopyPerIdUntilRemoved() {
        final SyncAndDetachStrategy<FXTenantSync> strategy = new FXTenantSyncSyncAndDetachCacheStrategyImpl<>(
                new FXTenantSyncCacheImpl<>(Guice.createInjector()));
        final FXTenantSync first = tenantSync(1L, 1000L);
        final FXTenantSync second = tenantSync(2L, 2000L);

        final List<FXTenantSync> detached = strategy.syncAndDetach(List.of(first, second), () -> List.of(first, second));

        assertEquals(2, detached.size());
        // The returned entries are new objects, not the ones passed in.
        assertNotSame(first, detached.get(0));
        assertEquals(new Date(2000L), detached.get(1).getLastSyncDate());
        // Id 3 was never synced, so only 1 and 2 come back from the three asked for.
        assertEquals(Set.of(1L, 2L), strategy.existingIds(Set.of(1L, 2L, 3L)));

        // a newer version of id 1 refreshes the copy already handed out
        final FXTenantSync refreshed = strategy.syncAndDetach(tenantSync(1L, 5000L), () -> tenantSync(1L, 5000L));
        // Checks identity, not equality. The refresh writes the date 5000 into the copy returned
        // earlier for id 1, so anyone holding that copy sees the new value.
        assertSame(detached.get(0), refreshed);
        assertEquals(new Date(5000L), strategy.findCachedById(1L).getLastSyncDate());

        strategy.remove(refreshed);
        assertFalse(strategy.existsId(1L));
        assertTrue(strategy.existsId(2L));
    }
}
