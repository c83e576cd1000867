/*
 * Keeps each object's bytes and metadata in two HashMaps keyed by ObjectStoreId, so keys compare
 * by uuid and suffix only. Every write reads the whole input stream into memory and puts into both
 * maps together, which keeps them holding the same ids. Lookups and listings build a new entry
 * view each time, taking the size from the stored array's length. Each view reads its bytes from
 * the outer map when asked, so a view created before a delete fails on read. Public URLs are
 * loopback http addresses with the arguments packed into the fragment.
 */
package be.seldetor.commons.core.objectstore;

import be.seldetor.commons.core.exception.BaseRuntimeException;
import be.seldetor.commons.core.exception.ExceptionBuilder;
import be.seldetor.commons.core.util.Validate;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.io.IOUtils;
import org.springframework.http.MediaType;
import org.springframework.web.util.UriComponentsBuilder;

import software.amazon.awssdk.services.s3.model.NoSuchKeyException;

public class InMemoryObjectStore implements ListableObjectStore {

    /**
     * Object bytes per id; whether an id is present here is what getEntry and the entry's
     * getInputStream test.
     */
    private final Map<ObjectStoreId, byte[]> store = new HashMap<>();
    /**
     * Metadata per id, written and removed together with store; the caller's map is kept as given.
     */
    private final Map<ObjectStoreId, Map<String, String>> metadataStore = new HashMap<>();

    @Override
    public ObjectStoreEntry newEntry(final ObjectStoreId id, final InputStream inputStream, final long contentLength) {
        // Passes a new empty HashMap, so entries created through this overload never carry null
        // metadata.
        return newEntry(id, inputStream, contentLength, new HashMap<>());
    }

    @Override
    public ObjectStoreEntry newEntry(final ObjectStoreId id, final InputStream inputStream, final long contentLength,
                                     final Map<String, String> metadata) {
        byte[] bytes;
        try {
            // Reads the stream to its end into memory; the stream is not closed here, so the
            // caller still owns it.
            bytes = IOUtils.toByteArray(inputStream);
        } catch (IOException e) {
            throw ExceptionBuilder.create(ObjectStoreException::new, BaseRuntimeException.BaseErrorCode.SERVICE_ERROR)
                                  .technicalMessage("Could not read inputStream")
                                  .cause(e)
                                  .build();
        }
        // The length check runs before either map is written, so a stream of 10 bytes declared as
        // 12 leaves the store unchanged.
        Validate.isTrue(bytes.length == contentLength, "Inputstream size [%d] did not match contentLength [%d]",
                        bytes.length, contentLength);
        this.store.put(id, bytes);
        this.metadataStore.put(id, metadata);
        // The caller's contentLength is reported as the size; after the check it equals
        // bytes.length.
        return new InMemoryObjectStoreEntry(id, contentLength, metadata);
    }

    @Override
    public ObjectStoreEntry newEntry(final ObjectStoreId id, final InputStream inputStream,
                                     final Map<String, String> metadata) {
        byte[] bytes;
        try {
            bytes = IOUtils.toByteArray(inputStream);
        } catch (IOException e) {
            throw ExceptionBuilder.create(ObjectStoreException::new, BaseRuntimeException.BaseErrorCode.SERVICE_ERROR)
                                  .technicalMessage("Could not read inputStream")
                                  .cause(e)
                                  .build();
        }
        // This overload has no declared length to check, so the size comes from the bytes actually
        // read.
        this.store.put(id, bytes);
        this.metadataStore.put(id, metadata);
        return new InMemoryObjectStoreEntry(id, bytes.length, metadata);
    }

    @Override
    public Optional<ObjectStoreEntry> getEntry(final ObjectStoreId id) {
        if (this.store.containsKey(id)) {
            // Returns a new view on each call; its metadata is the map held in metadataStore for
            // this id.
            return Optional.of(new InMemoryObjectStoreEntry(id, this.store.get(id).length, this.metadataStore.get(id)));
        }
        return Optional.empty();
    }

    @Override
    public ObjectStoreEntry copyEntry(final ObjectStoreId source, final ObjectStoreId target) {
        // Gives the target a fresh empty metadata map; the source's metadata is not carried over.
        return copyEntry(source, target, new HashMap<>());
    }

    @Override
    public ObjectStoreEntry copyEntry(final ObjectStoreId source, final ObjectStoreId target,
                                      final Map<String, String> metadata) {
        // The target shares the source's byte array rather than a copy; this class never changes
        // an array after storing it.
        final var sourceBytes = store.get(source);
        if (sourceBytes == null) {
            throw ExceptionBuilder.create(ObjectStoreException::new, BaseRuntimeException.BaseErrorCode.SERVICE_ERROR)
                                  .technicalMessage("Tried to copy non-existing InMemoryObjectStoreEntry with id [{}]",
                                                    source)
                                  .cause(NoSuchKeyException.builder().build())
                                  .build();
        }
        store.put(target, sourceBytes);
        // The target's metadata is only what was passed in, never merged with the source's.
        this.metadataStore.put(target, metadata);
        return new InMemoryObjectStoreEntry(target, sourceBytes.length, metadata);
    }

    @Override
    public void deleteEntry(final ObjectStoreId id) {
        // Removing an id that is not stored changes nothing in either map.
        this.store.remove(id);
        this.metadataStore.remove(id);
    }

    @Override
    public URL createPublicUrl(final ObjectStoreId id, final Duration expiry, final MediaType mediaType) {
        try {
            return UriComponentsBuilder.newInstance()
                                       .scheme("http")
                                       .host("127.0.0.1")
                                       .fragment(String.format("%s/%s/%s", id.toString(), expiry.toString(),
                                                               mediaType.toString()))
                                       .build()
                                       .toUri()
                                       .toURL();
        } catch (MalformedURLException e) {
            // MalformedURLException is checked, so it is rethrown unchecked to fit the interface
            // signature.
            throw new RuntimeException(e);
        }
    }

    @Override
    public URL createPublicUrl(final ObjectStoreId id, final Duration expiry, final String filename,
                               final MediaType mediaType) {
        try {
            return UriComponentsBuilder.newInstance()
                                       .scheme("http")
                                       .host("127.0.0.1")
                                       .fragment(String.format("%s/%s/%s/%s", id.toString(), expiry.toString(),
                                                               filename, mediaType.toString()))
                                       .build()
                                       .toUri()
                                       .toURL();
        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public URL createPublicUrl(final ObjectStoreId id, final Duration expiry, final String filename,
                               final String contentDispositionType, final MediaType mediaType) {
        try {
            return UriComponentsBuilder.newInstance()
                                       .scheme("http")
                                       .host("127.0.0.1")
                                       .fragment(String.format("%s/%s/%s/%s/%s", id.toString(), expiry.toString(),
                                                               filename, contentDispositionType, mediaType.toString()))
                                       .build()
                                       .toUri()
                                       .toURL();
        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void deleteAllVersionsOfEntry(ObjectStoreId id) {
        // Only one version is ever kept per id, so deleting all versions is the same as a plain
        // delete.
        deleteEntry(id);
    }

    @Override
    public Set<ObjectStoreEntry> listEntries(final int maxSize) {
        // HashMap key order is unspecified, so with more entries than maxSize which ones are
        // returned is not defined; a negative maxSize makes Stream.limit throw
        // IllegalArgumentException.
        return this.store.keySet()
                         .stream()
                         .limit(maxSize)
                         .map(id -> new InMemoryObjectStoreEntry(id, this.store.get(id).length,
                                                                 this.metadataStore.get(id)))
                         .collect(Collectors.toSet());
    }

    /**
     * Non-static so the view can read the outer store. The size and metadata are fixed when the
     * view is made, but the bytes are looked up on every read.
     */
    private final class InMemoryObjectStoreEntry implements ObjectStoreEntry {

        private final ObjectStoreId id;
        private final long size;
        private final Map<String, String> metadata;

        private InMemoryObjectStoreEntry(final ObjectStoreId id, final long size,
                                         final Map<String, String> metadata) {
            this.id = id;
            this.size = size;
            this.metadata = metadata;
        }

        @Override
        public ObjectStoreId getObjectStoreId() {
            return id;
        }

        @Override
        public long getSize() {
            return size;
        }

        @Override
        public InputStream getInputStream() {
            // Checked at read time, so a view made before deleteEntry throws here afterwards; each
            // call returns a new stream, so repeated reads are independent.
            if (InMemoryObjectStore.this.store.containsKey(id)) {
                return new ByteArrayInputStream(InMemoryObjectStore.this.store.get(id));
            } else {
                throw ExceptionBuilder.create(ObjectStoreException::new,
                                              BaseRuntimeException.BaseErrorCode.SERVICE_ERROR)
                                      .technicalMessage("Tried to access input stream of non-existing InMemoryObjectStoreEntry with id [{}]",
                                                        id)
                                      .cause(NoSuchKeyException.builder().build())
                                      .build();
            }
        }

        @Override
        public Map<String, String> getMetadata() {
            return metadata;
        }

    }

}
