/*
 * Builds identifiers by concatenating, with no separators, an environment abbreviation, the local
 * time as yyyyMMddHHmmss, an application code and 11 random alphanumerics. The environment and
 * application parts are worked out once, in static initializers, from the spring.profiles.active
 * and application.key system properties as they stand when the class is first loaded; later
 * changes to those properties have no effect. Every failure in those initializers falls back to
 * "UNK" or "UNKN", so class loading itself does not fail.
 */
package be.seldetor.commons.core.util;

import be.seldetor.commons.core.domain.ApplicationEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.temporal.ChronoField;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.ClassPathResource;

/**
 * Application unique id generator.
 * Unique Identifier: environment|yyyyMMddHHmmss|application key|random part
 */
public final class IdGenerator {

	private static final Logger LOGGER = LoggerFactory.getLogger(IdGenerator.class);

	/**
	 * Every field is zero-padded to a fixed width, so the timestamp is always 14 digits, for
	 * example a month of 3 becomes 03.
	 */
	private static final DateTimeFormatter FORMATTER = new DateTimeFormatterBuilder()
			.appendValue(ChronoField.YEAR, 4)
			.appendValue(ChronoField.MONTH_OF_YEAR, 2)
			.appendValue(ChronoField.DAY_OF_MONTH, 2)
			.appendValue(ChronoField.HOUR_OF_DAY, 2)
			.appendValue(ChronoField.MINUTE_OF_HOUR, 2)
			.appendValue(ChronoField.SECOND_OF_MINUTE, 2)
			.toFormatter();

	private static final String ENVIRONMENT;

	private static final String APPLICATION;

	static {
		final String profiles = System.getProperty("spring.profiles.active");
		String env;
		try {
			if (StringUtils.isBlank(profiles)) {
				LOGGER.info("No profiles configured to determine environment, using 'UNK'");
				env = "UNK";
			} else {
				List<ApplicationEnvironment> environments = new LinkedList<>();
				// Matching is by substring over the whole property value rather than by individual
				// profile name, and each check can add an environment independently of the others.
				if (profiles.contains("dev") || profiles.contains("development")) {
					environments.add(ApplicationEnvironment.DEV);
				}
				if (profiles.contains("dbg-int")) {
					environments.add(ApplicationEnvironment.DBG_INT);
				}
				if (profiles.contains("local")) {
					environments.add(ApplicationEnvironment.LOCAL);
				}
				if (profiles.contains("ci")) {
					environments.add(ApplicationEnvironment.CI);
				}
				if (profiles.contains("nightly")) {
					environments.add(ApplicationEnvironment.NIGHTLY);
				}
				if (profiles.replace("dbg-int", "").contains("int") || profiles.contains("integration")) {
					environments.add(ApplicationEnvironment.INT);
				}
				if (profiles.contains("qa")) {
					environments.add(ApplicationEnvironment.QA);
				}
				if (profiles.contains("acc") || profiles.contains("acceptance")) {
					environments.add(ApplicationEnvironment.ACC);
				}
				if (profiles.contains("prd") || profiles.contains("prod")|| profiles.contains("production")) {
					environments.add(ApplicationEnvironment.PRD);
				}
				// Exactly one match selects that environment's abbreviation; no match or several
				// matches, e.g. "dev,local" adding both DEV and LOCAL, fall back to "UNK".
				if (environments.size() == 1) {
					final ApplicationEnvironment activeEnvironment = environments.get(0);
					env = activeEnvironment.getAbbreviation();
				} else {
					LOGGER.info("Could not determine environment from profiles property [{}], using 'UNK'", profiles);
					env = "UNK";
				}
			}
		} catch (final RuntimeException e) {
			// Any runtime failure while matching still assigns a value, because the final field
			// must be set for the static initializer to complete.
			LOGGER.warn("Failed to process profiles property [{}], using 'UNK'", profiles, e);
			env = "UNK";
		}
		ENVIRONMENT = env;
	}

	static {
		String app;
		try {
			Properties properties = new Properties();
			// The properties file maps application.key values to application codes; a missing file
			// raises an exception that the catch below turns into "UNKN".
			try (InputStream input = new ClassPathResource("application-keys.properties").getInputStream()) {
				properties.load(input);
			}
			final String key = System.getProperty("application.key");
			if (StringUtils.isBlank(key)) {
				LOGGER.info("No application key configured, using 'UNKNOWN'");
				app = "UNKN";
			} else {
				app = properties.getProperty(key);
				// A key absent from the file (getProperty returns null) or mapped to a blank value
				// also ends as "UNKN".
				if (StringUtils.isBlank(app)) {
					LOGGER.warn("Failed to load key [{}], using 'UNKNOWN'", key);
					app = "UNKN";
				}
			}
		} catch (final RuntimeException | IOException e) {
			LOGGER.warn("Failed to process application key [{}], using 'UNKNOWN'", System.getProperty("application.key"), e);
			app = "UNKN";
		}
		APPLICATION = app;
	}

	private IdGenerator() {
	}

	public static String generateUniqueId() {
		// LocalDateTime.now uses the JVM default time zone, which
		// ApplicationEnvironmentSetup.configureTimeZone changes if it ran earlier.
		final String dateTime = FORMATTER.format(LocalDateTime.now());
		final String random = RandomStringUtils.randomAlphanumeric(11);
		// The length follows the codes; with both fallbacks it is 3 + 14 + 4 + 11 = 32 characters,
		// and uniqueness within the same second rests on the random part alone.
		return String.format("%s%s%s%s", ENVIRONMENT, dateTime, APPLICATION, random);
	}

}
