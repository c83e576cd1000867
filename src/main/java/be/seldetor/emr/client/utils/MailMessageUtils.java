/*
 * Builds a zip of the client's log, lock and settings files plus a thread dump, and attaches it,
 * encrypted, to a mail request. attachLogsToMailMessageRequest lists files from the database
 * directory and, when it exists, the install4j directory through getLogFilesFrom. That filter
 * drops directories, crash dumps older than seven days and rotated logs numbered from
 * OLD_LOG_START to OLD_LOG_END. It then keeps names that contain any requested extension or file
 * name. The zip is built in memory and named after a prefix, the current time and the user.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.client.service.online.ReportLogsServiceOnline;
import be.seldetor.emr.common.dto.request.MailMessageAttachment;
import be.seldetor.emr.common.dto.request.MailMessageRequest;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.ZipBuilder;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Collections;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.Deflater;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.SystemUtils;

public class MailMessageUtils {

    /**
     * The logger is named after ReportLogsServiceOnline, so these messages follow that logger's
     * name and level settings.
     */
    public static final Logger LOG = Logger.getLogger(ReportLogsServiceOnline.class.getName());
    public static final String WIN = "win";
    public static final String MAC = "mac";
    
    public static final String EXT_LOG = "log";
    public static final String EXT_LCK = "lck";
    public static final String CONFIG_FILE = "configuration.xml";
    public static final String LAST_LOGIN_FILE = "lastLogin.txt";
    public static final String LOGIN_PROPERTIES = "login.properties";
    public static final String LAST_PRACTICE_FILE = "lastPractice.txt";
    public static final String UUID_FILE = "uuid.txt";
    public static final String I4JPARAMS_FILE = "i4jparams.conf";
    /**
     * OLD_LOG_START and OLD_LOG_END bound the rotation suffixes (".log.8" to ".log.30") that
     * isOldLogFile treats as too old to send.
     */
    public static final int OLD_LOG_START = 8;
    public static final int OLD_LOG_END = 30;
    
    /**
     * Returns null when the directory does not exist or cannot be listed, as File.listFiles does.
     * The checks run cheapest-to-reject first. Extensions match as substrings, so "log" also keeps
     * "app.log.3" or any name merely containing "log".
     */
    public static File[] getLogFilesFrom(final String directory, final int oldLogStart, String... extensions) {
        return new File(directory).listFiles(new FilenameFilter() {

            @Override
            public boolean accept(File dir, String name) {
                if (!isFile(dir, name)) {
                    return false;
                }
                if (isOldCrashDump(dir, name)) {
					return false;
				}
				if (isOldLogFile(name,oldLogStart)) return false;
				for (String ext : extensions) {
					if (name.contains(ext))
						return true;
				}
				return false;
			}            
        });
    }

    public static void attachLogsToMailMessageRequest(
            final String username,
            final MailMessageRequest mailMessageRequest,
            final String prefix) {
        try (ZipBuilder logZipBuilder = new ZipBuilder(Deflater.BEST_COMPRESSION)) {
            final String quaroMexDirectory = Configuration.getProperty("database.directory");
            final File[] logFiles = getLogFilesFrom(quaroMexDirectory,
                    OLD_LOG_START, EXT_LOG, EXT_LCK, CONFIG_FILE, LAST_LOGIN_FILE, LAST_PRACTICE_FILE, UUID_FILE,
                    LOGIN_PROPERTIES);
            // A null listing becomes an empty array, so a missing database directory still yields
            // a zip.
            logZipBuilder.withFiles(logFiles != null ? logFiles : new File[] {});

            
            final boolean isOsWindows = SystemUtils.IS_OS_WINDOWS;
            final String install4jLogsDirectory = getInstall4JLogsDirectory(isOsWindows);
            // The install4j directory isn't always present.
            if (directoryExists(install4jLogsDirectory)) {
            	File[] i4Jlogs = getLogFilesFrom(install4jLogsDirectory, OLD_LOG_START, EXT_LOG, I4JPARAMS_FILE);
            	logZipBuilder.withFiles(i4Jlogs);
            }

            logZipBuilder.withString("stackTraces.txt", "Currently running threads\n" + StackTraceCollector.getThreadDump());

            final MailMessageAttachment mailMessageAttachment = new MailMessageAttachment();
            // build runs inside the try block, before the try-with-resources closes the builder.
            byte[] logs = logZipBuilder.build().toByteArray();
            LOG.log(Level.INFO, "Attaching logs with total size " + FileUtils.byteCountToDisplaySize(logs.length));            
			mailMessageAttachment.setAttachment(logs);
			// The name is the prefix followed directly by the local time as yyyy-MM-dd_HHmmss, a
			// dash and the username, with ".zip".
			final String fileName = "%s%s-%s.zip".formatted(prefix, new SimpleDateFormat("yyyy-MM-dd_HHmmss").format(new Date()), username);
            mailMessageAttachment.setFilename(fileName);
            // Replaces any attachments already on the request with an immutable single-item list.
            mailMessageRequest.setAttachments(Collections.singletonList(mailMessageAttachment));
            mailMessageRequest.setEncrypt(true);
        } catch (IOException e) {
            // IOException from zipping is rethrown unchecked, so callers do not handle a checked
            // exception.
            throw new IllegalStateException("Error building reports zip", e);
        }
    }
    
	/**
	 * Checks for "log.N" for each N from oldLogStart to 30 as a substring. With a start of 8,
	 * "app.log.15" is old and "app.log.7" is kept. "app.log.100" also counts as old because it
	 * contains "log.10". A start above 30 never matches.
	 */
	public static boolean isOldLogFile(final String name, final int oldLogStart) {
		for (int i = oldLogStart; i <= OLD_LOG_END; i++) {
    		String extension = new StringBuilder().append(EXT_LOG).append(".").append(i).toString();
			if (name.contains(extension))
            	return true;
		}
		return false;
	}
    
	/**
	 * Only hs_err_pid files are judged, by last-modified time against now minus seven days. If the
	 * time cannot be read, the file is kept.
	 */
	public static boolean isOldCrashDump(File directory,String fileName) {
		if (!fileName.startsWith("hs_err_pid"))
			return false;
		try {
			var age = Files.getLastModifiedTime(Path.of(directory.getAbsolutePath(), fileName)).toInstant();
			var tooOld = age.isBefore(Instant.now().minus(7, ChronoUnit.DAYS));
			if (tooOld)
				LOG.log(Level.INFO, "Omitting old file " + fileName + " : " + age);
			return tooOld;
		} catch (IOException ioe) {
			LOG.log(Level.WARNING, "Error trying to determine file age", ioe);
			return false;
		}
	}

    /**
     * On Windows, the base comes from hc.progfiles.win. If base\appName is missing, " (x86)" is
     * appended without checking again, giving base (x86)\appName\.install4j. Every other OS uses
     * hc.progfiles.mac with forward slashes.
     */
    public static String getInstall4JLogsDirectory(boolean isOsWindows) {
        final StringBuilder programFiles = new StringBuilder(Configuration.getProperty("hc.progfiles." + (isOsWindows ? WIN : MAC)));
        final String appName = Configuration.getProperty("application.shortname");
        if (isOsWindows) {
            final File programFilesDir = new File(programFiles + "\\" + appName);
            if(!programFilesDir.exists()) {
				programFiles.append(" (x86)");
			}
            return programFiles.append("\\").append(appName).append("\\.install4j").toString();
        } else {
            return  programFiles.append("/").append(appName).append("/.install4j").toString();
        }
    }

    /**
     * True only for an existing directory. Any exception, such as the NullPointerException from a
     * null path, is logged at FINE and gives false.
     */
    public static boolean directoryExists(final String path) {
        try {
            File directory = new File(path);
            return directory.exists()&& directory.isDirectory();
        } catch (Exception e) {
            LOG.fine("Directory with path=[" + path + "] doesn't exists.");
            return false;
        }
    }
    
    /**
     * True for an existing path that is not a directory. getLogFilesFrom uses it to skip
     * subdirectories.
     */
    public static boolean isFile(final File directory, final String filename) {
        final String path = directory.getAbsoluteFile() + "/" + filename;
        try {
            File file = new File(path);
            return file.exists() && !file.isDirectory();
        } catch (Exception e) {
            LOG.fine("Directory with path=[" + path + "] doesn't exists.");
            return false;
        }
    }
}
