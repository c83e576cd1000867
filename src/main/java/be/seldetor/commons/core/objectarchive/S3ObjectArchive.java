/*
 * Backs ObjectArchive with a single S3 bucket. getEntry sends a HEAD request and wraps the
 * returned content length and metadata in an inner entry object. createPublicUrl signs a GET
 * request through the presigner rather than reading the object itself. The entry uses the outer
 * client and bucket, opens a fresh GET on every getInputStream call, and caches size and metadata
 * so repeat reads send no request. Every SdkException is rethrown as an ObjectStoreException with
 * SERVICE_ERROR.
 */
package be.seldetor.commons.core.objectarchive;

import be.seldetor.commons.core.exception.BaseRuntimeException;
import be.seldetor.commons.core.exception.ExceptionBuilder;
import be.seldetor.commons.core.objectstore.ObjectStoreException;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Map;

import org.apache.commons.lang3.Validate;
import org.springframework.http.MediaType;

import software.amazon.awssdk.core.exception.SdkException;
import software.amazon.awssdk.services.s3.S3Client;
import software.amazon.awssdk.services.s3.model.GetObjectRequest;
import software.amazon.awssdk.services.s3.model.HeadObjectRequest;
import software.amazon.awssdk.services.s3.model.HeadObjectResponse;
import software.amazon.awssdk.services.s3.presigner.S3Presigner;
import software.amazon.awssdk.services.s3.presigner.model.GetObjectPresignRequest;
import software.amazon.awssdk.services.s3.presigner.model.PresignedGetObjectRequest;

public class S3ObjectArchive implements ObjectArchive {
  private final S3Client s3Client;
  private final S3Presigner s3Presigner;

  /**
   * Every head, get and presign request targets this bucket.
   */
  private final String bucket;

  /**
   * Validate throws on a null client or presigner and on a null, empty or whitespace-only bucket,
   * so an instance is never built half-configured.
   */
  public S3ObjectArchive(
      final S3Client s3Client, final S3Presigner s3Presigner, final String bucket) {
    this.s3Client = Validate.notNull(s3Client);
    this.s3Presigner = Validate.notNull(s3Presigner);

    this.bucket = Validate.notBlank(bucket);
  }

  @Override
  public ObjectArchiveEntry getEntry(final String objectKey) {
    HeadObjectResponse headObjectResponse;

    // HEAD reads size and metadata without downloading the body. A missing key or service failure
    // arrives as an SdkException and is converted here.
    try {
      headObjectResponse =
          s3Client.headObject(HeadObjectRequest.builder().bucket(bucket).key(objectKey).build());
    } catch (final SdkException e) {
      throw ExceptionBuilder.create(
              ObjectStoreException::new, BaseRuntimeException.BaseErrorCode.SERVICE_ERROR)
          .technicalMessage("Could not get entry with key [{}].", objectKey)
          .cause(e)
          .build();
    }

    // Passing the head values in pre-fills the entry's caches, so getSize and getMetadata normally
    // send no second request. A null metadata value would still count as not cached, and
    // getMetadata would then send another HEAD.
    return new S3ObjectArchiveEntry(
        objectKey, headObjectResponse.contentLength(), headObjectResponse.metadata());
  }

  @Override
  public URL createPublicUrl(
      final String objectKey, final Duration expiry, final MediaType mediaType) {
    // responseContentType makes S3 return this media type as the download's Content-Type, whatever
    // type was stored. A null mediaType throws here when toString is called.
    final GetObjectRequest objectRequest =
        GetObjectRequest.builder()
            .bucket(bucket)
            .key(objectKey)
            .responseContentType(mediaType.toString())
            .build();
    // The URL stops working once expiry has passed. For example, a Duration of 15 minutes gives a
    // link that is valid for 15 minutes from signing.
    final GetObjectPresignRequest presignRequest =
        GetObjectPresignRequest.builder()
            .signatureDuration(expiry)
            .getObjectRequest(objectRequest)
            .build();
    final PresignedGetObjectRequest presignedGetObjectRequest =
        s3Presigner.presignGetObject(presignRequest);

    return presignedGetObjectRequest.url();
  }

  /**
   * A non-static inner class, so it uses the enclosing archive's s3Client and bucket and holds no
   * client of its own.
   */
  private final class S3ObjectArchiveEntry implements ObjectArchiveEntry {
    private final String key;
    /**
     * -1 means the size is not yet known. Any other value is returned unchanged.
     */
    private long cachedSize;
    /**
     * null means the metadata is not yet loaded.
     */
    private Map<String, String> cachedMetaData;

    /**
     * Starts with nothing cached, so the first getSize and the first getMetadata each send their
     * own HEAD request.
     */
    private S3ObjectArchiveEntry(final String key) {
      this(key, -1, null);
    }

    private S3ObjectArchiveEntry(
        final String key, final long cachedSize, final Map<String, String> cachedMetaData) {
      this.key = key;
      this.cachedSize = cachedSize;
      this.cachedMetaData = cachedMetaData;
    }

    @Override
    public String getKey() {
      return key;
    }

    @Override
    public long getSize() {
      // Loads the size once, and later calls return the stored length with no request. A failed
      // HEAD leaves the value at -1, so the next call tries again.
      if (cachedSize == -1) {
        try {
          final HeadObjectResponse headObjectResponse =
              s3Client.headObject(HeadObjectRequest.builder().bucket(bucket).key(key).build());

          cachedSize = headObjectResponse.contentLength();
        } catch (final SdkException e) {
          throw ExceptionBuilder.create(
                  ObjectStoreException::new, BaseRuntimeException.BaseErrorCode.SERVICE_ERROR)
              .technicalMessage("Could not retrieve size for entry with key [{}].", key)
              .cause(e)
              .build();
        }
      }

      return cachedSize;
    }

    @Override
    public InputStream getInputStream() {
      try {
        // Each call opens a new GET and returns its streaming response. The caller must close it
        // to release the connection.
        return s3Client.getObject(GetObjectRequest.builder().bucket(bucket).key(key).build());
      } catch (final SdkException e) {
        throw ExceptionBuilder.create(
                ObjectStoreException::new, BaseRuntimeException.BaseErrorCode.SERVICE_ERROR)
            .technicalMessage("Could not retrieve contents for entry with key [{}].", key)
            .cause(e)
            .build();
      }
    }

    @Override
    public Map<String, String> getMetadata() {
      // Uses the same lazy loading as getSize, with null as the not-loaded value instead of -1. A
      // failure leaves it null, so the next call tries again.
      if (cachedMetaData == null) {
        try {
          final HeadObjectResponse headObjectResponse =
              s3Client.headObject(HeadObjectRequest.builder().bucket(bucket).key(key).build());

          // A null map becomes an empty one, so the cache counts as filled and this branch never
          // returns null.
          cachedMetaData =
              headObjectResponse.metadata() == null ? Map.of() : headObjectResponse.metadata();
        } catch (final SdkException e) {
          throw ExceptionBuilder.create(
                  ObjectStoreException::new, BaseRuntimeException.BaseErrorCode.SERVICE_ERROR)
              .technicalMessage("Could not retrieve metadata for entry with key [{}].", key)
              .cause(e)
              .build();
        }
      }

      return cachedMetaData;
    }
  }
}
