/*
 * Wraps another ObjectStore so that writes follow the outcome of the current Spring transaction
 * when transaction synchronization is active, and passes every call straight through otherwise.
 * The first transactional call binds two per-transaction sets, one for ids created and one for ids
 * scheduled for deletion, and registers a completion callback. Creates go to the delegate at once
 * and are recorded, while deletes are only recorded. On rollback the callback deletes the recorded
 * creations, on commit it applies the recorded deletes, and in both cases it unbinds the sets.
 * Reads, copies and URL creation consult the delete set, so a scheduled delete already looks final
 * inside the transaction.
 */
package be.seldetor.commons.core.objectstore;

import be.seldetor.commons.core.exception.BaseRuntimeException;
import be.seldetor.commons.core.exception.ExceptionBuilder;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Supplier;

import org.apache.commons.lang3.NotImplementedException;
import org.apache.commons.lang3.Validate;
import org.springframework.http.MediaType;
import org.springframework.transaction.support.TransactionSynchronization;
import org.springframework.transaction.support.TransactionSynchronizationManager;

/**
 * {@link ObjectStore} implementation that ensures write operations (save/delete) are properly handled
 * in the presence of transactions.
 * For non-transactional contexts (no (synchronized) transaction active), write operations are delegated immediately
 * to the delegate ObjectStore.
 * When an active transaction is detected, created entries are written to the delegate immediately and removed
 * again when the transaction does not commit, while deletes are "scheduled" and only delegated
 * when the transaction commits. Read operations within the same transaction treat scheduled deletes as absent.
 * @deprecated No new methods will be implemented.
 */
@Deprecated
public class TransactionalAwareObjectStore implements ObjectStore {

    /**
     * Keys under which the per-transaction id sets are bound; prefixing them with the class name
     * keeps them apart from other resources bound to the same transaction.
     */
    private static final String CREATED_RESOURCE_KEY = TransactionalAwareObjectStore.class.getName() + "#CREATED";
    private static final String DELETES_RESOURCE_KEY = TransactionalAwareObjectStore.class.getName() + "#DELETES";

    /**
     * Target of all reads and writes; the constructor rejects null with a NullPointerException.
     */
    private final ObjectStore delegate;

    public TransactionalAwareObjectStore(final ObjectStore delegate) {
        this.delegate = Validate.notNull(delegate);
    }

    @Override
    public ObjectStoreEntry newEntry(final ObjectStoreId id,
                                     final InputStream inputStream,
                                     final long contentLength) {
        // This call must come first, because it binds the sets and registers the callback that
        // later undoes this creation on rollback.
        if (prepareTransactionSynchronization()) {
            return createAndRegisterEntry(() -> delegate.newEntry(id, inputStream, contentLength));
        } else {
            return delegate.newEntry(id, inputStream, contentLength);
        }
    }

    @Override
    public ObjectStoreEntry newEntry(
            final ObjectStoreId id,
            final InputStream inputStream,
            final long contentLength,
            final Map<String, String> metadata) {
        if (prepareTransactionSynchronization()) {
            return createAndRegisterEntry(() -> delegate.newEntry(id, inputStream, contentLength, metadata));
        } else {
            return delegate.newEntry(id, inputStream, contentLength, metadata);
        }
    }

    @Override
    public ObjectStoreEntry newEntry(
            final ObjectStoreId id,
            final InputStream inputStream,
            final Map<String, String> metadata) {
        if (prepareTransactionSynchronization()) {
            return createAndRegisterEntry(() -> delegate.newEntry(id, inputStream, metadata));
        } else {
            return delegate.newEntry(id, inputStream, metadata);
        }
    }

    @Override
    public Optional<ObjectStoreEntry> getEntry(final ObjectStoreId id) {
        if (prepareTransactionSynchronization()) {
            //circumvent reading from delegate when a (scheduled) delete is detected
            return getDeletesResource().contains(id) ? Optional.empty() : delegate.getEntry(id);
        } else {
            // Outside a transaction no deletes are ever scheduled, so the delegate answers
            // directly.
            return delegate.getEntry(id);
        }
    }

    @Override
    public ObjectStoreEntry copyEntry(final ObjectStoreId source, final ObjectStoreId target) {
        if (prepareTransactionSynchronization()) {
            // Copying from an id deleted earlier in the same transaction fails with
            // RESOURCE_NOT_FOUND, rather than reading an object the delegate still holds.
            checkScheduledDeletes(source);
            // The copy target is recorded like a new entry, so a rollback removes it.
            return createAndRegisterEntry(() -> delegate.copyEntry(source, target));
        } else {
            return delegate.copyEntry(source, target);
        }
    }

    @Override
    public ObjectStoreEntry copyEntry(final ObjectStoreId source,
                                      final ObjectStoreId target,
                                      final Map<String, String> metadata) {
        if (prepareTransactionSynchronization()) {
            checkScheduledDeletes(source);
            return createAndRegisterEntry(() -> delegate.copyEntry(source, target, metadata));
        } else {
            return delegate.copyEntry(source, target, metadata);
        }
    }

    @Override
    public void deleteEntry(final ObjectStoreId id) {
        if (prepareTransactionSynchronization()) {
            // Nothing is removed yet: the delegate delete happens only after commit, and on
            // rollback the id is simply forgotten. Deleting the same id twice leaves one id in the
            // set.
            getDeletesResource().add(id);
        } else {
            delegate.deleteEntry(id);
        }
    }

    @Override
    public URL createPublicUrl(final ObjectStoreId id, final Duration duration, final MediaType mediaType) {
        // Inside a transaction, URLs are refused for ids scheduled for deletion; outside one, the
        // delegate alone decides.
        if (prepareTransactionSynchronization()) {
            checkScheduledDeletes(id);
        }
        return delegate.createPublicUrl(id, duration, mediaType);
    }

    @Override
    public URL createPublicUrl(final ObjectStoreId id, final Duration duration,
            final String filename, final MediaType mediaType) {
        if (prepareTransactionSynchronization()) {
            checkScheduledDeletes(id);
        }
        return delegate.createPublicUrl(id, duration, filename, mediaType);
    }

    @Override
    public URL createPublicUrl(final ObjectStoreId id, final Duration expiry, final String filename,
                               final String contentDispositionType, final MediaType mediaType) {
        if (prepareTransactionSynchronization()) {
            checkScheduledDeletes(id);
        }
        return delegate.createPublicUrl(id, expiry, filename, contentDispositionType, mediaType);
    }

    @Override
    public void deleteAllVersionsOfEntry(final ObjectStoreId id) {
        // Always throws, whether or not a transaction is active.
        throw new NotImplementedException("Delete all versions of entry is not implemented. "
                + "Since TransactionalAwareObjectStore is deprecated, no new methods will be implemented.");
    }

    /**
     * The id is taken from the entry the delegate returns, not from the request, and is recorded
     * only after the supplier succeeds, so a failed create is never queued for rollback cleanup.
     */
    private ObjectStoreEntry createAndRegisterEntry(final Supplier<ObjectStoreEntry> entryCreationSupplier) {
        ObjectStoreEntry createdEntry = entryCreationSupplier.get();
        getDeletesResource().remove(createdEntry.getObjectStoreId());
        getCreatedResource().add(createdEntry.getObjectStoreId());
        return createdEntry;
    }

    private void checkScheduledDeletes(final ObjectStoreId id) {
        // Shared by the copy and URL methods; throws ObjectStoreException with RESOURCE_NOT_FOUND
        // and the id formatted into the message.
        if (getDeletesResource().contains(id)) {
            throw ExceptionBuilder.create(ObjectStoreException::new,
                            BaseRuntimeException.BaseErrorCode.RESOURCE_NOT_FOUND)
                    .technicalMessage("ObjectStoreEntry with id [{}] is not found", id)
                    .build();
        }
    }

    private boolean prepareTransactionSynchronization() {
        // Without active synchronization there is no callback to hook into, so callers fall back
        // to direct delegation.
        if (!TransactionSynchronizationManager.isSynchronizationActive()) {
            return false;
        }

        // Only the created key is probed because both sets are bound together and unbound
        // together, so one check stands for both and only one callback is registered per
        // transaction.
        if (!TransactionSynchronizationManager.hasResource(CREATED_RESOURCE_KEY)) {
            TransactionSynchronizationManager.bindResource(CREATED_RESOURCE_KEY, new HashSet<>());
            TransactionSynchronizationManager.bindResource(DELETES_RESOURCE_KEY, new HashSet<>());

            TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronization() {
                @Override
                public void afterCompletion(final int status) {
                    // Any status other than committed, including rolled back and unknown, takes
                    // the rollback path.
                    try {
                        if (status != STATUS_COMMITTED) {
                            //rollback: remove the entries created within the transaction
                            getCreatedResource().forEach(delegate::deleteEntry);
                        } else {
                            //commit deleted entries only
                            getDeletesResource().forEach(delegate::deleteEntry);
                        }
                    } finally {
                        // Unbinding after the loops keeps the sets readable during cleanup and leaves
                        // the thread without them, so the next transaction binds fresh sets.
                        TransactionSynchronizationManager.unbindResource(DELETES_RESOURCE_KEY);
                        TransactionSynchronizationManager.unbindResource(CREATED_RESOURCE_KEY);
                    }
                }
            });
        }

        return true;
    }

    private Set<ObjectStoreId> getCreatedResource() {
        // Returns the bound set, or an unbound empty set when none is bound, for example after the
        // completion callback has unbound it.
        return Optional.ofNullable((Set<ObjectStoreId>) TransactionSynchronizationManager.getResource(
                CREATED_RESOURCE_KEY)).orElseGet(HashSet::new);
    }

    private Set<ObjectStoreId> getDeletesResource() {
        // Same lookup as getCreatedResource, for the set of ids scheduled for deletion.
        return Optional.ofNullable((Set<ObjectStoreId>) TransactionSynchronizationManager.getResource(
                DELETES_RESOURCE_KEY)).orElseGet(HashSet::new);
    }
}
