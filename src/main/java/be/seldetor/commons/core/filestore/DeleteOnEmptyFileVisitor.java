/*
 * Used with Files.walkFileTree to prune empty directories from the bottom up. postVisitDirectory
 * runs after all of a directory's children, so a parent left empty by deleting its subdirectories
 * is itself found empty and removed. For example, with root/a/b where b is empty, b is deleted
 * first and then a. Files and failed visits are passed over without action.
 */
package be.seldetor.commons.core.filestore;

import be.seldetor.commons.core.exception.BaseRuntimeException;
import be.seldetor.commons.core.exception.ExceptionBuilder;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.FileVisitor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.stream.Stream;

import org.apache.commons.lang3.Validate;

/**
 * Deletes empty directories below the root path; the root path itself is kept.
 */
public class DeleteOnEmptyFileVisitor implements FileVisitor<Path> {

    private final Path rootPath;

    public DeleteOnEmptyFileVisitor(Path rootPath) {
        this.rootPath = Validate.notNull(rootPath);
    }

    @Override
    public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) {
        return FileVisitResult.CONTINUE;
    }

    @Override
    public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) {
        return FileVisitResult.CONTINUE;
    }

    @Override
    public FileVisitResult visitFileFailed(Path file, IOException e) {
        return FileVisitResult.CONTINUE;
    }

    @Override
    public FileVisitResult postVisitDirectory(Path dir, IOException e) throws IOException {
        // A non-null e means listing the directory's children failed; it is turned into a
        // FilestoreException, which ends the walk.
        if (e == null) {
            boolean empty;
            try (Stream<Path> list = Files.list(dir)) {
                // Counting the listing after the children were visited takes in any subdirectories
                // this visitor has already deleted.
                empty = list.count() == 0;
            } catch (IOException f) {
                throw ExceptionBuilder.create(FilestoreException::new, BaseRuntimeException.BaseErrorCode.SERVICE_ERROR)
                        .technicalMessage("Failed to read contents of [{}]", dir)
                        .cause(f)
                        .build();
            }
            if (empty) {
                // Path.equals compares the paths as given, so rootPath must be in the same form as
                // the walk's start path for the root to be recognized and kept.
                if (!dir.equals(rootPath)) {
                    // An IOException from the delete, such as a file created meanwhile, propagates
                    // to the caller of the walk.
                    Files.delete(dir);
                    return FileVisitResult.CONTINUE;
                }
            }
            return FileVisitResult.CONTINUE;
        } else {
            throw ExceptionBuilder.create(FilestoreException::new, BaseRuntimeException.BaseErrorCode.SERVICE_ERROR)
                    .technicalMessage("Failed to iterate over [{}]", dir)
                    .cause(e)
                    .build();
        }
    }
}
