/*
 * Adds static helpers on top of Commons IO FileUtils, whose members this class inherits. The
 * helpers create temporary files from a name, byte array, stream or string, derive extensions from
 * media types or file names, and copy files into a ZipOutputStream. The byte and stream variants
 * that take a file name create a fresh temporary directory per call and pass the name through
 * resolveInDirectory, which rejects names that would land outside that directory. IOExceptions
 * while creating temp files surface as RuntimeExceptions carrying only the original message, while
 * the zip helpers declare IOException. Each zip helper writes and closes its own entries, so the
 * caller opens and finishes the ZipOutputStream.
 */
package be.seldetor.emr.common.utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.Normalizer;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.tika.mime.MimeType;
import org.apache.tika.mime.MimeTypeException;
import org.apache.tika.mime.MimeTypes;

public class FileUtils extends org.apache.commons.io.FileUtils {

    public static File createTmpFile(final String nameWithExtension, final boolean deleteOnExit) {
        // Splits the name with FilenameUtils, so report.pdf becomes prefix report and suffix .pdf.
        // A name with no extension yields the suffix ".", which is not blank and so is kept as is.
        return createTmpFile(FilenameUtils.getBaseName(nameWithExtension), "." + FilenameUtils.getExtension(nameWithExtension), deleteOnExit);
    }

    public static File createTmpFile(String prefix, String suffix, final boolean deleteOnExit) {
        try {
            // Null or blank suffix falls back to .tmp. A null prefix becomes empty and is then
            // padded below.
            if (StringUtils.isBlank(suffix)) {
                suffix = ".tmp";
            }
            if (prefix == null) {
                prefix = "";
            }
            // Keeps only ASCII letters, digits, hyphen, underscore and dot, so characters outside
            // that set are dropped rather than replaced.
            prefix = prefix.replaceAll("[^a-zA-Z0-9\\-_\\.]", "");

            // File.createTempFile rejects prefixes shorter than three characters, so short
            // prefixes are left-padded from CC_. For example, "ab" becomes "Cab" and an empty
            // prefix becomes "CC_".
            String rawPrefix = StringUtils.leftPad(prefix, 3, "CC_");
            String sanitizedPrefix = Normalizer.normalize(rawPrefix, Normalizer.Form.NFD)
                    .replaceAll("[^a-zA-Z0-9\\-_\\.]", "");

            // The prefix is capped at 100 characters, and createTempFile inserts a random part
            // between prefix and suffix in the default temp directory.
            File tmpFile = File.createTempFile(StringUtils.left(sanitizedPrefix, 100), suffix);
            if (deleteOnExit) {
                tmpFile.deleteOnExit();
            }

            return tmpFile;
        }
        catch (IOException ioe) {
            throw new RuntimeException(ioe.getMessage());
        }
    }

    public static File createTmpFileWithContent(final String mediaType, final byte[] content, final boolean deleteOnExit) {
        return createTmpFileWithContent(mediaType, content, deleteOnExit, null);
    }

    public static File createTmpFileWithContent(final String mediaType, final byte[] content, final boolean deleteOnExit,
                                                final String fileName) {
        // The extension comes back with its leading dot, such as .pdf, or null when the media type
        // is not recognised; a null extension then falls back to .tmp.
        String extension = extractExtensionFromMediaType(mediaType);

        return createTmpFileWithExtension(extension, content, deleteOnExit, fileName);
    }

    public static File createTmpFileWithExtension(final String extension, final byte[] content, final boolean deleteOnExit) {
        return createTmpFileWithExtension(extension, content, deleteOnExit, null);
    }

    /**
     * Creates a temporary file, removed once the JVM exits if deleteOnExit is set.
     *
     * @return A File or null if content is null or empty.
     */
    public static File createTmpFileWithExtension(String extension, final byte[] content, final boolean deleteOnExit,
                                                  final String fileName) {
        // Null or empty content creates nothing and returns null.
        if ((content != null) && (content.length > 0)) {
            try {
                if (StringUtils.isBlank(extension)) {
                    extension = ".tmp";
                }
                Path tempFile;
                if (StringUtils.isNotBlank(fileName)) {
                    // A new directory per call lets the exact requested name be used without
                    // clashing with other files. The extension is appended directly, so it is
                    // expected to carry its dot, as in report plus .pdf.
                    Path tempDirectory = Files.createTempDirectory("");
                    // Files.createFile fails if the path already exists or its parent is missing,
                    // for example with a name like a/b.
                    tempFile = Files.createFile(resolveInDirectory(tempDirectory, fileName + extension));
                }
                else {
                    tempFile = Files.createTempFile("tempfiles", extension);
                }
                Files.write(tempFile, content);
                File file = tempFile.toFile();
                if (deleteOnExit) {
                    // Only the file is registered for deletion at exit, not the directory from
                    // createTempDirectory.
                    file.deleteOnExit();
                }
                return file;
            }
            catch (IOException ioe) {
                throw new RuntimeException(ioe.getMessage());
            }
        }

        return null;
    }

    public static File createTmpFileWithExtension(String extension, final InputStream content, final boolean deleteOnExit,
                                                  final String filenameWithoutExtension) {
        if (content != null) {
            try {
                if (StringUtils.isBlank(extension)) {
                    extension = ".tmp";
                }
                File tempFile;

                if (StringUtils.isNotBlank(filenameWithoutExtension)) {
                    Path tempDirectory = Files.createTempDirectory("");
                    // Unlike the byte variant, this path inserts a dot between name and extension,
                    // so report and pdf give report.pdf. new File does not create anything on
                    // disk; the FileOutputStream below does.
                    tempFile = new File(resolveInDirectory(tempDirectory, filenameWithoutExtension + "." + StringUtils.removeStart(extension, ".")).toUri());
                }
                else {
                    // Here the extension is used verbatim as the suffix, with no dot added.
                    tempFile = File.createTempFile("tempFile", extension);
                }
                if (deleteOnExit) {
                    tempFile.deleteOnExit();
                }
                // Try-with-resources closes the buffered stream first, flushing it into the file
                // stream. The caller's input stream is read to its end but not closed here.
                try (final OutputStream fileOutputStream = new FileOutputStream(tempFile);
                     OutputStream bufOutputStream = new BufferedOutputStream(fileOutputStream)) {
                    org.apache.commons.io.IOUtils.copyLarge(content, bufOutputStream);
                }

                return tempFile;
            }
            catch (IOException ioe) {
                throw new RuntimeException(ioe.getMessage());
            }
        }

        return null;
    }

    public static File createTmpFileWithExtension(final String extension, final InputStream content,
                                                  final boolean deleteOnExit) {
        return createTmpFileWithExtension(extension, content, deleteOnExit, null);
    }

    private static Path resolveInDirectory(final Path directory, final String name) throws IOException {
        // Both paths are absolute and normalized, so .. segments are collapsed before the
        // containment check.
        final Path base = directory.toAbsolutePath().normalize();
        final Path resolved = base.resolve(name).normalize();
        // Rejects names that resolve outside the directory, such as ../x, and names that resolve
        // to the directory itself, such as "." or a/.., before any file is created.
        if (!resolved.startsWith(base) || resolved.equals(base)) {
            throw new IOException("Invalid file name: " + name);
        }
        return resolved;
    }

    /**
     * Creates a temporary file, removed once the JVM exits if deleteOnExit is set.
     *
     * @return A File or null if content is null or blank.
     */
    public static File createTmpFileFromString(final String content, final String extension,
                                               final boolean deleteOnExit) {
        if (StringUtils.isNotBlank(content)) {
            try {
                // A dot is always prepended, so the extension is expected without one; passing
                // .txt would give ..txt.
                Path tempFile = Files.createTempFile("tempfiles", "." + extension);
                // getBytes without an argument encodes with the platform default charset.
                Files.write(tempFile, content.getBytes());
                File file = tempFile.toFile();
                if (deleteOnExit) {
                    file.deleteOnExit();
                }
                return file;
            }
            catch (IOException ioe) {
                throw new RuntimeException(ioe.getMessage());
            }
        }

        return null;
    }

    public static String extractExtensionFromMediaType(final String mediaType) {
        String[] parts = StringUtils.split(mediaType, '/');
        // Fast path: a type/subtype pair with a three-letter subtype maps straight to that
        // subtype, so application/pdf gives .pdf. Longer subtypes such as jpeg fall through to the
        // Tika registry.
        if ((parts != null) && (parts.length == 2) && (parts[1].length() == 3)) {
            return "." + parts[1];
        }
        MimeTypes allTypes = MimeTypes.getDefaultMimeTypes();
        try {
            MimeType mimeType = allTypes.forName(mediaType);
            return mimeType.getExtension();
        }
        catch (final MimeTypeException e) {
            // A media type Tika cannot parse yields null rather than an exception.
            return null;
        }
    }

    public static String extractExtensionFromFileName(final String fileName) {
        if (StringUtils.isBlank(fileName)) {
            return "";
        }
        final int dotIndex = fileName.lastIndexOf(".");
        // The dot must be neither the first nor the last character. So a.tar.gz gives gz, .bashrc
        // gives "" and name. gives "". The result has no leading dot.
        if (dotIndex > 0 && dotIndex < fileName.length() - 1) {
            return fileName.substring(dotIndex + 1);
        } else {
            return "";
        }
    }

    public static String extractFilenameWithoutExtension(final String fileName) {
        if (StringUtils.isBlank(fileName)) {
            return "";
        }
        final String nameWithoutExtension;
        int dotIndex = fileName.lastIndexOf(".");
        // Only the part after the last dot is removed, so a.tar.gz gives a.tar. A leading dot
        // counts here, so .bashrc gives an empty name, unlike the extension rule above.
        if (dotIndex == -1) {
            nameWithoutExtension = fileName;
        } else {
            nameWithoutExtension = fileName.substring(0, dotIndex);
        }
        return nameWithoutExtension;
    }

    public static void addToZipFile(final String fileName, final ZipOutputStream zipOutputStream) throws IOException {
        addToZipFile(fileName, zipOutputStream, null);
    }

    public static void addToZipFile(final String fileName, final ZipOutputStream zipOutputStream, final String zipEntryName) throws IOException {
        File file = new File(fileName);
        // A missing file is skipped silently with no entry written.
        if (file.exists()) {
            try (FileInputStream fis = new FileInputStream(file)) {
                // Without an explicit entry name, the path string exactly as passed in becomes the
                // entry name.
                ZipEntry zipEntry = new ZipEntry(zipEntryName != null ? zipEntryName : fileName);
                zipOutputStream.putNextEntry(zipEntry);
                byte[] bytes = new byte[1024];
                int length;
                // read returns -1 at end of stream, and a zero-length read writes nothing, so the
                // loop copies the whole file in 1024-byte chunks.
                while ((length = fis.read(bytes)) >= 0) {
                    zipOutputStream.write(bytes, 0, length);
                }
            }
            finally {
                // The finally block closes the entry even when reading fails partway.
                zipOutputStream.closeEntry();
            }
        }
    }

    public static void addDirectoryToZipFile(final String directoryName, final ZipOutputStream zipOutputStream) throws IOException {
        addDirectoryToZipFile(directoryName, zipOutputStream, "");
    }

    private static void addDirectoryToZipFile(final String directoryName, final ZipOutputStream zipOutputStream, final String zipEntryPrefix) throws IOException {
        // directoryName must name an existing readable directory, since listFiles returns null
        // otherwise.
        for (File file : new File(directoryName).listFiles()) {
            if (file.isDirectory()) {
                addDirectoryToZipFile(directoryName+"/"+file.getName(), zipOutputStream, zipEntryPrefix + file.getName() + "/");
            } else {
                // Entries are named by their path below the zipped directory, so subdirectories
                // are kept and the same file name in two directories gives two entries.
                addToZipFile(directoryName+"/"+file.getName(), zipOutputStream, zipEntryPrefix + file.getName());
            }
        }
    }

    public static void addToZipFile(final String parentFilePath, final String referencedPath, final ZipOutputStream zipOutputStream)
            throws IOException, FileNotFoundException {
        final String fileName = parentFilePath + File.separator + referencedPath;
        final File file = new File(fileName);
        if (file.exists() && file.isFile()) {
            try (FileInputStream fis = new FileInputStream(file)) {
                // The entry name is the joined parent and referenced path, not just the referenced
                // part.
                ZipEntry zipEntry = new ZipEntry(fileName);
                // probeContentType can return null, in which case the extra field carries the text
                // null.
                final String mediaType = Files.probeContentType(file.toPath());
                String extra = referencedPath + ";" + mediaType;
                // The extra field stores referencedPath;mediaType as UTF-8 bytes, for a reader
                // that splits on the semicolon.
                zipEntry.setExtra(extra.getBytes(StandardCharsets.UTF_8));
                zipOutputStream.putNextEntry(zipEntry);
                byte[] bytes = new byte[1024];
                int length;
                while ((length = fis.read(bytes)) >= 0) {
                    zipOutputStream.write(bytes, 0, length);
                }
            }
            finally {
                zipOutputStream.closeEntry();
            }
        }
        else {
            // Unlike the two-argument overload, a missing path or a non-regular file here raises
            // an exception instead of being skipped.
            throw new FileNotFoundException("Invalid file path: " + file.getAbsolutePath());
        }
    }

    public static String byteCountToDisplaySizeInMb(final long size) {
        // ONE_MB_BI comes from the Commons IO parent class, and BigInteger division truncates, so
        // 1,572,864 bytes gives "1 MB" and anything under one megabyte gives "0 MB".
        return BigInteger.valueOf(size).divide(ONE_MB_BI) + " MB";
    }

    /**
     * The only instance method here: it decodes the same bytes with every charset the JVM offers
     * and prints each result to standard output.
     */
    public void checkEncodings() throws Exception {
        String fileName = "/encoding/encoding.rep";
        // getResource(...).getFile() yields a usable path only when the resource sits as a plain
        // file on disk, not inside a jar.
        File file = new File(this.getClass().getResource("/encoding/encoding.rep").getFile());

        byte[] bytes = IOUtils.getBytes(new FileInputStream(file));
        for (Map.Entry<String, Charset> charsetSet : Charset.availableCharsets().entrySet()) {

            System.out.println("***** Output the content with charset [" + charsetSet.getKey() + "] *****");
            System.out.println(new String(bytes, charsetSet.getValue()));
            System.out.println("*******************************************************************************************");
            System.out.println("*******************************************************************************************");

        }
    }

}
