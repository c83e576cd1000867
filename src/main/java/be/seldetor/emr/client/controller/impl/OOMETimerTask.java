/*
 * Watches the configured database directory for heap dump files written after an out-of-memory
 * error. The first time it runs, it looks for an already encrypted dump: if the dump is older than
 * seven days it is deleted, otherwise support is emailed from the current user's account. Every
 * time it runs, a newly written dump is moved, encrypted with the context's file passkey and
 * reported. Reporting frees caches and shows an error dialog on the JavaFX thread, but only on
 * runs after the first. The firstCheck flag links these steps, and it is cleared only when a full
 * check completes without an IOException.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.MailService;
import be.seldetor.emr.client.utils.MemoryLeakDetector;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.dto.request.MailMessageRequest;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.Environment;
import be.seldetor.emr.common.utils.HeapDumpUtils;
import be.seldetor.emr.dto.javafx.cache.impl.FXCacheManager;

import com.google.common.base.Strings;
import com.google.inject.Injector;
import com.sun.management.OperatingSystemMXBean;

import jakarta.inject.Inject;
import jakarta.persistence.Cache;
import jakarta.persistence.EntityManager;
import jakarta.persistence.EntityManagerFactory;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileTime;
import java.util.Date;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;

public class OOMETimerTask extends TimerTask {
	private static final Logger LOG = Logger.getLogger(OOMETimerTask.class.getName());

	private static final String HEAPDUMP = "quaromex.hprof";
	private static final String MOVED = "moved_";
	private static final String ENCRYPTED = "encrypted_";

	/**
	 * Seven days in milliseconds: 7 * 24 * 3600 = 604,800 as an int, and multiplying by 1000L
	 * makes the result the long 604,800,000.
	 */
	private static final long HEAPDUMP_CLEANUP_TIME = 7 * 24 * 3600 * 1000L;

	/**
	 * The dump names are appended directly to the property value, so the value needs its trailing
	 * separator for the files to land inside the directory; all these paths are fixed once, at
	 * class load.
	 */
	private static final String DATABASE_DIRECTORY = Configuration.getProperty("database.directory");
	private static final String COMPLETED_HEAPDUMP = DATABASE_DIRECTORY + HEAPDUMP;
	private static final Path COMPLETED_HEAPDUMP_PATH = FileSystems.getDefault().getPath(COMPLETED_HEAPDUMP);
	private static final String MOVED_HEAPDUMP = DATABASE_DIRECTORY + MOVED + HEAPDUMP;
	private static final String ENCRYPTED_HEAPDUMP = DATABASE_DIRECTORY + ENCRYPTED + HEAPDUMP;
	private static final Path FINAL_HEAPDUMP_PATH = FileSystems.getDefault().getPath(ENCRYPTED_HEAPDUMP);

	private final LocalContext context;
	private final Injector injector;
	/**
	 * Stays true until the first full check completes; it enables the cleanup-or-mail branch and
	 * suppresses the dialog on that pass.
	 */
	private boolean firstCheck = true;

	@Inject
	public OOMETimerTask(final Injector injector, final LocalContext context) {
		this.injector = injector;
		this.context = context;
	}

	@Override
	public void run() {
		checkOOME();
	}

	/**
	 * run() executes on the Timer's background thread, so dialog work is queued here onto the
	 * JavaFX application thread.
	 */
	protected void doSync(final Runnable task) {
		Platform.runLater(task);
	}

	/**
	 * Drops references before collecting: the JPA shared cache is evicted if the provider exposes
	 * one, then the FX caches are cleared, and only then is garbage collection triggered
	 * repeatedly, so the freed objects can be reclaimed.
	 */
	protected void freeMemory() {
		EntityManager entityManager = injector.getInstance(EntityManager.class);
		EntityManagerFactory entityManagerFactory = entityManager.getEntityManagerFactory();
		Cache cache = entityManagerFactory.getCache();
		if (cache != null) {
			cache.evictAll();
		}
		injector.getInstance(FXCacheManager.class).clearAll();
		MemoryLeakDetector.garbageCollectRepeatedly();
	}

	protected boolean isFirstCheck() {
		return firstCheck;
	}

	protected void setFirstCheck(final boolean firstCheck) {
		this.firstCheck = firstCheck;
	}

	private void checkOOME() {
		try {
			// The age comes from the last-modified time. A file 8 days old gives 691,200,000 >
			// 604,800,000 and is deleted. A file 3 days old is mailed about. An age of exactly
			// seven days is not greater, so it is also mailed about.
			if (isFirstCheck() && Files.exists(FINAL_HEAPDUMP_PATH)) {
				BasicFileAttributes basicFileAttributes = Files.readAttributes(FINAL_HEAPDUMP_PATH, BasicFileAttributes.class);
				FileTime fileTime = basicFileAttributes.lastModifiedTime();
				long fileMs = fileTime.toMillis();
				long currentMs = (new Date()).getTime();
				if (currentMs - fileMs > HEAPDUMP_CLEANUP_TIME) {
					Files.deleteIfExists(FINAL_HEAPDUMP_PATH);
				} else {
					sendHeapDumpMail(FINAL_HEAPDUMP_PATH, fileMs);
				}
			}
			// The plain name holds a dump from a new error. It is moved first and then encrypted
			// from the moved name into the encrypted name, which is the file a later first pass
			// examines.
			if (Files.exists(COMPLETED_HEAPDUMP_PATH)) {
				HeapDumpUtils.moveHeapDump(COMPLETED_HEAPDUMP, MOVED_HEAPDUMP);
				HeapDumpUtils.encryptHeapDump(MOVED_HEAPDUMP, ENCRYPTED_HEAPDUMP, this.context.getFilePasskey());
				// On the first pass firstCheck is still true here, so a dump found at start-up is
				// encrypted without any dialog or cache clearing.
				showMessage();
			}
			// An IOException skips this line, so the first-pass branch runs again on the next
			// tick.
			setFirstCheck(false);
		} catch (IOException e) {
			LOG.log(Level.SEVERE, "Error handling OufOfMemory error heap dump", e);
		}
	}

	/**
	 * Any exception, including a mail failure or a missing user, is logged here and does not leave
	 * the method.
	 */
	private void sendHeapDumpMail(final Path heapdumpPath, final long fileTimeMs) {
		try {
			Environment environment = Environment.getCurrentEnvironment();
			LOG.info("Preparing OutOfMemory error heapdump (still) available email");
			MailMessageRequest mailMessageRequest = new MailMessageRequest();
			String version = Configuration.getProperty("version");
			String revision = Configuration.getProperty("revision");
			String bitVersion = System.getProperty("sun.arch.data.model");
			String osName = System.getProperty("os.name");
			Date creationDate = new Date(fileTimeMs);
			// The removal date shown in the body is the creation time plus the same seven-day
			// window that the first-pass deletion uses.
			Date removalDate = new Date(fileTimeMs + HEAPDUMP_CLEANUP_TIME);
			int memorySizeInGB = getMemorySizeInGB();
			// Empty or null revision and an unknown memory size (-1) are left out. For example,
			// revision "" and 16 GB give "... CC <version> (64-bit) <os> (16Gb-RAM) OutOfMemory
			// error heapdump for ...".
			mailMessageRequest.setTitle("[" + environment.getName() + "] CC " + version + (Strings.isNullOrEmpty(revision) ? "" : "." + revision)
					+ " (" + bitVersion + "-bit) " + osName + (memorySizeInGB != -1 ? " (" + memorySizeInGB + "Gb-RAM)" : "")
					+ " OutOfMemory error heapdump for " + this.context.getPractice() + ":" + this.context.getUser().getUsername() + " since " + creationDate);
			String mailBody = "Dear support,\r\n\r\n" + "Please contact the affected user to retrieve and remove the heapdump located on "
					+ heapdumpPath.toString() + " as soon as possible.\r\n\r\n" + "The heapdump was generated automatically after an OutOfMemory error on "
					+ creationDate + " and will be removed automatically after " + removalDate + ".\r\n\r\n" + "Kind regards,\r\n" + "QuaroMex";
			mailMessageRequest.setBody(mailBody);
			injector.getInstance(MailService.class).sendMailFromUser(this.context.getUser(), mailMessageRequest);
		} catch (Exception e) {
			LOG.log(Level.SEVERE, "Exception during check of heapdump to detect OufOfMemory errors", e);
		}
	}

	/**
	 * Returns -1 when the platform bean is not the com.sun.management subtype, and the mail title
	 * checks for that value. Otherwise bytes are divided by 1024^3 and rounded: 17,179,869,184
	 * gives 16, and 8,600,000,000 gives 8.01, which rounds to 8.
	 */
	private int getMemorySizeInGB() {
		int memorySizeInGB;
		try {
			OperatingSystemMXBean operatingSystemMXBean = (OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
			memorySizeInGB = (int) Math.round(operatingSystemMXBean.getTotalPhysicalMemorySize() / Math.pow(1024L, 3));
		} catch (ClassCastException e) {
			memorySizeInGB = -1;
			LOG.warning("Cannot find System memory capacity. Not using Oracle JVM implementation");
		}
		return memorySizeInGB;
	}

	private void showMessage() {
		if (!isFirstCheck()) {
			freeMemory();
			doSync(() -> injector.getInstance(Dialogs.class).error(new OutOfMemoryError(), null));
		}
	}
}
