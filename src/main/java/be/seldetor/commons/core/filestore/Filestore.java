/*
 * Contract for a UUID-keyed store of binary entries: create from a stream under a given or
 * generated id, copy, look up, list, delete by id or by predicate, and run maintenance.
 */
package be.seldetor.commons.core.filestore;

import java.io.InputStream;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

@Deprecated
public interface Filestore {

    FileStoreEntry newEntry(InputStream inputStream);

    FileStoreEntry newEntry(UUID entryId, InputStream inputStream);

    FileStoreEntry copyEntry(UUID sourceId);

    FileStoreEntry copyEntry(UUID sourceId, UUID targetId);

    Optional<FileStoreEntry> getEntry(UUID id);

    Set<FileStoreEntry> getEntries();

    Set<UUID> getEntryIds();

    void deleteEntry(UUID id);

    void deleteEntryIfMatches(Predicate<FileStoreEntry> predicate);

    void performMaintenance();
}
