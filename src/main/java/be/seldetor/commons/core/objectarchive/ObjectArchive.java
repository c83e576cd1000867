/*
 * Contract for looking up an archived object by key, or for making a time-limited URL that serves
 * it with a given media type.
 */
package be.seldetor.commons.core.objectarchive;

import java.net.URL;
import java.time.Duration;

import org.springframework.http.MediaType;

public interface ObjectArchive {
  ObjectArchiveEntry getEntry(String objectKey);

  URL createPublicUrl(String objectKey, Duration expiry, MediaType mediaType);
}
