/*
 * S3 store set up with the zipNesting path strategy, which maps a suffixed id to a path inside
 * that uuid's .zip object. It hands the base class a customizer that puts X-Minio-Extract: true on
 * a request builder. Every modifying operation rejects ids with a suffix before calling the base
 * class. So whole archives are the only unit written, copied or deleted, while a suffixed id can
 * still name a file inside one.
 */
package be.seldetor.commons.core.objectstore;

import be.seldetor.commons.core.exception.BaseRuntimeException;
import be.seldetor.commons.core.exception.ExceptionBuilder;

import java.io.InputStream;
import java.util.Map;

import software.amazon.awssdk.services.s3.S3Client;
import software.amazon.awssdk.services.s3.presigner.S3Presigner;

public class MinIOObjectStore extends AbstractS3ObjectStore {

    /**
     * Name and value of the header the customizer in the constructor puts on the request builder.
     */
    public static final String S3ZIP_EXTENSION_HEADER = "X-Minio-Extract";

    public static final String S3ZIP_EXTENSION_HEADER_VALUE = "true";

    public MinIOObjectStore(final S3Client s3Client, final S3Presigner s3Presigner, final String bucket,
                            final String pathStrategyFolderName) {
        // zipNesting rejects a blank folder name, so construction fails here if
        // pathStrategyFolderName is blank.
        super(s3Client, s3Presigner, bucket, ObjectStorePathStrategy.zipNesting(pathStrategyFolderName),
              builder -> builder.putHeader(S3ZIP_EXTENSION_HEADER, S3ZIP_EXTENSION_HEADER_VALUE));
    }


    @Override
    public void deleteEntry(final ObjectStoreId id) {
        validateNoSuffixOnModifyOperation(id);
        super.deleteEntry(id);
    }

    @Override
    public ObjectStoreEntry newEntry(final ObjectStoreId id, final InputStream inputStream, final long contentLength,
                                     final Map<String, String> metadata) {
        validateNoSuffixOnModifyOperation(id);
        return super.newEntry(id, inputStream, contentLength, metadata);
    }

    @Override
    public ObjectStoreEntry newEntry(final ObjectStoreId id, final InputStream inputStream,
                                      final Map<String, String> metadata) {
        validateNoSuffixOnModifyOperation(id);
        return super.newEntry(id, inputStream, metadata);
    }

    @Override
    public void deleteAllVersionsOfEntry(final ObjectStoreId id) {
        validateNoSuffixOnModifyOperation(id);
        super.deleteAllVersionsOfEntry(id);
    }

    @Override
    public ObjectStoreEntry copyEntry(final ObjectStoreId source, final ObjectStoreId target) {
        // Both ids are checked, because neither reading nor writing a single zip member is allowed
        // for a copy.
        validateNoSuffixOnModifyOperation(source);
        validateNoSuffixOnModifyOperation(target);
        return super.copyEntry(source, target);
    }

    @Override
    public ObjectStoreEntry copyEntry(final ObjectStoreId source, final ObjectStoreId target,
                                      final Map<String, String> metadata) {
        validateNoSuffixOnModifyOperation(source);
        validateNoSuffixOnModifyOperation(target);
        return super.copyEntry(source, target, metadata);
    }

    /**
     * Throws an INVALID_INPUT ObjectStoreException before any S3 call, so a suffixed id never
     * reaches the base class.
     */
    private void validateNoSuffixOnModifyOperation(final ObjectStoreId id) {
        if (id.getSuffix()
              .isPresent()) {
            throw ExceptionBuilder.create(ObjectStoreException::new, BaseRuntimeException.BaseErrorCode.INVALID_INPUT)
                                  .technicalMessage(
                                          "Object store entries in zipped archive cannot be individually modified. Update the whole zip file. ObjectStoreId cannot have a suffix [{}].",
                                          id)
                                  .build();
        }
    }

}
