/*
 * Keeps each entry as one file directly under a root directory, named by the entry's UUID string.
 * Every operation resolves ids against rootPath, and toEntry turns a path back into a
 * DefaultFileStoreEntry by parsing its file name as a UUID and reading its current size. No index
 * or other state is held, so the directory contents alone are the store. I/O failures are wrapped
 * as FilestoreException with SERVICE_ERROR and carry the path involved.
 */
package be.seldetor.commons.core.filestore;

import be.seldetor.commons.core.exception.BaseRuntimeException;
import be.seldetor.commons.core.exception.ExceptionBuilder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Deprecated
public class DefaultFileStore implements Filestore {

    private static final Logger LOGGER = LoggerFactory.getLogger(DefaultFileStore.class);

    private final Path rootPath;

    public DefaultFileStore(Path rootPath) {
        this.rootPath = Validate.notNull(rootPath);
        // Only existence is checked, once at construction; a root removed later shows up as a
        // FilestoreException from the listing and writing methods, while getEntry then simply
        // returns empty.
        Validate.isTrue(rootPath.toFile().exists(), "Root path [%s] does not exist.", rootPath.toString());
    }

    @Override
    public FileStoreEntry newEntry(InputStream inputStream) {
        // A fresh random UUID becomes both the entry id and the file name.
        return newEntry(UUID.randomUUID(), inputStream);
    }

    @Override
    public FileStoreEntry newEntry(UUID entryId, InputStream inputStream) {
        Path fullPath = rootPath.resolve(entryId.toString());
        // FileOutputStream replaces an existing file of the same name, so reusing an id overwrites
        // that entry. The input stream is only read here; the caller still owns it.
        try (OutputStream os = new FileOutputStream(fullPath.toFile())) {
            IOUtils.copy(inputStream, os);
        } catch (IOException e) {
            fullPath.toFile().delete();
            throw ExceptionBuilder.create(FilestoreException::new, BaseRuntimeException.BaseErrorCode.SERVICE_ERROR)
                    .technicalMessage("Failed to write entry with id [{}] to path [{}]", entryId, fullPath)
                    .cause(e)
                    .build();
        }
        // The size is read after the output stream has been closed, so the returned entry reports
        // the full written length.
        return toEntry(fullPath);
    }

    @Override
    public Optional<FileStoreEntry> getEntry(UUID id) {
        Path fullPath = rootPath.resolve(id.toString());
        // The existence check and the size read in toEntry are separate steps; a file deleted in
        // between makes toEntry throw rather than return empty.
        if (fullPath.toFile().exists()) {
            return Optional.of(toEntry(fullPath));
        }
        return Optional.empty();
    }

    @Override
    public FileStoreEntry copyEntry(UUID sourceId) {
        UUID targetId = UUID.randomUUID();
        return copyEntry(sourceId, targetId);
    }

    @Override
    public FileStoreEntry copyEntry(UUID sourceId, UUID targetId) {
        Path sourcePath = rootPath.resolve(sourceId.toString());
        Path targetPath = rootPath.resolve(targetId.toString());
        try {
            if (!sourcePath.toFile().exists()) {
                // This is a runtime exception, not an IOException, so it passes through the catch
                // below unchanged and keeps its "does not exist" message.
                throw ExceptionBuilder.create(FilestoreException::new, BaseRuntimeException.BaseErrorCode.SERVICE_ERROR)
                        .technicalMessage("Entry with id [{}] doesnot exist.", sourceId)
                        .build();
            }
            // Without copy options, Files.copy throws FileAlreadyExistsException when the target
            // id is already used, and the catch reports it as a copy failure.
            Files.copy(sourcePath, targetPath);
        } catch (IOException e) {
            throw ExceptionBuilder.create(FilestoreException::new, BaseRuntimeException.BaseErrorCode.SERVICE_ERROR)
                    .technicalMessage("Failed to copy entry with id [{}] from path [{}]", sourceId, sourcePath)
                    .cause(e)
                    .build();
        }
        return toEntry(targetPath);
    }

    @Override
    public Set<FileStoreEntry> getEntries() {
        try (Stream<Path> files = Files.list(rootPath)) {
            // Every item in the root is mapped, subdirectories included, and a name that isn't a
            // UUID makes UUID.fromString throw IllegalArgumentException, which is not caught.
            return files.map(DefaultFileStore::toEntry)
                        .collect(Collectors.toSet());
        } catch (IOException e) {
            throw ExceptionBuilder.create(FilestoreException::new, BaseRuntimeException.BaseErrorCode.SERVICE_ERROR)
                    .technicalMessage("Failed to list files for root path [{}]", rootPath)
                    .cause(e)
                    .build();
        }
    }

    @Override
    public Set<UUID> getEntryIds() {
        try (Stream<Path> files = Files.list(rootPath)) {
            // Only regular files are kept, but each remaining name must still parse as a UUID.
            return files.filter(file -> Files.isRegularFile(file))
                        .map(path -> UUID.fromString(path.getFileName().toString()))
                        .collect(Collectors.toSet());
        } catch (IOException e) {
            throw ExceptionBuilder.create(FilestoreException::new, BaseRuntimeException.BaseErrorCode.SERVICE_ERROR)
                    .technicalMessage("Failed to list file ids for root path [{}]", rootPath)
                    .cause(e)
                    .build();
        }
    }

    @Override
    public void deleteEntry(UUID id) {
        Path fullPath = rootPath.resolve(id.toString());
        try {
            // A missing id is a silent no-op, which deleteEntryIfMatches relies on for entries
            // already removed.
            Files.deleteIfExists(fullPath);
        } catch (IOException e) {
            throw ExceptionBuilder.create(FilestoreException::new, BaseRuntimeException.BaseErrorCode.SERVICE_ERROR)
                    .technicalMessage("Failed to delete path [{}]", fullPath)
                    .cause(e)
                    .build();
        }
    }

    @Override
    public void deleteEntryIfMatches(Predicate<FileStoreEntry> predicate) {
        try (Stream<Path> files = Files.list(rootPath)) {
            // Files are deleted one by one while the directory stream is still open, and each
            // deletion is logged after it succeeds.
            files.map(DefaultFileStore::toEntry)
                 .forEach(entry -> {
                    if (predicate.test(entry)) {
                        deleteEntry(entry.getId());
                        LOGGER.info("Deleted entry: {}", entry);
                    }
                 });
        } catch (IOException e) {
            throw ExceptionBuilder.create(FilestoreException::new, BaseRuntimeException.BaseErrorCode.SERVICE_ERROR)
                    .technicalMessage("Failed to list files for root path [{}]", rootPath)
                    .cause(e)
                    .build();
        }
    }

    @Override
    public void performMaintenance() {
        // Nothing to do, since entries are flat files with no extra bookkeeping.
        LOGGER.info("Maintenance done. Nothing to clean up.");
    }

    private static FileStoreEntry toEntry(Path path) {
        try {
            // The file name must be a UUID string, e.g. "123e4567-e89b-12d3-a456-426614174000";
            // the size comes from the file at this moment.
            UUID id = UUID.fromString(path.getFileName().toString());
            return new DefaultFileStoreEntry(id, Files.size(path), path);
        } catch (IOException e) {
            throw ExceptionBuilder.create(FilestoreException::new, BaseRuntimeException.BaseErrorCode.SERVICE_ERROR)
                    .technicalMessage("Failed to file size for path [{}]", path)
                    .cause(e)
                    .build();
        }
    }

}
