/*
 * Starts a minimal Boot application with no web server and no database, once with one profile and
 * once with two, and checks that the environment bean follows the profile and that two
 * environments make the start fail. The logging property set for the test is cleared afterwards.
 */
package be.seldetor.commons.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.seldetor.commons.core.domain.ApplicationEnvironment;

import org.junit.jupiter.api.Test;
import org.springframework.boot.Banner;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.logging.LoggingSystem;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.NestedExceptionUtils;

/** The environment comes from the active profiles, in a Boot application that finds the library by itself. */
class CommonsCoreConfigurationTest {

    /**
     * Empty configuration with autoconfiguration, so the library's own configuration is picked up.
     */
    @Configuration
    @EnableAutoConfiguration
    static class BootApplication {
    }

    /**
     * Each call starts and returns a new context, and the caller closes it;
     * "spring.config.name=none" keeps the usual application property files out, and the three
     * excluded autoconfigurations would otherwise need a database.
     */
    private static ConfigurableApplicationContext start(final String... profiles) {
        return new SpringApplicationBuilder(BootApplication.class)
                .web(WebApplicationType.NONE)
                .bannerMode(Banner.Mode.OFF)
                .logStartupInfo(false)
                .profiles(profiles)
                .properties("spring.config.name=none",
                        "spring.autoconfigure.exclude=org.springframework.boot.autoconfigure.flyway.FlywayAutoConfiguration,"
                                + "org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration,"
                                + "org.springframework.boot.autoconfigure.orm.jpa.HibernateJpaAutoConfiguration")
                .run();
    }

    @Test
    void oneProfileGivesItsEnvironmentAndTwoEnvironmentsStopTheStart() {
        // Boot leaves the logging of the other tests as it is
        System.setProperty(LoggingSystem.SYSTEM_PROPERTY, LoggingSystem.NONE);
        // The finally clears the logging property even when an assertion fails.
        try {
            // The "acceptance" profile must give the ACC environment; the try closes the context.
            try (ConfigurableApplicationContext context = start("acceptance")) {
                assertEquals(ApplicationEnvironment.ACC, context.getBean(ApplicationEnvironment.class));
            }

            // Two environment profiles together must stop the start.
            final RuntimeException thrown = assertThrows(RuntimeException.class, () -> start("dev", "local"));
            // Boot wraps the failure, so the innermost cause is the one checked.
            final Throwable cause = NestedExceptionUtils.getMostSpecificCause(thrown);
            assertInstanceOf(IllegalStateException.class, cause);
            // The message must end with the active profiles, joined as "dev,local".
            assertTrue(cause.getMessage().endsWith("dev,local"), cause.getMessage());
        } finally {
            System.clearProperty(LoggingSystem.SYSTEM_PROPERTY);
        }
    }
}
