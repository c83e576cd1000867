/*
 * Storage operations on objects addressed by ObjectStoreId: create from a stream, with or without
 * a declared length and metadata, look up, copy with optional replacement metadata, delete, delete
 * all versions, and make time-limited URLs. The overloads differ only in which of these details
 * the caller supplies. getEntry returns an empty Optional rather than failing when nothing is
 * stored under an id.
 */
package be.seldetor.commons.core.objectstore;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Map;
import java.util.Optional;

import org.springframework.http.MediaType;

public interface ObjectStore {

    ObjectStoreEntry newEntry(ObjectStoreId id, InputStream inputStream, long contentLength);

    ObjectStoreEntry newEntry(ObjectStoreId id, InputStream inputStream, long contentLength,
                              Map<String, String> metadata);

    ObjectStoreEntry newEntry(ObjectStoreId id, InputStream inputStream, Map<String, String> metadata);

    Optional<ObjectStoreEntry> getEntry(ObjectStoreId id);

    ObjectStoreEntry copyEntry(ObjectStoreId source, ObjectStoreId target);

    ObjectStoreEntry copyEntry(ObjectStoreId source, ObjectStoreId target, Map<String, String> metadata);

    void deleteEntry(ObjectStoreId id);

    URL createPublicUrl(ObjectStoreId id, Duration expiry, MediaType mediaType);

    URL createPublicUrl(ObjectStoreId id, Duration expiry, String filename, MediaType mediaType);

    URL createPublicUrl(ObjectStoreId id, Duration expiry, String filename, String contentDispositionType,
                        MediaType mediaType);

    void deleteAllVersionsOfEntry(ObjectStoreId id);

}
