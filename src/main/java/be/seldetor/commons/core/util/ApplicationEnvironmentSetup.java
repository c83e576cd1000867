/*
 * Puts process-wide JVM defaults in place before an application starts: configureAll runs, in
 * order, the compact ToStringBuilder style, the default time zone, a UTF-8 charset check, the
 * default locale and the Spring Security context strategy system property. Each step changes
 * global static state, so it affects every class in the JVM that reads these defaults afterwards.
 * The charset step only checks and throws, so a wrong encoding stops startup instead of being
 * corrected.
 */
package be.seldetor.commons.core.util;

import be.seldetor.commons.core.domain.Language;
import be.seldetor.commons.core.security.LoggingSecurityContextStrategy;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility class to share settings among Spring Boot applications.
 */
public final class ApplicationEnvironmentSetup {

	private static final Logger LOGGER = LoggerFactory.getLogger(ApplicationEnvironmentSetup.class);

	private ApplicationEnvironmentSetup() {
	}

	public static void configureAll() {
		configureToStringStyle();
		configureTimeZone();
		// The check runs after the style and time zone are changed, so if it throws, those two
		// changes stay in effect while the locale and security steps never run.
		configureDefaultCharset();
		configureDefaultLocale();
		configureSpringSecurityStrategy();
	}

	public static void configureToStringStyle() {
		LOGGER.info("Setting default ToString style to compact");
		ToStringBuilder.setDefaultStyle(new CompactToStringStyle());
	}

	public static void configureTimeZone() {
		// The date is logged before and after the zone change so a shift of the current day caused
		// by the new zone shows up in the logs.
		LOGGER.info("Initial timezone: [{}]. Current date: [{}]", TimeZone.getDefault().getID(), LocalDate.now());
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Brussels"));
		LOGGER.info("Setting default timezone to: {}. Current date: {}", "Europe/Brussels", LocalDate.now());
	}

	public static void configureDefaultLocale() {
		LOGGER.info("Initial default locale: {}", Locale.getDefault());
		// Only a locale differing from the one Language.EN gives is replaced and warned about; an
		// already matching default leaves just the info line.
		if (!Locale.getDefault().equals(Language.EN.toLocale())) {
			LOGGER.warn("Default locale not correct, setting it to: {}", Language.EN.toLocale());
			Locale.setDefault(Language.EN.toLocale());
		}
	}

	public static void configureDefaultCharset() {
		final Charset charset = Charset.defaultCharset();
		LOGGER.info("Current default charset is: {}", charset);
		if (!StandardCharsets.UTF_8.equals(Charset.defaultCharset())) {
			throw new RuntimeException(
					String.format("ATTENTION: Unexpected default Charset. Current value: %s, expected: UTF-8. This can be enabled by providing following JVM Parameter: -Dfile.encoding=UTF-8. Stopping application now.", charset));
		}
	}

	public static void configureSpringSecurityStrategy() {
		LOGGER.info("Setting the 'spring.security.strategy' to: {}", LoggingSecurityContextStrategy.class.getCanonicalName());
		// Spring Security's SecurityContextHolder reads this property when it initializes, so this
		// has to run before that class is first used.
		System.setProperty("spring.security.strategy", LoggingSecurityContextStrategy.class.getCanonicalName());
	}

}
