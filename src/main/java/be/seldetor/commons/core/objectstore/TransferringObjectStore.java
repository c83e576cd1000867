/*
 * Bridges a migration from an old, listable store to a new one: reads look in the new store first
 * and, on a miss, move the object over from the old store and serve it from there. Creations
 * delete any old copy before writing to the new store, deletes hit both stores, and copy and URL
 * requests migrate the source first so the new store can handle them. Every transfer runs through
 * migrateEntry, which streams or buffers the contents into the new store, deletes the old object
 * only after the write succeeds, and records bytes, failures and timing in Micrometer meters.
 * migrateChunk lets a scheduler move objects in batches without waiting for reads.
 */
package be.seldetor.commons.core.objectstore;

import be.seldetor.commons.core.exception.BaseRuntimeException;
import be.seldetor.commons.core.exception.ExceptionBuilder;

import io.micrometer.core.instrument.Counter;
import io.micrometer.core.instrument.MeterRegistry;
import io.micrometer.core.instrument.Timer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.MediaType;

import software.amazon.awssdk.services.s3.model.NoSuchKeyException;

/**
 * An {@link ObjectStore} implementation that performs lazy+chunked transfers from old store
 * to a new store, to allow for a transition between store implementations.
 */
public class TransferringObjectStore implements ObjectStore {
    private static final Logger LOGGER = LoggerFactory.getLogger(TransferringObjectStore.class);

    /**
     * Source of migrations; it is listable so migrateChunk can pick entries without knowing their
     * ids.
     */
    private final ListableObjectStore oldObjectStore;
    /**
     * Every entry or URL returned to callers comes from this store, either directly or right after
     * a migration into it.
     */
    private final ObjectStore newObjectStore;

    /**
     * Micrometer meters shared by all transfers of this instance, each tagged
     * store=storeMetricName so that several instances report separately.
     */
    private final Counter metricTransferredBytes;
    private final Counter metricTransfersFailed;
    private final Timer metricObjectTransferTime;

    /**
     * Exclusive upper size bound for buffering a migrated object in memory; with the default 0, an
     * entry of size 0 or more is never buffered.
     */
    private final int cachingThreshold;

    /**
     * TransferringObjectStore can wrap an existing ListableObjectStore and transfers objects to a
     * newly configured ObjectStore. It allows you to lazily transfer objects when calling getEntry on
     * TransferringObjectStore. As a convenience, you can periodically transfer objects to the new store
     * using the migrateChunk method.
     *
     * @param oldObjectStore    The ListableObjectStore that contains objects that need to be transferred.
     * @param newObjectStore    The new objectstore to transfer objects to.
     * @param meterRegistry     The meterregistry to report metrics on.
     * @param storeMetricName   A name to tag metrics with, to distinguish between metrics across
     *                          several TransferringObjectStores.
     * @param maxByteSizeForCache   TransferringObjectStores can cache smaller objects in-memory to be faster.
     *                              This parameter allows you to control whether this is desirable and up to
     *                              which size.
     */

    public TransferringObjectStore(
            final ListableObjectStore oldObjectStore,
            final ObjectStore newObjectStore,
            final MeterRegistry meterRegistry,
            final String storeMetricName,
            final int maxByteSizeForCache) {
        this.oldObjectStore = oldObjectStore;
        this.newObjectStore = newObjectStore;

        // The registry hands back the existing meter when the same name and tags are already
        // registered, so instances sharing a storeMetricName also share these meters.
        this.metricTransferredBytes = meterRegistry.counter("objectstore.transferring.bytes", "store",
                storeMetricName);
        this.metricTransfersFailed = meterRegistry.counter("objectstore.transferring.failed", "store",
                storeMetricName);
        this.metricObjectTransferTime = meterRegistry.timer("objectstore.transferring.object", "store",
                storeMetricName);

        this.cachingThreshold = maxByteSizeForCache;
    }

    /**
     * TransferringObjectStore can wrap an existing ListableObjectStore and transfers objects to a
     * newly configured ObjectStore. It allows you to lazily transfer objects when calling getEntry on
     * TransferringObjectStore. As a convenience, you can periodically transfer objects to the new store
     * using the migrateChunk method. By default, no in-memory caching is performed.
     *
     * @param oldObjectStore    The ListableObjectStore that contains objects that need to be transferred.
     * @param newObjectStore    The new objectstore to transfer objects to.
     * @param meterRegistry     The meterregistry to report metrics on.
     * @param storeMetricName   A name to tag metrics with, to distinguish between metrics across
     *                          several TransferringObjectStores.
     */
    public TransferringObjectStore(
            final ListableObjectStore oldObjectStore,
            final ObjectStore newObjectStore,
            final MeterRegistry meterRegistry,
            final String storeMetricName) {
        // A threshold of 0 turns off in-memory buffering.
        this(oldObjectStore, newObjectStore, meterRegistry, storeMetricName, 0);
    }

    @Override
    public ObjectStoreEntry newEntry(final ObjectStoreId id,
                                     final InputStream inputStream,
                                     final long contentLength) {
        //If there is an object with the same id in the old objectstore, we remove it
        oldObjectStore.deleteEntry(id);
        // The old copy is removed first, so a later getEntry cannot migrate stale contents over
        // this new object.
        return newObjectStore.newEntry(id, inputStream, contentLength);
    }

    @Override
    public ObjectStoreEntry newEntry(final ObjectStoreId id,
                                     final InputStream inputStream,
                                     final long contentLength,
                                     final Map<String, String> metadata) {
        //If there is an object with the same id in the old objectstore, we remove it
        oldObjectStore.deleteEntry(id);
        // Same ordering as the other newEntry overloads: the old copy is deleted before the new
        // write.
        return newObjectStore.newEntry(id, inputStream, contentLength, metadata);
    }

    @Override
    public ObjectStoreEntry newEntry(final ObjectStoreId id,
                                     final InputStream inputStream,
                                     final Map<String, String> metadata) {
        //If there is an object with the same id in the old objectstore, we remove it
        oldObjectStore.deleteEntry(id);
        // Same ordering as the other newEntry overloads: the old copy is deleted before the new
        // write.
        return newObjectStore.newEntry(id, inputStream, metadata);
    }

    @Override
    public Optional<ObjectStoreEntry> getEntry(final ObjectStoreId id) {

        //First, we try reading from the new store, else try reading from old and trigger a migration.
        Optional<ObjectStoreEntry> entryResult = newObjectStore.getEntry(id);
        // A hit means the object was already migrated or was written after the switch, so the old
        // store is not touched.
        if (entryResult.isPresent()) {
            return entryResult;
        }

        // Only this path asks for a buffered migration, because the caller will read the contents
        // and can then be served from memory. Returns empty when neither store has the id.
        return migrateSingle(id, true);
    }

    @Override
    public ObjectStoreEntry copyEntry(final ObjectStoreId source, final ObjectStoreId target) {
        //Perform migration on old store before performing a copy on the new store.
        migrateSingle(source, false);
        // When the old store lacks the source, migrateSingle returns empty and the copy runs on
        // the new store alone.
        return newObjectStore.copyEntry(source, target);
    }

    @Override
    public ObjectStoreEntry copyEntry(final ObjectStoreId source,
                                      final ObjectStoreId target,
                                      final Map<String, String> metadata) {
        // Same migration step as the two-argument copy, without buffering since the contents are
        // not returned.
        migrateSingle(source, false);
        return newObjectStore.copyEntry(source, target, metadata);
    }

    @Override
    public void deleteEntry(final ObjectStoreId id) {
        // Both stores are cleared so that a copy left in the old store can never be migrated back
        // after the delete.
        oldObjectStore.deleteEntry(id);
        newObjectStore.deleteEntry(id);
    }

    @Override
    public URL createPublicUrl(final ObjectStoreId id, final Duration expiry, final MediaType mediaType) {
        // The URL is built by the new store, so the object must be migrated there first.
        migrateSingle(id, false);
        return newObjectStore.createPublicUrl(id, expiry, mediaType);
    }

    @Override
    public URL createPublicUrl(final ObjectStoreId id,
                               final Duration expiry,
                               final String filename,
                               final MediaType mediaType) {
        migrateSingle(id, false);
        return newObjectStore.createPublicUrl(id, expiry, filename, mediaType);
    }

    @Override
    public URL createPublicUrl(final ObjectStoreId id, final Duration expiry, final String filename,
                               final String contentDispositionType, final MediaType mediaType) {
        migrateSingle(id, false);
        return newObjectStore.createPublicUrl(id, expiry, filename, contentDispositionType, mediaType);
    }

    @Override
    public void deleteAllVersionsOfEntry(ObjectStoreId id) {
        // Delete all versions in both the old and new ObjectStore
        oldObjectStore.deleteAllVersionsOfEntry(id);
        // The old store is handled first, matching the delete order of deleteEntry.
        newObjectStore.deleteAllVersionsOfEntry(id);
    }

    /**
     * We perform a fixed-size migration of objects of the old objectStore to the new store. This
     * is to be called regularly and in chunks to avoid oldObjectStore.listEntries to return too much data.
     * @param chunkSize The number of objects to transfer.
     */
    public void migrateChunk(final int chunkSize) {
        // Each listed entry is migrated without buffering. A failure on one entry stops the loop
        // and propagates, leaving the remaining entries for a later call. chunkSize is passed
        // unchanged to listEntries, which may impose its own limit.
        oldObjectStore.listEntries(chunkSize).forEach(entry -> this.migrateEntry(entry, false));
    }

    /**
     * Single migration of an object from old to new store.
     * @param id The object id
     * @param cachedMigration Whether or not to use caching during migration, if it is below the max
     *                        caching size. If it is above the maximum caching size, a migration will occur,
     *                        while ignoring the cache.
     * @return The migrated entry, or empty when the old store does not contain the object.
     */
    private Optional<ObjectStoreEntry> migrateSingle(final ObjectStoreId id, final boolean cachedMigration) {
        // Returns empty without touching the new store when the old store has no entry for the id.
        return oldObjectStore.getEntry(id).map(entry -> this.migrateEntry(entry, cachedMigration));
    }

    /**
     * Performs a migration of the object's contents between object stores.
     *
     * @param oldEntry  The entry to migrate.
     * @param cachedMigration  Whether or not to base the transfer on an in-memory cache.
     * @return  Returns a new objectStoreEntry that has already been migrated.
     */
    private ObjectStoreEntry migrateEntry(final ObjectStoreEntry oldEntry, final boolean cachedMigration) {
        try {
            // The cast selects the Supplier overload of Timer.record, so the block's result is
            // returned and its duration is recorded.
            return metricObjectTransferTime.record((Supplier<ObjectStoreEntry>) () -> {
                Optional<byte[]> cachedContents = Optional.empty();
                ObjectStoreEntry newEntry;

                // try-with-resources closes the old stream whichever branch is taken, including
                // after the new store has consumed it.
                try (InputStream oldInputStream = oldEntry.getInputStream()) {
                    // Buffering needs both conditions: with a threshold of 1024, a 500-byte object
                    // reached through getEntry is buffered, while the same object reached through
                    // copyEntry or migrateChunk, or any 2048-byte object, is streamed.
                    if (cachedMigration && oldEntry.getSize() < cachingThreshold) {
                        // Reads the whole object into memory; these bytes are both written to the
                        // new store and kept for the entry returned to the caller.
                        cachedContents = Optional.of(IOUtils.toByteArray(oldInputStream));

                        ByteArrayInputStream cachedInputStream = new ByteArrayInputStream(cachedContents.get());
                        newEntry = newObjectStore.newEntry(oldEntry.getObjectStoreId(),
                                cachedInputStream, oldEntry.getSize(), oldEntry.getMetadata());
                    } else {
                        // Try to create the object in the new object store:
                        newEntry = newObjectStore.newEntry(oldEntry.getObjectStoreId(),
                                oldInputStream, oldEntry.getSize(), oldEntry.getMetadata());
                    }
                } catch (ObjectStoreException e) {
                    // This NoSuchKeyException occurs in case of concurrency (entry is migrated by another thread),
                    // or when an objectStoreEntry is removed and becomes unavailable.
                    if (e.getCause() instanceof NoSuchKeyException) {
                        // If the new store already holds the object, that entry is returned and
                        // the old object is neither deleted nor counted; otherwise the original
                        // exception is rethrown.
                        return newObjectStore.getEntry(oldEntry.getObjectStoreId()).orElseThrow(() -> e);
                    }

                    throw e;
                } catch (IOException e) {
                    // Stream failures, including a failure to close the stream, are wrapped as
                    // SERVICE_ERROR; the old object stays in place, so the next access tries the
                    // migration again.
                    throw ExceptionBuilder.create(ObjectStoreException::new,
                                    BaseRuntimeException.BaseErrorCode.SERVICE_ERROR)
                            .technicalMessage("Object transfer: An error occurred during object migration.")
                            .cause(e)
                            .build();
                }

                // If the creation in the new object store succeeded, we delete the object in the old store:
                oldObjectStore.deleteEntry(oldEntry.getObjectStoreId());

                // Counts the size reported by the old entry, not the number of bytes actually
                // read.
                metricTransferredBytes.increment(oldEntry.getSize());
                LOGGER.debug("Object transfer: Migrated object [{}] from the old store to the new store.",
                        oldEntry.getObjectStoreId());

                // Only buffered migrations wrap the result so the caller can read the bytes again
                // from memory; otherwise the new store's entry is returned as is.
                return cachedContents.map(cc -> new ContentCachedEntry(newEntry, cc)).map(ObjectStoreEntry.class::cast)
                        .orElse(newEntry);
            });
        } catch (RuntimeException e) {
            // keep track of exceptions that can cause issues with transferring objects between stores over time
            metricTransfersFailed.increment();
            // The exception propagates unchanged after the failure counter is incremented.
            throw e;
        }
    }

    /**
     * Entry served from memory: the id and metadata come from the new store's entry, while the
     * size and contents come from the buffered bytes.
     */
    private record ContentCachedEntry(ObjectStoreEntry delegate, byte[] cachedContents) implements ObjectStoreEntry {

        @Override
        public ObjectStoreId getObjectStoreId() {
            return delegate.getObjectStoreId();
        }

        @Override
        public long getSize() {
            // Uses the length of the buffered array, which reflects the bytes actually read rather
            // than the size the old entry reported.
            return cachedContents.length;
        }

        @Override
        public InputStream getInputStream() {
            // Each call starts a new stream over the same array, so the contents can be read any
            // number of times.
            return new ByteArrayInputStream(cachedContents);
        }

        @Override
        public Map<String, String> getMetadata() {
            return delegate.getMetadata();
        }
    }

}
