/*
 * Stores, reads, copies, deletes and signs objects in one S3 bucket, turning each ObjectStoreId
 * into an object key through the path strategy. Writes either go straight to putObject or, when
 * the length is unknown, buffer the stream in 5 MiB chunks and choose between a single put and a
 * multipart upload. Every SDK failure is rethrown as an ObjectStoreException with SERVICE_ERROR,
 * except a missing key in getEntry, which becomes an empty Optional. Entries returned by the store
 * carry the id plus an optional cached size and metadata; the inner entry class fetches what is
 * missing lazily through the outer client, bucket and path strategy.
 */
package be.seldetor.commons.core.objectstore;

import be.seldetor.commons.core.exception.BaseRuntimeException;
import be.seldetor.commons.core.exception.ExceptionBuilder;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

import org.apache.commons.lang3.Validate;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.MediaType;

import software.amazon.awssdk.awscore.AwsRequestOverrideConfiguration;
import software.amazon.awssdk.core.exception.SdkClientException;
import software.amazon.awssdk.core.exception.SdkException;
import software.amazon.awssdk.core.sync.RequestBody;
import software.amazon.awssdk.services.s3.S3Client;
import software.amazon.awssdk.services.s3.model.AbortMultipartUploadRequest;
import software.amazon.awssdk.services.s3.model.CompleteMultipartUploadRequest;
import software.amazon.awssdk.services.s3.model.CompletedMultipartUpload;
import software.amazon.awssdk.services.s3.model.CompletedPart;
import software.amazon.awssdk.services.s3.model.CopyObjectRequest;
import software.amazon.awssdk.services.s3.model.CreateMultipartUploadRequest;
import software.amazon.awssdk.services.s3.model.DeleteObjectRequest;
import software.amazon.awssdk.services.s3.model.GetObjectRequest;
import software.amazon.awssdk.services.s3.model.HeadObjectRequest;
import software.amazon.awssdk.services.s3.model.HeadObjectResponse;
import software.amazon.awssdk.services.s3.model.ListObjectVersionsRequest;
import software.amazon.awssdk.services.s3.model.ListObjectVersionsResponse;
import software.amazon.awssdk.services.s3.model.MetadataDirective;
import software.amazon.awssdk.services.s3.model.NoSuchKeyException;
import software.amazon.awssdk.services.s3.model.PutObjectRequest;
import software.amazon.awssdk.services.s3.model.UploadPartRequest;
import software.amazon.awssdk.services.s3.presigner.S3Presigner;
import software.amazon.awssdk.services.s3.presigner.model.GetObjectPresignRequest;

/**
 * Subclasses supply the client, presigner, bucket and key strategy; every operation here targets
 * that single bucket, and copies never leave it.
 */
abstract class AbstractS3ObjectStore implements ObjectStore {

    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractS3ObjectStore.class);

    /**
     * Shared with the inner entry class, which issues its own HEAD and GET calls through the same
     * client.
     */
    protected final S3Client s3Client;
    protected final S3Presigner s3Presigner;
    protected final String bucket;
    /**
     * Every public operation first turns the id into a key with this strategy, so two ids that map
     * to the same path address the same object.
     */
    protected final ObjectStorePathStrategy pathStrategy;
    /**
     * Applied to single-object requests (put, head, get, copy, delete, presign); the multipart
     * requests and the version listing and version deletes are built without it.
     */
    private final Consumer<AwsRequestOverrideConfiguration.Builder> overrideConfiguration;

    /**
     * All arguments except the override configuration are checked here, so a missing client,
     * presigner, strategy or a blank bucket fails at construction instead of on the first request.
     */
    public AbstractS3ObjectStore(final S3Client s3Client, final S3Presigner s3Presigner, final String bucket,
                                 final ObjectStorePathStrategy pathStrategy, final Consumer<AwsRequestOverrideConfiguration.Builder> overrideConfiguration) {
        this.s3Client = Validate.notNull(s3Client, "s3Client must be provided");
        this.s3Presigner = Validate.notNull(s3Presigner, "s3Presigner must be provided");
        this.bucket = Validate.notBlank(bucket);
        this.pathStrategy = Validate.notNull(pathStrategy, "pathStrategy must be provided");
        this.overrideConfiguration = overrideConfiguration;

    }

    @Override
    public ObjectStoreEntry newEntry(final ObjectStoreId id, final InputStream inputStream, final long contentLength) {
        // Stores the object with no user metadata; the resulting entry caches an empty metadata
        // map, so getMetadata never triggers a HEAD for it.
        return this.newEntry(id, inputStream, contentLength, Map.of());
    }

    @Override
    public ObjectStoreEntry newEntry(final ObjectStoreId id, final InputStream inputStream, final long contentLength, final Map<String, String> metadata) {
        // The caller's contentLength is passed to the SDK and also cached in the returned entry,
        // so it must equal the number of bytes the stream will supply.
        String entryKey = pathStrategy.getPath(id);
        try {
            s3Client.putObject(PutObjectRequest.builder().bucket(bucket).key(entryKey).metadata(metadata).overrideConfiguration(overrideConfiguration).build(),
                RequestBody.fromInputStream(inputStream, contentLength));

        } catch (SdkException e) {
            throw ExceptionBuilder.create(ObjectStoreException::new, BaseRuntimeException.BaseErrorCode.SERVICE_ERROR)
                .technicalMessage("Could not create new s3 entry with id [{}].", id)
                .cause(e)
                .build();
        }
        // The entry is built from the caller's values rather than a HEAD response, so size and
        // metadata are served from cache without another request.
        return new S3ObjectStoreEntry(id, contentLength, metadata);
    }

    @Override
    public ObjectStoreEntry newEntry(final ObjectStoreId id, final InputStream inputStream, final Map<String, String> metadata) {
        // Used when the caller cannot say how long the stream is; the first 5 MiB decide whether a
        // single put is enough.
        String entryKey = pathStrategy.getPath(id);
        try {
            // Read first chunk to determine if empty and check size
            final int fiveMb = 5 * 1024 * 1024;
            // One full buffer is allocated up front, so each call holds at least 5 MiB of heap
            // even for a tiny stream.
            byte[] buffer = new byte[fiveMb];
            int totalBytesRead = 0;
            int bytesRead;

            // Read up to 5MB
            while (totalBytesRead < fiveMb && (bytesRead = inputStream.read(buffer, totalBytesRead, fiveMb - totalBytesRead)) != -1) {
                totalBytesRead += bytesRead;
            }

            // Check if we read the entire stream (no more data after 5MB)
            int nextByte = inputStream.read();
            if (nextByte == -1) {
                // Single part upload for streams <= 5MB
                PutObjectRequest putRequest = PutObjectRequest.builder().bucket(bucket).key(entryKey).metadata(metadata).overrideConfiguration(overrideConfiguration).build();
                // Only the filled prefix of the buffer is sent; a 3,000-byte stream uploads a
                // 3,000-byte copy, not the whole 5 MiB array.
                s3Client.putObject(putRequest, RequestBody.fromBytes(Arrays.copyOf(buffer, totalBytesRead)));
                return new S3ObjectStoreEntry(id, totalBytesRead, metadata);
            } else {
                // Stream is larger than 5MB, use multipart with the single next byte and remaining stream
                InputStream remainingStream = new SequenceInputStream(new ByteArrayInputStream(new byte[]{(byte) nextByte}), inputStream);
                // The already filled buffer is handed over so the multipart path uploads it as
                // part 1 instead of rereading it.
                return newEntryMultiPart(id, remainingStream, metadata, entryKey, buffer, totalBytesRead);
            }
        } catch (SdkException | IOException e) {
            throw ExceptionBuilder.create(ObjectStoreException::new, BaseRuntimeException.BaseErrorCode.SERVICE_ERROR)
                .technicalMessage("Could not create new s3 entry with id [{}].", id)
                .cause(e)
                .build();
        }
    }

    // For larger streams
    @NotNull
    private S3ObjectStoreEntry newEntryMultiPart(final ObjectStoreId id, final InputStream inputStream, final Map<String, String> metadata, final String entryKey, final byte[] initialBuffer,
                                                 final int initialBytesRead) {
        CreateMultipartUploadRequest createRequest = CreateMultipartUploadRequest.builder()
            .bucket(bucket)
            .key(entryKey)
            .metadata(metadata)
            .build();
        // Created outside the try block, so a failure here is not followed by an abort; there is
        // no upload id to abort yet.
        String uploadId = s3Client.createMultipartUpload(createRequest).uploadId();

        try {
            final int fiveMb = 5 * 1024 * 1024;
            int partNumber = 1;
            List<CompletedPart> completedParts = new ArrayList<>();
            long totalSize = 0;

            // Upload the data already read into the initial buffer first
            if (initialBytesRead > 0) {
                // Create a ByteArrayInputStream from the buffer bytes we already read
                ByteArrayInputStream partStream = new ByteArrayInputStream(initialBuffer, 0, initialBytesRead);

                UploadPartRequest uploadRequest = UploadPartRequest.builder().bucket(bucket).key(entryKey).uploadId(uploadId).partNumber(partNumber).build();

                String eTag = s3Client.uploadPart(uploadRequest, RequestBody.fromInputStream(partStream, initialBytesRead)).eTag();

                // Part numbers and ETags are collected in order because completeMultipartUpload
                // needs the full list to assemble the object.
                completedParts.add(CompletedPart.builder().partNumber(partNumber).eTag(eTag).build());

                partNumber++;
                totalSize += initialBytesRead;
            }

            // A second 5 MiB buffer is reused for every further part, so memory stays bounded at
            // two buffers no matter how large the stream is.
            byte[] buffer = new byte[fiveMb];
            int totalPartBytes;
            do {
                // Read up to 5MB for this part
                int totalBytesRead = 0;
                int bytesRead;

                while (totalBytesRead < fiveMb && (bytesRead = inputStream.read(buffer, totalBytesRead, fiveMb - totalBytesRead)) != -1) {
                    totalBytesRead += bytesRead;
                }

                totalPartBytes = totalBytesRead;

                // When the stream ends exactly on a 5 MiB boundary, the last full part has already
                // been sent and this empty read stops the loop without sending an empty part.
                if (totalPartBytes == 0) {
                    break; // No more data
                }

                // Create a ByteArrayInputStream from the buffer bytes we already read
                try (ByteArrayInputStream partStream = new ByteArrayInputStream(buffer, 0, totalPartBytes)) {

                    UploadPartRequest uploadRequest = UploadPartRequest.builder().bucket(bucket).key(entryKey).uploadId(uploadId).partNumber(partNumber).build();

                    String eTag = s3Client.uploadPart(uploadRequest, RequestBody.fromInputStream(partStream, totalPartBytes)).eTag();

                    completedParts.add(CompletedPart.builder().partNumber(partNumber).eTag(eTag).build());
                }
                partNumber++;
                totalSize += totalPartBytes;
            } while (totalPartBytes >= fiveMb);

            // Complete multipart upload
            CompletedMultipartUpload completedMultipartUpload = CompletedMultipartUpload.builder().parts(completedParts).build();

            CompleteMultipartUploadRequest completeRequest = CompleteMultipartUploadRequest.builder()
                .bucket(bucket)
                .key(entryKey)
                .uploadId(uploadId)
                .multipartUpload(completedMultipartUpload)
                .build();

            s3Client.completeMultipartUpload(completeRequest);

            // totalSize counts every uploaded byte, including the initial buffer and the
            // pushed-back byte, so it equals the stored object length.
            return new S3ObjectStoreEntry(id, totalSize, metadata);

        } catch (SdkException | IOException e) {
            // Abort multipart upload on error
            AbortMultipartUploadRequest abortRequest = AbortMultipartUploadRequest.builder().bucket(bucket).key(entryKey).uploadId(uploadId).build();
            // If the abort itself throws, that exception replaces the original one and the
            // ObjectStoreException below is not built.
            s3Client.abortMultipartUpload(abortRequest);

            throw ExceptionBuilder.create(ObjectStoreException::new, BaseRuntimeException.BaseErrorCode.SERVICE_ERROR)
                .technicalMessage("Could not create new s3 entry with id [{}].", id)
                .cause(e)
                .build();
        }
    }

    @Override
    public Optional<ObjectStoreEntry> getEntry(final ObjectStoreId id) {

        // Uses a HEAD request, so the object body is never downloaded just to build the entry.
        String entryKey = pathStrategy.getPath(id);
        HeadObjectResponse headObjectResponse;
        try {
            headObjectResponse = s3Client.headObject(HeadObjectRequest.builder().bucket(bucket).key(entryKey).overrideConfiguration(overrideConfiguration).build());
        } catch (NoSuchKeyException e) {
            LOGGER.warn("Entry with id [{}] does not exist.", id, e);
            return Optional.empty();
        } catch (SdkException e) {
            throw ExceptionBuilder.create(ObjectStoreException::new, BaseRuntimeException.BaseErrorCode.SERVICE_ERROR)
                .technicalMessage("Could not get entry with id [{}].", id)
                .cause(e)
                .build();
        }
        // The HEAD response supplies size and metadata, so the returned entry answers both from
        // cache.
        return Optional.of(new S3ObjectStoreEntry(id, headObjectResponse.contentLength(), headObjectResponse.metadata()));
    }


    @Override
    public ObjectStoreEntry copyEntry(final ObjectStoreId source, final ObjectStoreId target) {

        String sourceEntryKey = pathStrategy.getPath(source);
        String targetEntryKey = pathStrategy.getPath(target);
        try {
            // Without a metadata directive the copy keeps the source object's metadata.
            s3Client.copyObject(CopyObjectRequest.builder()
                    .sourceBucket(bucket)
                    .sourceKey(sourceEntryKey)
                    .destinationBucket(bucket)
                    .destinationKey(targetEntryKey)
                    .overrideConfiguration(overrideConfiguration)
                    .build()
            );
        } catch (SdkException e) {
            throw ExceptionBuilder.create(ObjectStoreException::new, BaseRuntimeException.BaseErrorCode.SERVICE_ERROR)
                .technicalMessage("Could not copy entry with source id [{}] to target [{}].", source, target)
                .cause(e)
                .build();
        }

        // The entry has no cached size or metadata, so the first getSize or getMetadata call sends
        // a HEAD request to the target.
        return new S3ObjectStoreEntry(target);
    }

    @Override
    public ObjectStoreEntry copyEntry(final ObjectStoreId source, final ObjectStoreId target, final Map<String, String> metadata) {

        String sourceEntryKey = pathStrategy.getPath(source);
        String targetEntryKey = pathStrategy.getPath(target);
        try {
            s3Client.copyObject(CopyObjectRequest.builder()
                    .sourceBucket(bucket)
                    .sourceKey(sourceEntryKey)
                    .destinationBucket(bucket)
                    .destinationKey(targetEntryKey)
                    .metadata(metadata)
                    .metadataDirective(MetadataDirective.REPLACE)
                    .overrideConfiguration(overrideConfiguration)
                    .build()
            );
        } catch (SdkException e) {
            throw ExceptionBuilder.create(ObjectStoreException::new, BaseRuntimeException.BaseErrorCode.SERVICE_ERROR)
                .technicalMessage("Could not copy entry with source id [{}] to target [{}].", source, target)
                .cause(e)
                .build();
        }

        // Even though the metadata is known here, the entry is created without a cache and will
        // look it up on first use.
        return new S3ObjectStoreEntry(target);
    }

    @Override
    public void deleteEntry(final ObjectStoreId id) {

        String entryKey = pathStrategy.getPath(id);
        try {
            // Deletes only the current object version; in a versioned bucket older versions
            // remain, which deleteAllVersionsOfEntry covers.
            s3Client.deleteObject(DeleteObjectRequest.builder().bucket(bucket).key(entryKey).overrideConfiguration(overrideConfiguration).build());
        } catch (SdkException e) {
            throw ExceptionBuilder.create(ObjectStoreException::new, BaseRuntimeException.BaseErrorCode.SERVICE_ERROR)
                .technicalMessage("Could not delete entry with id [{}].", id)
                .cause(e)
                .build();
        }
    }

    @Override
    public void deleteAllVersionsOfEntry(final ObjectStoreId id) {

        String entryKey = pathStrategy.getPath(id);
        try {
            // The key is used as a listing prefix, and the response is read as a single page.
            final ListObjectVersionsResponse listObjectVersionsResponse = s3Client.listObjectVersions(ListObjectVersionsRequest.builder()
                .bucket(bucket)
                .prefix(entryKey)
                .build()
            );
            // Each listed version id is deleted against the exact entry key, one request per
            // version.
            listObjectVersionsResponse.versions().stream().filter(version -> entryKey.equals(version.key())).forEach(version -> s3Client.deleteObject(DeleteObjectRequest.builder()
                .bucket(bucket)
                .key(entryKey)
                .versionId(version.versionId())
                .build())
            );

        } catch (SdkException e) {
            throw ExceptionBuilder.create(ObjectStoreException::new, BaseRuntimeException.BaseErrorCode.SERVICE_ERROR)
                .technicalMessage("Could not delete entry with id [{}].", id)
                .cause(e)
                .build();
        }
    }


    @Override
    public URL createPublicUrl(final ObjectStoreId id, final Duration expiry, final MediaType mediaType) {
        // With a null filename the Content-Disposition override is dropped, so the "attachment"
        // type passed here has no effect on the URL.
        return this.createPresignedUrl(id, expiry, null, "attachment", mediaType.toString());
    }

    @Override
    public URL createPublicUrl(final ObjectStoreId id, final Duration expiry, final String filename, MediaType mediaType) {
        // The filename is placed into the disposition header; mediaType must be non-null because
        // toString is called on it in every overload.
        return this.createPresignedUrl(id, expiry, filename, "attachment", mediaType.toString());
    }

    @Override
    public URL createPublicUrl(final ObjectStoreId id, final Duration expiry, final String filename, final String contentDispositionType, final MediaType mediaType) {
        return this.createPresignedUrl(id, expiry, filename, contentDispositionType, mediaType.toString());
    }

    /**
     * Builds a signed GET URL valid for the given duration; the response header overrides are part
     * of the signed request, so S3 serves them back to whoever follows the link.
     */
    private URL createPresignedUrl(final ObjectStoreId id, final Duration expiry, final String filename, final String contentDispositionType, final String contentType) {
        String entryKey = pathStrategy.getPath(id);

        // Example: contentDispositionType "inline" and filename "report.pdf" produce inline;
        // filename="report.pdf". The filename is inserted as given.
        final var contentDisposition = filename == null ? null : String.format("%s; filename=\"%s\"", contentDispositionType, filename);
        GetObjectPresignRequest getObjectPresignRequest = GetObjectPresignRequest.builder()
            .signatureDuration(expiry)
            .getObjectRequest(GetObjectRequest.builder()
                .bucket(bucket)
                .key(entryKey)
                .responseContentDisposition(contentDisposition)
                .responseContentType(contentType)
                .overrideConfiguration(overrideConfiguration)
                .build()
            ).build();
        // Presigning is computed locally by the presigner and does not check that the object
        // exists; it is also outside any try block, so SDK errors here are not wrapped.
        return s3Presigner.presignGetObject(getObjectPresignRequest).url();
    }

    /**
     * A handle to one stored object: -1 for size and null for metadata mean "not known yet" and
     * trigger a HEAD call on first access.
     */
    protected final class S3ObjectStoreEntry implements ObjectStoreEntry {

        private final ObjectStoreId id;
        private long cachedSize;
        /**
         * Held as a private copy, so later changes to the map the caller passed in do not alter
         * the entry.
         */
        private Map<String, String> cachedMetaData;

        /**
         * Used by the copy methods, which know neither size nor metadata of the target.
         */
        private S3ObjectStoreEntry(ObjectStoreId id) {
            this(id, -1, null);
        }

        S3ObjectStoreEntry(ObjectStoreId id, long cachedSize, final Map<String, String> cachedMetaData) {
            this.id = id;
            this.cachedSize = cachedSize;
            // A null map stays null so getMetadata knows it still has to fetch; any other map is
            // copied.
            this.cachedMetaData = cachedMetaData == null ? null : new HashMap<>(cachedMetaData);
        }

        @Override
        public ObjectStoreId getObjectStoreId() {
            return id;
        }

        @Override
        public long getSize() {
            // After a successful HEAD the value is cached, so later calls reuse it even if the
            // object changes in the store.
            if (cachedSize == -1) {
                String entryKey = pathStrategy.getPath(id);
                try {
                    HeadObjectResponse headObjectResponse = s3Client.headObject(HeadObjectRequest.builder().bucket(bucket).key(entryKey).overrideConfiguration(overrideConfiguration).build());
                    cachedSize = headObjectResponse.contentLength();
                } catch (SdkException e) {
                    throw ExceptionBuilder.create(ObjectStoreException::new, BaseRuntimeException.BaseErrorCode.SERVICE_ERROR)
                        .technicalMessage("Could not retrieve size for entry with id [{}].", id)
                        .cause(e)
                        .build();
                }
            }
            return cachedSize;
        }

        @Override
        public InputStream getInputStream() {
            // Nothing is cached; every call sends a new GET and returns the live response stream,
            // which the caller must close to release the connection.
            String entryKey = pathStrategy.getPath(id);
            try {
                return s3Client.getObject(GetObjectRequest.builder().bucket(bucket).key(entryKey).overrideConfiguration(overrideConfiguration).build());
            } catch (SdkException e) {
                throw ExceptionBuilder.create(ObjectStoreException::new, BaseRuntimeException.BaseErrorCode.SERVICE_ERROR)
                    .technicalMessage("Could not retrieve contents for entry with id [{}].", id)
                    .cause(e)
                    .build();
            }
        }

        @Override
        public Map<String, String> getMetadata() {
            if (cachedMetaData == null) {
                String entryKey = pathStrategy.getPath(id);
                try {
                    HeadObjectResponse headObjectResponse = s3Client.headObject(HeadObjectRequest.builder().bucket(bucket).key(entryKey).overrideConfiguration(overrideConfiguration).build());
                    // A null metadata map from the response is stored as an empty map so the entry
                    // never repeats the HEAD call.
                    cachedMetaData = headObjectResponse.metadata() == null ? Map.of() : headObjectResponse.metadata();
                } catch (SdkException e) {
                    throw ExceptionBuilder.create(ObjectStoreException::new, BaseRuntimeException.BaseErrorCode.SERVICE_ERROR)
                        .technicalMessage("Could not retrieve metadata for entry with id [{}].", id)
                        .cause(e)
                        .build();
                }
            }
            // A fresh copy is returned each time, so callers can modify the result without
            // touching the cache.
            return new HashMap<>(cachedMetaData);
        }
    }

    @FunctionalInterface
    public interface S3KeyParser {

        Optional<ObjectStoreId> parse(String key);
    }
}
