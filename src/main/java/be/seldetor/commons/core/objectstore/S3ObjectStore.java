/*
 * Wraps an S3 bucket as a listable object store: the inherited base handles reads and writes, and
 * this class adds listEntries, which lists a bounded number of keys in one request and turns each
 * key into an entry through a caller-supplied S3KeyParser. The parser is optional at construction
 * but required for listing, so a store built without one fails only on listEntries.
 */
package be.seldetor.commons.core.objectstore;

import be.seldetor.commons.core.exception.BaseRuntimeException;
import be.seldetor.commons.core.exception.ExceptionBuilder;

import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.Validate;

import software.amazon.awssdk.core.exception.SdkException;
import software.amazon.awssdk.services.s3.S3Client;
import software.amazon.awssdk.services.s3.model.ListObjectsV2Request;
import software.amazon.awssdk.services.s3.model.ListObjectsV2Response;
import software.amazon.awssdk.services.s3.presigner.S3Presigner;

/**
 * {@link ListableObjectStore} based on AWS S3.
 */
public class S3ObjectStore extends AbstractS3ObjectStore implements ListableObjectStore {

    /**
     * Upper bound for maxSize; listEntries sends a single request and never follows a continuation
     * token, so it only sees the first page of keys.
     */
    private static final int MAX_LIST_SIZE = 1000;

    private final S3KeyParser keyParser;

    public S3ObjectStore(final S3Client s3Client,
                         final S3Presigner s3Presigner,
                         final String bucket,
                         final ObjectStorePathStrategy pathStrategy,
                         final S3KeyParser keyParser) {
        // The last argument is a consumer that leaves each request builder unchanged.
        super(s3Client, s3Presigner, bucket, pathStrategy, requestBuilder -> { });
        this.keyParser = keyParser;
    }

    public S3ObjectStore(final S3Client s3Client,
                         final S3Presigner s3Presigner,
                         final String bucket,
                         final ObjectStorePathStrategy pathStrategy) {
        // Without a parser every operation except listEntries still works; listEntries rejects the
        // call through its notNull check.
        this(s3Client, s3Presigner, bucket, pathStrategy, null);
    }

    public S3ObjectStore(final S3Client s3Client,
                         final S3Presigner s3Presigner,
                         final String bucket) {
        this(s3Client, s3Presigner, bucket, ObjectStorePathStrategy.defaultPathStrategy());
    }

    @Override
    public Set<ObjectStoreEntry> listEntries(final int maxSize) {
        // Both checks run before any request is sent: a missing parser fails with a
        // NullPointerException, and a maxSize of 1001 fails with an IllegalArgumentException,
        // while zero or negative values are not rejected here.
        Validate.notNull(keyParser, "S3ObjectStore must be constructed with a 'keyParser' "
                + "in order to use the 'listEntries' method");
        Validate.isTrue(maxSize <= MAX_LIST_SIZE, "maxSize is limited to " + MAX_LIST_SIZE);
        ListObjectsV2Response listObjectsResponse;
        try {
            listObjectsResponse = s3Client.listObjectsV2(ListObjectsV2Request.builder()
                .bucket(bucket)
                .maxKeys(maxSize).delimiter("")
                .build());
        } catch (SdkException e) {
            // SDK failures are rethrown as ObjectStoreException with SERVICE_ERROR, keeping the
            // SDK exception as the cause.
            throw ExceptionBuilder.create(ObjectStoreException::new, BaseRuntimeException.BaseErrorCode.SERVICE_ERROR)
                    .technicalMessage("Could not get entries.")
                    .cause(e)
                    .build();
        }
        // Keys the parser maps to an empty Optional are dropped, so the set can hold fewer than
        // maxSize entries; for example, 10 listed keys of which 3 cannot be parsed yield 7
        // entries, each carrying the listed size and null as its third value.
        return listObjectsResponse.contents().stream()
                .flatMap(object -> keyParser.parse(object.key())
                        .map(id -> (ObjectStoreEntry) new S3ObjectStoreEntry(id, object.size(), null))
                        .stream())
                .collect(Collectors.toSet());
    }

    @FunctionalInterface
    public interface S3KeyParser {
        /**
         * Returning empty leaves the key out of listEntries results.
         */
        Optional<ObjectStoreId> parse(String key);
    }
}
