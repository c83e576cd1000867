/*
 * Puts a legacy Filestore, keyed by UUID only, behind the ObjectStore interface. Every write and
 * delete goes to the new store and also removes the same UUID from the old store. This keeps a
 * later migrate call from overwriting newer content with the old file. Calls that need the object
 * to exist (copy, public URL) first run migrate, which moves a whole file across and removes it
 * from the old store. batchMigrateFiles drives the same step in bulk.
 */
package be.seldetor.commons.core.objectstore;

import be.seldetor.commons.core.exception.BaseRuntimeException;
import be.seldetor.commons.core.exception.ExceptionBuilder;
import be.seldetor.commons.core.filestore.Filestore;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.MediaType;

/**
 * An object store that acts as a proxy for the old file store and the new object store. This object store will attempt to
 * resolve any requested entries from the new object store, and if the entry cannot be found, will attempt to resolve it from
 * the old file store, and migrate the entry to the new object store.
 *
 */
public class MigratingObjectStore implements ObjectStore {

    private static final Logger LOGGER = LoggerFactory.getLogger(MigratingObjectStore.class);

    private final Filestore oldStore;
    private final ObjectStore newStore;

    public MigratingObjectStore(final Filestore oldStore, final ObjectStore newStore) {
        // Validate.notNull throws NullPointerException on null and otherwise returns its argument,
        // so both stores are always set.
        this.oldStore = Validate.notNull(oldStore);
        this.newStore = Validate.notNull(newStore);
    }

    @Override
    public ObjectStoreEntry newEntry(final ObjectStoreId id, final InputStream inputStream, final long contentLength) {
        // The new store is written first, so if that write throws, the old copy is still in place.
        final var entry = newStore.newEntry(id, inputStream, contentLength);
        oldStore.deleteEntry(id.getUuid());
        return entry;
    }

    @Override
    public ObjectStoreEntry newEntry(final ObjectStoreId id, final InputStream inputStream, final long contentLength,
                                     final Map<String, String> metadata) {
        final var entry = newStore.newEntry(id, inputStream, contentLength, metadata);
        oldStore.deleteEntry(id.getUuid());
        return entry;
    }

    @Override
    public ObjectStoreEntry newEntry(final ObjectStoreId id, final InputStream inputStream,
                                     final Map<String, String> metadata) {
        final var entry = newStore.newEntry(id, inputStream, metadata);
        oldStore.deleteEntry(id.getUuid());
        return entry;
    }

    @Override
    public Optional<ObjectStoreEntry> getEntry(final ObjectStoreId id) {
        // A hit in the new store skips the old store entirely.
        final Optional<ObjectStoreEntry> entryResult = newStore.getEntry(id);
        if (entryResult.isPresent()) {
            return entryResult;
        }
        return migrate(id);
    }

    @Override
    public ObjectStoreEntry copyEntry(final ObjectStoreId source, final ObjectStoreId target) {
        // The migrate result is ignored; the call only makes sure the source is in the new store
        // before the copy, and does nothing for suffixed ids.
        migrate(source);
        return newStore.copyEntry(source, target);
    }

    @Override
    public ObjectStoreEntry copyEntry(final ObjectStoreId source, final ObjectStoreId target,
                                      final Map<String, String> metadata) {
        migrate(source);
        return newStore.copyEntry(source, target, metadata);
    }

    @Override
    public void deleteEntry(final ObjectStoreId id) {
        // Both stores are cleared so a later migrate cannot bring the object back from the old
        // store.
        newStore.deleteEntry(id);
        oldStore.deleteEntry(id.getUuid());
    }

    @Override
    public URL createPublicUrl(final ObjectStoreId id, final Duration expiry, final MediaType mediaType) {
        // The object has to be in the new store before it can produce a URL for it.
        migrate(id);
        return newStore.createPublicUrl(id, expiry, mediaType);
    }

    @Override
    public URL createPublicUrl(final ObjectStoreId id, final Duration expiry, final String filename,
                               final MediaType mediaType) {
        migrate(id);
        return newStore.createPublicUrl(id, expiry, filename, mediaType);
    }

    @Override
    public URL createPublicUrl(final ObjectStoreId id, final Duration expiry, final String filename,
                               final String contentDispositionType, final MediaType mediaType) {
        migrate(id);
        return newStore.createPublicUrl(id, expiry, filename, contentDispositionType, mediaType);
    }

    @Override
    public void deleteAllVersionsOfEntry(ObjectStoreId id) {
        // Removing from the old store first means a failure in the new store leaves nothing that
        // migrate could copy back.
        oldStore.deleteEntry(id.getUuid());
        newStore.deleteAllVersionsOfEntry(id);
    }

    /**
     * Migrates at most chunkSize ids, taken in the set's iteration order, and returns true when
     * more ids existed than were handled. For example, with 250 old ids and a chunk of 100, it
     * moves 100 and returns true, and the next call sees 150. Migrated ids are deleted from the
     * old store, so repeated calls make progress until a call returns false.
     */
    public boolean batchMigrateFiles(final int chunkSize) {
        final Set<UUID> allOldFileIds = oldStore.getEntryIds();
        allOldFileIds.stream()
                     .limit(chunkSize)
                     .forEach(oldFileId -> migrate(ObjectStoreId.of(oldFileId)));
        return allOldFileIds.size() > chunkSize;
    }

    private Optional<ObjectStoreEntry> migrate(final ObjectStoreId id) {
        // The old store holds only whole files keyed by UUID, so an id with a suffix has nothing
        // to migrate and reports empty.
        if (id.getSuffix()
              .isPresent()) {
            return Optional.empty();
        }
        return oldStore.getEntry(id.getUuid())
                       .map(fileStoreEntry -> {
                           final ObjectStoreEntry newEntry;
                           // try-with-resources closes the old stream even when the new store's
                           // write throws; an IOException from opening or closing it is wrapped as
                           // ObjectStoreException.
                           try (InputStream oldInputStream = fileStoreEntry.getInputStream()) {
                               // The old store's size is passed as contentLength, so a store that
                               // checks the length rejects a short or long read.
                               newEntry = newStore.newEntry(id, oldInputStream, fileStoreEntry.getSize());
                           } catch (IOException e) {
                               throw ExceptionBuilder.create(ObjectStoreException::new,
                                                             BaseRuntimeException.BaseErrorCode.SERVICE_ERROR)
                                                     .technicalMessage(
                                                             "An error occured when closing the original input stream of the migrated file")
                                                     .cause(e)
                                                     .build();
                           }
                           // The delete runs only after newEntry returned, so a failed write
                           // leaves the file in the old store for a later attempt.
                           oldStore.deleteEntry(id.getUuid());
                           LOGGER.info("Migrated file with uuid [{}] from the old file store to the new object store.",
                                       id.getUuid());
                           return newEntry;
                       });
    }

}
