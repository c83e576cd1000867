/*
 * Builds a zip archive fully in memory. Entries are added with the with* methods, which return
 * this for chaining. build() finishes the archive and hands back the byte buffer. Closing is safe
 * after build, since ZipOutputStream ignores a second close.
 */
package be.seldetor.emr.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipOutputStream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ZipBuilder implements AutoCloseable {

  private static final Logger LOG = LogManager.getLogger(ZipBuilder.class);
  private static final String DEFAULT_APPNAME = "quaromex";
  private final ByteArrayOutputStream baos = new ByteArrayOutputStream();
  private final ZipOutputStream zos;

  public ZipBuilder() {
    this(Deflater.DEFAULT_COMPRESSION);
  }

  public ZipBuilder(int compressionLevel) {
    this.zos = new ZipOutputStream(baos);
    zos.setLevel(compressionLevel);
  }

  public ZipBuilder withFile(final File file) throws IOException {
    LOG.debug(
        "Zipping file : "
            + file.getName()
            + " of size "
            + org.apache.commons.io.FileUtils.byteCountToDisplaySize(file.length()));
    // The entry takes only the file name, without directories. A name already used throws
    // ZipException from putNextEntry.
    zos.putNextEntry(new ZipEntry(file.getName()));

    final var source = Path.of(file.getAbsolutePath());
    // An empty file still gets an entry, just with no data.
    if (Files.size(source) > 0) {
      Files.copy(source, zos);
    }
    return this;
  }

  public ZipBuilder withFiles(File[] files) throws IOException {
    for (File file : files) {
      this.withFile(file);
    }
    return this;
  }

  public ZipBuilder withString(String fileName, String output) throws IOException {
    zos.putNextEntry(new ZipEntry(fileName));
    // getBytes() uses the platform default charset.
    zos.write(output.getBytes());
    return this;
  }

  public ByteArrayOutputStream build() throws IOException {
    // Closing writes the central directory, so the buffer is a valid zip only after this call.
    zos.close();
    return baos;
  }

  @Override
  public void close() {
    try {
      zos.close();
    } catch (IOException e) {
      throw new IllegalStateException("Error closing zip output stream", e);
    }
  }

  public ZipBuilder withFile(final String appName, final File file) throws IOException {
    LOG.debug(
        "Zipping file : "
            + appName
            + "; "
            + file.getName()
            + " of size "
            + org.apache.commons.io.FileUtils.byteCountToDisplaySize(file.length()));
    // If the prefixed name is also taken, that second ZipException propagates to the caller.
    try {
      zos.putNextEntry(new ZipEntry(file.getName()));
    } catch (ZipException e) {
      // entry name already taken: prefix it with the application name
      zos.putNextEntry(new ZipEntry(appName + "-" + file.getName()));
    }

    final var source = Path.of(file.getAbsolutePath());
    if (Files.size(source) > 0) {
      Files.copy(source, zos);
    }
    return this;
  }

  public ZipBuilder withFiles(String appName, File[] files) throws IOException {
    // A null or blank appName falls back to DEFAULT_APPNAME for duplicate prefixes.
    if (appName == null || appName.trim().isEmpty()) {
      appName = DEFAULT_APPNAME;
    }
    for (File file : files) {
      this.withFile(appName, file);
    }
    return this;
  }
}
