/*
 * Spring configuration that creates the single HealthPages bean, and only when
 * services.healthpages.endpoint is set. It receives two WebClients that point at that endpoint
 * with the same timeouts, each defaulting to 2000, and the same HealthPagesException type. They
 * differ only in that the second declares AuthenticationMechanism.NONE. Both go into one
 * DefaultHealthPages, and the bound CachedHealthPagesConfiguration decides whether that instance
 * is returned directly or wrapped in a CachedHealthPages.
 */
package be.seldetor.commons.core.healthpages;

import be.seldetor.commons.core.webclient.AuthenticationMechanism;
import be.seldetor.commons.core.webclient.Corilus;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.reactive.function.client.WebClient;

@Configuration
@EnableConfigurationProperties({CachedHealthPagesConfiguration.class})
@ConditionalOnProperty({"services.healthpages.endpoint"})
public class HealthPagesFactory {

    @Bean
    public HealthPages healthPages(@Corilus(
            baseUrl = "${services.healthpages.endpoint}",
            serviceName = "healthpages",
            connectionTimeout = "${services.healthpages.timeout.connection:2000}",
            readTimeout = "${services.healthpages.timeout.read:2000}",
            writeTimeout = "${services.healthpages.timeout.write:2000}",
            exception = HealthPagesException.class) WebClient authenticatedWebClient,
                                   @Corilus(
                                           baseUrl = "${services.healthpages.endpoint}",
                                           serviceName = "healthpages",
                                           connectionTimeout = "${services.healthpages.timeout.connection:2000}",
                                           readTimeout = "${services.healthpages.timeout.read:2000}",
                                           writeTimeout = "${services.healthpages.timeout.write:2000}",
                                           exception = HealthPagesException.class,
                                           authentication = AuthenticationMechanism.NONE) WebClient unauthenticatedWebClient,
                                   final CachedHealthPagesConfiguration cachedHealthPagesConfiguration
    ) {
        // The default client is always built first, so the cached variant gets this same
        // two-client instance as its delegate rather than a separate one.
        final DefaultHealthPages healthPages = new DefaultHealthPages(authenticatedWebClient, unauthenticatedWebClient);
        // With caching enabled, callers receive the wrapper and never the DefaultHealthPages
        // directly; with caching disabled, the plain client is returned.
        if (cachedHealthPagesConfiguration.isEnabled()) {
            return new CachedHealthPages(cachedHealthPagesConfiguration, healthPages);
        } else {
            return healthPages;
        }
    }

}
