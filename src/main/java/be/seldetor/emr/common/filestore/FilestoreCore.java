/*
 * Stores and loads whole files as byte arrays at paths given by the caller, serializing access per
 * path string. write and read both take a monitor object from pathLocks, do the file work under it
 * and release it in finally. Failures surface as FilestoreException with the path in the
 * message. Writing null data deletes the file, and reading a missing or oversized file returns
 * null instead of throwing.
 */
package be.seldetor.emr.common.filestore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FilestoreCore {
	private static final Logger LOG = LogManager.getLogger(FilestoreCore.class);
	// for each path we hold a defined object which is used as a lock monitor.
	// this 'pathLocks' is a thread safe map so each thread will wait at the same mutex, instead of applying the lock
	// on a totally different object!
	// the map is blocking, so no thread will try to create the lock at the same moment! it will be blocking for the 1st
	// thread accessing it and when the 1st thread will exit the write method, it will be blocking for the next thread
	// accessing the 'write' method and the next one...
	// the only problem is that during the 'synchronized' code-block it will never release the monitor of the mutex
	// object but this won't be a problem as this will be removed just after it.
	// Each entry counts the threads using it. The 'finally' block decrements that count and removes the entry only
	// when no other thread still holds or waits on the same mutex object, so waiting threads and new threads for
	// this path always share one mutex object.
	private final ConcurrentHashMap<String, Object> pathLocks = new ConcurrentHashMap<>();

	/**
	 * Writes the binary data to the specified path.
	 *
	 * @param path to save the binary data to.
	 * @param data to save to the file.
	 * @return the path of the created file.
	 */
	public String write(final String path, final byte[] data) throws FilestoreException {
		// Exceptions of any type are wrapped as FilestoreException, including the
		// IllegalStateException from writeFileBytesBuffered.
		synchronized (acquireLock(path)) {
			try {
				writeFileBytesBuffered(new File(path), data);
			} catch (Exception e) {
				throw new FilestoreException("Could not save the data to path [%s]".formatted(path), e);
			} finally {
				releaseLock(path);
			}
		}
		return path;
	}

	/**
	 * Reads the file at the specified path into a memory byte array.
	 *
	 * @param path         to read data from.
	 * @param maxReadBytes the maximum amount of content to read
	 * @return the binary data.
	 */
	public byte[] read(final String path, final long maxReadBytes) throws FilestoreException {
		synchronized (acquireLock(path)) {
			try {
				File file = new File(path);
				// A missing file is reported as null, not as an error, and is only logged at debug
				// level.
				if (!file.exists()) {
					LOG.debug("No content found for path [" + path + "]");
					return null;
				}
				// A negative maxReadBytes turns the size check off. With a limit of 1024, a
				// 2048-byte file gives null, while a 1024-byte file is read.
				if (maxReadBytes >= 0) {
					long fileSizeBytes = Files.size(file.toPath());
					if (fileSizeBytes > maxReadBytes) {
						LOG.debug("File size larger than %d bytes for path [%s] (%d bytes)".formatted(maxReadBytes, path, fileSizeBytes));
						return null;
					}
				}
				// The stream is closed by try-with-resources before the finally block removes the
				// lock entry.
				try (FileInputStream fis = new FileInputStream(file)) {
					return IOUtils.toByteArray(fis);
				}
			} catch (IOException e) {
				throw new FilestoreException("Could not read the data from path [%s]".formatted(path), e);
			} finally {
				releaseLock(path);
			}
		}
	}

	private Object acquireLock(final String path) {
		return pathLocks.compute(path, (k, v) -> {
			int[] count = v == null ? new int[1] : (int[]) v;
			count[0]++;
			return count;
		});
	}

	private void releaseLock(final String path) {
		pathLocks.computeIfPresent(path, (k, v) -> --((int[]) v)[0] == 0 ? null : v);
	}

	private void writeFileBytesBuffered(final File file, final byte[] data) throws IOException {
		// Null data means delete: an existing file is removed, and a missing one is left as it is.
		if (data == null) {
			if (file.exists()) {
				Files.delete(file.toPath());
			}
		} else {
			// Missing parent directories are created first. If mkdirs fails, the
			// IllegalStateException reaches write and is wrapped there.
			if (!file.getParentFile().exists() && !file.getParentFile().mkdirs()) {
				throw new IllegalStateException("Couldn't create dirs: " + file.getParentFile());
			}
			FileUtils.writeByteArrayToFile(file, data);
		}
	}

}
