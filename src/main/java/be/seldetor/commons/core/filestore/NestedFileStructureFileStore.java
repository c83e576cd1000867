/*
 * Stores each entry as one file whose directory path is derived from its UUID: the 32 hex digits
 * of the id, with dashes removed, are cut into 16 two-character directory names, and the file
 * itself is named by the full id string. Lookup, copy and delete recompute that path through
 * createNestedPath, so finding one entry never needs a directory scan. The listing and
 * predicate-delete methods walk the whole tree under rootPath instead. Writes create missing
 * directories on demand, deletes remove only the file, and performMaintenance walks the tree with
 * the shared fileVisitor.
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
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.time.StopWatch;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Filestore implementation that offers a predictable outcome for performant file access. The ID of a file
 * determines the folder it will be stored in.
 * <br>
 * Implements a maintenance method to clean up left over folders.
 */
public class NestedFileStructureFileStore implements Filestore {

    private static final Logger LOGGER = LoggerFactory.getLogger(NestedFileStructureFileStore.class);

    private final Path rootPath;
    /**
     * Built once from rootPath in the constructor and reused by every performMaintenance call on
     * this instance.
     */
    private final DeleteOnEmptyFileVisitor fileVisitor;

    /**
     * Creates a new instance.
     *
     * @param rootPath the path where all files will be stored, or which will be scanned for usable files. Must not be
     *                 {@code null}
     */
    public NestedFileStructureFileStore(final Path rootPath) {
        this.rootPath = Validate.notNull(rootPath);
        // Fails fast with IllegalArgumentException when the root is missing, so later resolves
        // never start from a base that does not exist; whether the root is a directory is not
        // checked.
        Validate.isTrue(rootPath.toFile().exists(), "Root path [%s] does not exist.", rootPath.toString());
        this.fileVisitor = new DeleteOnEmptyFileVisitor(rootPath);
    }

    @Override
    public FileStoreEntry newEntry(final InputStream inputStream) {
        // The id is random, so the caller learns it from the returned entry.
        return newEntry(UUID.randomUUID(), inputStream);
    }

    @Override
    public FileStoreEntry newEntry(final UUID entryId, final InputStream inputStream) {
        Path nestedPath = createNestedPath(entryId);
        Path directoryPath = rootPath.resolve(nestedPath);
        // The directories must exist before FileOutputStream opens the file, otherwise opening it
        // fails.
        createDirectories(directoryPath);

        Path fullpath = directoryPath.resolve(entryId.toString());
        // FileOutputStream truncates an existing file, so writing an id that is already stored
        // replaces its content. Only the output stream is closed here; inputStream stays open and
        // remains the caller's to close.
        try (OutputStream os = new FileOutputStream(fullpath.toFile())) {
            IOUtils.copy(inputStream, os);
        } catch (IOException e) {
            fullpath.toFile().delete();
            throw ExceptionBuilder
                    .create(FilestoreException::new, BaseRuntimeException.BaseErrorCode.SERVICE_ERROR)
                    .technicalMessage("Failed to write entry with id [{}] to path [{}]", entryId, fullpath)
                    .cause(e)
                    .build();
        }

        // The size is read back from disk after the output stream has been closed, so it counts
        // every byte written.
        return toEntry(fullpath);
    }

    @Override
    public Optional<FileStoreEntry> getEntry(final UUID id) {
        Path nestedPath = createNestedPath(id);
        Path fullPath = rootPath.resolve(nestedPath).resolve(id.toString());
        // A missing file gives an empty Optional rather than an exception.
        if (fullPath.toFile().exists()) {
            return Optional.of(toEntry(fullPath));
        }

        return Optional.empty();
    }

    @Override
    public FileStoreEntry copyEntry(final UUID sourceId) {
        UUID targetId = UUID.randomUUID();
        return copyEntry(sourceId, targetId);
    }

    @Override
    public FileStoreEntry copyEntry(final UUID sourceId, final UUID targetId) {
        Path sourceNestedPath = createNestedPath(sourceId);
        Path sourcePath = rootPath.resolve(sourceNestedPath).resolve(sourceId.toString());

        Path targetNestedPath = createNestedPath(targetId);
        Path targetPath = rootPath.resolve(targetNestedPath);
        Path fullTargetPath = targetPath.resolve(targetId.toString());

        try {
            // This FilestoreException is unchecked, so the IOException handler below does not
            // catch it and it reaches the caller with its own message.
            if (!sourcePath.toFile().exists()) {
                throw ExceptionBuilder
                        .create(FilestoreException::new, BaseRuntimeException.BaseErrorCode.SERVICE_ERROR)
                        .technicalMessage("Entry with id [{}] does not exist.", sourceId).build();
            }
            createDirectories(targetPath);
            // Without copy options Files.copy refuses an existing target and throws
            // FileAlreadyExistsException, which is an IOException, so copying onto an id that is
            // already taken ends in the "Failed to copy" error.
            Files.copy(sourcePath, fullTargetPath);
        } catch (IOException e) {
            throw ExceptionBuilder
                    .create(FilestoreException::new, BaseRuntimeException.BaseErrorCode.SERVICE_ERROR)
                    .technicalMessage("Failed to copy entry with id [{}] from path [{}]", sourceId, sourcePath)
                    .cause(e)
                    .build();
        }

        return toEntry(fullTargetPath);
    }

    @Override
    public Set<FileStoreEntry> getEntries() {
        // Files.walk has no depth limit and its stream holds open directory handles, hence the
        // try-with-resources. Every non-directory file under the root becomes an entry, so any
        // file whose name is not a UUID string makes UUID.fromString throw
        // IllegalArgumentException and aborts the whole listing.
        try (Stream<Path> files = Files.walk(rootPath)) {
            return files
                    .filter(path -> !path.toFile().isDirectory())
                    .map(NestedFileStructureFileStore::toEntry)
                    .collect(Collectors.toSet());
        } catch (IOException e) {
            throw ExceptionBuilder
                    .create(FilestoreException::new, BaseRuntimeException.BaseErrorCode.SERVICE_ERROR)
                    .technicalMessage("Failed to list files for root path [{}]", rootPath)
                    .cause(e)
                    .build();
        }
    }

    @Override
    public Set<UUID> getEntryIds() {
        // Same walk as getEntries, but only file names are parsed, so no size is read per file.
        try (Stream<Path> files = Files.walk(rootPath)) {
            return files
                    .filter(path -> !path.toFile().isDirectory())
                    .map(path -> UUID.fromString(path.getFileName().toString()))
                    .collect(Collectors.toSet());
        } catch (IOException e) {
            throw ExceptionBuilder
                    .create(FilestoreException::new, BaseRuntimeException.BaseErrorCode.SERVICE_ERROR)
                    .technicalMessage("Failed to list file ids for root path [{}]", rootPath)
                    .cause(e)
                    .build();
        }
    }

    @Override
    public void deleteEntry(final UUID id) {
        Path nestedPath = createNestedPath(id);
        Path fullPath = rootPath.resolve(nestedPath).resolve(id.toString());

        try {
            // deleteIfExists makes deleting an unknown id a no-op; the 16 parent directories stay
            // in place even when they become empty.
            Files.deleteIfExists(fullPath);
        } catch (IOException e) {
            throw ExceptionBuilder
                    .create(FilestoreException::new, BaseRuntimeException.BaseErrorCode.SERVICE_ERROR)
                    .technicalMessage("Failed to delete path [{}]", fullPath)
                    .cause(e)
                    .build();
        }
    }

    @Override
    public void deleteEntryIfMatches(final Predicate<FileStoreEntry> predicate) {
        // Each matching entry is deleted through deleteEntry, which recomputes the path from the
        // id rather than using the walked path. A failed delete throws out of forEach and stops
        // the rest of the walk.
        try (Stream<Path> files = Files.walk(rootPath)) {
            files
                    .filter(path -> !path.toFile().isDirectory())
                    .map(NestedFileStructureFileStore::toEntry)
                    .forEach(entry -> {
                        if (predicate.test(entry)) {
                            deleteEntry(entry.getId());
                            LOGGER.info("Deleted entry: {}", entry);
                        }
                    });
        } catch (IOException e) {
            throw ExceptionBuilder
                    .create(FilestoreException::new, BaseRuntimeException.BaseErrorCode.SERVICE_ERROR)
                    .technicalMessage("Failed to list file ids for root path [{}]", rootPath)
                    .cause(e)
                    .build();
        }
    }

    @Override
    public void performMaintenance() {
        try {
            // The depth limit follows from createNestedPath, where 32 hex digits taken in pairs
            // give 16 directory names. The empty option set leaves symbolic links unfollowed.
            StopWatch watch = StopWatch.createStarted();
            // 16 nested directory levels plus the file level
            Files.walkFileTree(rootPath, Collections.emptySet(), 17, fileVisitor);
            LOGGER.info("Finished maintenance. Finished in [{}]", watch);
        } catch (IOException e) {
            throw ExceptionBuilder
                    .create(FilestoreException::new, BaseRuntimeException.BaseErrorCode.SERVICE_ERROR)
                    .technicalMessage("Failed to perform maintenance.")
                    .cause(e)
                    .build();
        }

    }

    private static Path createNestedPath(final UUID fileStoreId) {
        // Example: 123e4567-e89b-12d3-a456-426614174000 becomes 123e4567e89b12d3a456426614174000,
        // which splitId and joinWith turn into 12/3e/45/67/e8/9b/12/d3/a4/56/42/66/14/17/40/00, a
        // path relative to rootPath.
        String rawId = StringUtils.remove(fileStoreId.toString(), "-");
        String[] split = splitId(rawId);
        String rawPath = StringUtils.joinWith("/", (Object[]) split);
        return Paths.get(rawPath);
    }

    private static FileStoreEntry toEntry(final Path path) {
        long size;
        try {
            // Only I/O failures while reading the size are wrapped; a file name that is not a UUID
            // throws IllegalArgumentException directly to the caller.
            UUID id = UUID.fromString(path.getFileName().toString());
            size = Files.size(path);
            return new DefaultFileStoreEntry(id, size, path);
        } catch (IOException e) {
            throw ExceptionBuilder
                    .create(FilestoreException::new, BaseRuntimeException.BaseErrorCode.SERVICE_ERROR)
                    .technicalMessage("Failed to file size for path [{}]", path)
                    .cause(e)
                    .build();
        }
    }

    private static String[] splitId(final String id) {
        // Splits into pairs from the left and puts any odd leftover character last: "abcde" gives
        // ceil(2.5) = 3 slots, filled with "ab", "cd" and "e". For the 32-character ids used here
        // this gives 16 slots, and the final substring is a full pair as well.
        int arrayLength = (int) Math.ceil(((id.length() / 2.0)));
        String[] result = new String[arrayLength];

        int j = 0;
        int lastIndex = result.length - 1;
        for (int i = 0; i < lastIndex; i++) {
            result[i] = id.substring(j, j + 2);
            j += 2;
        }
        result[lastIndex] = id.substring(j);

        return result;
    }

    private static void createDirectories(final Path path) {
        try {
            // Creates every missing parent and does not fail when the directory already exists, so
            // entries that share a prefix reuse the same directories.
            Files.createDirectories(path);
        } catch (IOException e) {
            throw ExceptionBuilder
                    .create(FilestoreException::new, BaseRuntimeException.BaseErrorCode.SERVICE_ERROR)
                    .technicalMessage("Failed to create directories for path [{}]", path)
                    .cause(e).build();
        }
    }
}
