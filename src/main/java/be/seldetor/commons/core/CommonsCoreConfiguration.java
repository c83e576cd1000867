/*
 * Turns the active Spring profiles into the one ApplicationEnvironment bean, unless the context
 * already defines a bean of that type. Each block tests one group of profile names and adds one
 * enum constant to a list. Exactly one constant must be found, or the application context fails to
 * start.
 */
package be.seldetor.commons.core;

import be.seldetor.commons.core.domain.ApplicationEnvironment;

import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.core.env.Environment;
import org.springframework.core.env.Profiles;

@AutoConfiguration
public class CommonsCoreConfiguration {

    private static final Logger LOGGER = LoggerFactory.getLogger(CommonsCoreConfiguration.class);

    @Bean
    @ConditionalOnMissingBean
    public ApplicationEnvironment applicationEnvironment(final Environment environment) {

        final List<ApplicationEnvironment> environments = new LinkedList<>();

        // Profiles.of with several names matches when any of them is active, so either "dev" or
        // "development" yields DEV.
        if (environment.acceptsProfiles(Profiles.of("dev", "development"))) {
            environments.add(ApplicationEnvironment.DEV);
        }

        if (environment.acceptsProfiles(Profiles.of("dbg-int"))) {
            environments.add(ApplicationEnvironment.DBG_INT);
        }

        if (environment.acceptsProfiles(Profiles.of("local"))) {
            environments.add(ApplicationEnvironment.LOCAL);
        }

        if (environment.acceptsProfiles(Profiles.of("ci"))) {
            environments.add(ApplicationEnvironment.CI);
        }

        if (environment.acceptsProfiles(Profiles.of("nightly"))) {
            environments.add(ApplicationEnvironment.NIGHTLY);
        }

        if (environment.acceptsProfiles(Profiles.of("int", "integration"))) {
            environments.add(ApplicationEnvironment.INT);
        }

        if (environment.acceptsProfiles(Profiles.of("qa"))) {
            environments.add(ApplicationEnvironment.QA);
        }

        if (environment.acceptsProfiles(Profiles.of("acc", "acceptance"))) {
            environments.add(ApplicationEnvironment.ACC);
        }

        if (environment.acceptsProfiles(Profiles.of("prd", "prod", "production"))) {
            environments.add(ApplicationEnvironment.PRD);
        }

        // Zero matches and several matches both end at the exception below. For example, active
        // profiles "dev,local" add DEV and LOCAL, giving a size of 2, so no environment is
        // returned.
        if (environments.size() == 1) {
            final ApplicationEnvironment activeEnvironment = environments.get(0);

            LOGGER.info("Found active environment: {}", activeEnvironment);

            return activeEnvironment;
        }

        // The message lists every active profile joined by commas, which shows whether none or too
        // many groups matched.
        throw new IllegalStateException("Found no environment in profiles: " + StringUtils.join(environment.getActiveProfiles(), ','));
    }
}
