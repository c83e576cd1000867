/*
 * Detects whether the previous session ended cleanly by keeping a timestamp in login.properties in
 * the database directory. setLastCleanShutdown writes the timestamp. checkCleanShutdown reads it:
 * if the timestamp is present it is removed, so the next check needs a fresh one; if it is absent,
 * an error with system information is logged. Each write reloads the whole file first, so the
 * file's other properties are kept. Errors are logged with a crashReport tag in the log4j thread
 * context and are never thrown.
 */
package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.client.service.CrashDetectionService;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXDiagnosticInformation;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Objects;
import java.util.Optional;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.ThreadContext;

@Singleton
public class CrashDetectionServiceImpl implements CrashDetectionService {
    /**
     * The same format is used for writing and parsing. Changing it makes values already stored
     * fail to parse in getLastCleanShutdown.
     */
    public static final DateTimeFormatter DATE_TIME_FORMAT = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm");
    private static final Logger LOG = LogManager.getLogger(CrashDetectionServiceImpl.class.getName());
    private static final String LAST_CLEAN_SHUTDOWN = "lastCleanShutdown";
    private static final String LOGIN_PROPERTIES = "login.properties";
    private static final String QUAROMEX_DIRECTORY = Configuration.getProperty("database.directory");
    private final SystemsInformationFactory systemsInformationFactory;

    @Inject
    public CrashDetectionServiceImpl(final SystemsInformationFactory systemsInformationFactory) {
        this.systemsInformationFactory = systemsInformationFactory;
    }

    @Override
    public void setLastCleanShutdown() {
        Properties loginProperties = new Properties();
        File file = new File(QUAROMEX_DIRECTORY + LOGIN_PROPERTIES);
        // A missing file is not an error here: the empty Properties is written, which creates the
        // file holding only the timestamp.
        if (file.exists()) {
            try (FileInputStream fis = new FileInputStream(file)) {
                loginProperties.load(fis);
            } catch (IOException e) {
                // The tag is put just before the log call and removed just after, so only this
                // entry carries crashReport.
                ThreadContext.put("service.type", "crashReport");
                LOG.error("Failed to load {} file: {}", LOGIN_PROPERTIES, e.getMessage());
                ThreadContext.remove("service.type");
                // Returning on a failed read avoids overwriting the file with only the timestamp
                // and losing its other properties.
                return;
            }
        }
        try (FileOutputStream fos = new FileOutputStream(file)) {
            String timeStamp = DATE_TIME_FORMAT.format(LocalDateTime.now());
            loginProperties.setProperty(LAST_CLEAN_SHUTDOWN, timeStamp);
            loginProperties.store(fos, null);
        } catch (IOException e) {
            ThreadContext.put("service.type", "crashReport");
            LOG.error("Failed to store {} property to {} file: {}", LAST_CLEAN_SHUTDOWN, LOGIN_PROPERTIES, e.getMessage());
            ThreadContext.remove("service.type");
        }
    }


    @Override
    public LocalDateTime getLastCleanShutdown() {
        Properties loginProperties = new Properties();
        File file = new File(QUAROMEX_DIRECTORY + LOGIN_PROPERTIES);
        // A missing file gives null, the same as a failed read or a missing key.
        if (!file.exists()) {
            return null;
        }
        try (FileInputStream fis = new FileInputStream(file)) {
            loginProperties.load(fis);
        } catch (IOException e) {
            ThreadContext.put("service.type", "crashReport");
            LOG.error("Failed to load {}: {}", LOGIN_PROPERTIES, e.getMessage());
            ThreadContext.remove("service.type");
            return null;
        }

        // A stored value in another format makes LocalDateTime.parse throw, and this method does
        // not catch that.
        return Optional.ofNullable(loginProperties.getProperty(LAST_CLEAN_SHUTDOWN))
                .map(shutdownTime -> LocalDateTime.parse(shutdownTime, DATE_TIME_FORMAT))
                .orElse(null);
    }

    @Override
    public void checkCleanShutdown() {
        LocalDateTime lastCleanShutdown = getLastCleanShutdown();

        // Any stored timestamp counts as a clean shutdown, whatever its age.
        boolean hasCleanShutdown = Objects.nonNull(lastCleanShutdown);
        if (hasCleanShutdown) {
            // Once the marker is cleared, a later check with no setLastCleanShutdown call in
            // between is logged as a missing clean shutdown.
            clearCleanShutdown();
            return;
        }

        try {
            ThreadContext.put("service.type", "crashReport");
            LOG.error("Missing clean shutdown timestamp");

            // The factory may throw URISyntaxException, which is logged after the
            // missing-timestamp error. The finally block removes the tag on every path.
            FXDiagnosticInformation basicSystemsInformation = systemsInformationFactory.get();
            LOG.error("Systems information: {}", basicSystemsInformation.toFullString());
        } catch (URISyntaxException e) {
            LOG.error("Failed to get basicSystemsInformation: {}", e.getMessage());
        } finally {
            ThreadContext.remove("service.type");
        }
    }

    private void clearCleanShutdown() {
        Properties loginProperties = new Properties();
        File file = new File(QUAROMEX_DIRECTORY + LOGIN_PROPERTIES);
        // There is no exists check here. This runs only after getLastCleanShutdown found a value,
        // and a file that has since vanished is logged as a load failure.
        try (FileInputStream fis = new FileInputStream(file)) {
            loginProperties.load(fis);
        } catch (Exception e) {
            ThreadContext.put("service.type", "crashReport");
            LOG.error("Failed to load {} file: {}", LOGIN_PROPERTIES, e.getMessage());
            ThreadContext.remove("service.type");
            return;
        }

        try (FileOutputStream fos = new FileOutputStream(file)) {
            loginProperties.remove(LAST_CLEAN_SHUTDOWN);
            loginProperties.store(fos, null);
        } catch (Exception e) {
            ThreadContext.put("service.type", "crashReport");
            LOG.error("Failed to clear {} property from {} file: {}", LAST_CLEAN_SHUTDOWN, LOGIN_PROPERTIES, e.getMessage());
            ThreadContext.remove("service.type");
        }
    }

}
