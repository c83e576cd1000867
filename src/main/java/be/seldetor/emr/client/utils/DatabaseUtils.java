/*
 * Finds and deletes a user's local H2 database files and filestore directory. Paths are the
 * configured base directory, then the lowercased practice, then the lowercased username, so
 * practice "P" and user "U" become <database.directory>/p/u.mv.db.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.common.utils.Configuration;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;

public class DatabaseUtils {

	private static final Logger LOG = Logger.getLogger(DatabaseUtils.class.getName());

	private static final String DATABASE_FILE_SUFFIX = ".mv.db";
	private static final String LEGACY_DATABASE_FILE_SUFFIX = ".h2.db";

	/**
	 * Deletes the legacy .h2.db file, then the current .mv.db file, then the filestore. A file
	 * that cannot be deleted throws and stops before the filestore, while a filestore failure is
	 * only logged.
	 */
	public static void dropDatabase(final String username, final String practice) throws IOException {
		deleteFile(new File(getDatabasePath(username, practice) + LEGACY_DATABASE_FILE_SUFFIX));
		deleteFile(getDatabaseFile(username, practice));
		try {
			FileUtils.deleteDirectory(new File(getFilestorePath(username, practice)));
		} catch (final IOException e) {
			LOG.log(Level.WARNING, "Cannot delete filestore: " + e.getMessage(), e);
		}
	}

	public static File getDatabaseFile(final String username, final String practice) {
		return new File(getDatabasePath(username, practice) + DATABASE_FILE_SUFFIX);
	}

	private static String getDatabasePath(final String username, final String practice) {
		return Configuration.getProperty("database.directory") + File.separatorChar +
			practice.toLowerCase() + File.separatorChar +
			username.toLowerCase();
	}

	private static String getFilestorePath(final String username, final String practice) {
		return Configuration.getProperty("filestore.basedir") + File.separatorChar +
			practice.toLowerCase() + File.separatorChar +
			username.toLowerCase();
	}

	/**
	 * A file that does not exist is fine. The error is thrown only if delete fails and the file is
	 * still there afterwards.
	 */
	private static void deleteFile(final File file) throws IOException {
		if (file.exists() && !file.delete())
			if (file.exists())
				throw new IOException("Cannot delete \"%s\"".formatted(file));
	}
}
