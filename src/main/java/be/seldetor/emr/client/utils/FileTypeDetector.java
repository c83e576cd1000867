/*
 * Provides content types for java.nio file probing, using Apache Tika to read a regular file's
 * content. If Tika's result maps to no file extension, it detects again from the file name alone.
 * Anything that is not a regular file gives null.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.common.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;

import org.apache.commons.lang3.StringUtils;
import org.apache.tika.Tika;

public class FileTypeDetector extends java.nio.file.spi.FileTypeDetector {

    private final Tika tika = new Tika();

    @Override
    public String probeContentType(final Path path) throws IOException {
        String result = null;
        final File file = path.toFile();
        if (file.isFile()) {
            result = tika.detect(file);
            if (result == null || StringUtils.isBlank(FileUtils.extractExtensionFromMediaType(result))) {
                //Try with file name.
                result = tika.detect(path.getFileName().toString());
            }
        }
        return result;
    }
}
