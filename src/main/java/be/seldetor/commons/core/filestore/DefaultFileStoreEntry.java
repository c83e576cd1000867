/*
 * Immutable value for one stored file: its id, its size as captured when the entry was created,
 * and its path. Content and creation time are read from disk on each call, so they follow the
 * file's current state while the size doesn't.
 */
package be.seldetor.commons.core.filestore;

import be.seldetor.commons.core.exception.BaseRuntimeException;
import be.seldetor.commons.core.exception.ExceptionBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileTime;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Objects;
import java.util.UUID;

import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.builder.ToStringBuilder;

class DefaultFileStoreEntry implements FileStoreEntry {

    private final UUID id;
    private final long size;
    private final Path path;

    DefaultFileStoreEntry(UUID id, long size, Path path) {
        this.id = Validate.notNull(id);
        // A size of zero is allowed for an empty file; only negative values are rejected.
        Validate.isTrue(size >= 0L, "Negative size [%s] for id [%s].", size, id);
        this.size = size;
        this.path = Validate.notNull(path, "Null path for id [%s].", id);
    }

    @Override
    public UUID getId() {
        return id;
    }

    @Override
    public long getSize() {
        return size;
    }

    @Override
    public InputStream getInputStream() {
        try {
            // Each call opens a new stream, which the caller must close.
            return Files.newInputStream(path);
        } catch (IOException e) {
            throw ExceptionBuilder.create(FilestoreException::new, BaseRuntimeException.BaseErrorCode.SERVICE_ERROR)
                    .technicalMessage("Failed to initialize input stream for path [{}]", path)
                    .cause(e)
                    .build();
        }
    }

    @Override
    public LocalDateTime getCreationDate() {
        try {
            FileTime creationTime = Files.readAttributes(path, BasicFileAttributes.class).creationTime();
            // The file-system instant is shown in the JVM's default time zone, so the same file
            // can give different LocalDateTime values on differently configured hosts.
            return LocalDateTime.ofInstant(creationTime.toInstant(), ZoneId.systemDefault());
        } catch (IOException e) {
            throw ExceptionBuilder.create(FilestoreException::new, BaseRuntimeException.BaseErrorCode.SERVICE_ERROR)
                    .technicalMessage("Could not determine file creation time for path [{}]", path)
                    .cause(e)
                    .build();
        }
    }

    @Override
    public int hashCode() {
        // All three fields take part, so two entries for the same file that captured different
        // sizes are not equal.
        return Objects.hash(id, size, path);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DefaultFileStoreEntry that = (DefaultFileStoreEntry) o;
        return size == that.size &&
                Objects.equals(id, that.id) &&
                Objects.equals(path, that.path);
    }

    @Override
    public String toString() {
        // appendSuper adds Object's identity string before the field values.
        return new ToStringBuilder(this)
                .appendSuper(super.toString())
                .append("id", id)
                .append("size", size)
                .append("path", path)
                .toString();
    }
}
