/*
 * Read access to one stored file: its UUID id, its byte size, a stream over its content and its
 * creation date.
 */
package be.seldetor.commons.core.filestore;

import java.io.InputStream;
import java.time.LocalDateTime;
import java.util.UUID;

public interface FileStoreEntry {

    UUID getId();

    long getSize();

    InputStream getInputStream();

    LocalDateTime getCreationDate();
}
