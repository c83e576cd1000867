/*
 * Registers the Accounts bean only when the services.accounts.endpoint property is set. The
 * WebClient comes through the @Corilus annotation, with connection, read and write timeouts of
 * 2000 unless the matching properties override them. Failures are tied to AccountsException.
 */
package be.seldetor.commons.core.account;

import be.seldetor.commons.core.webclient.Corilus;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.reactive.function.client.WebClient;

@Configuration
@ConditionalOnProperty("services.accounts.endpoint")
class AccountsFactory {

    @Bean
    Accounts accounts(@Corilus(
            baseUrl = "${services.accounts.endpoint}",
            serviceName = "accounts",
            connectionTimeout = "${services.accounts.timeout.connection:2000}",
            readTimeout = "${services.accounts.timeout.read:2000}",
            writeTimeout = "${services.accounts.timeout.write:2000}",
            exception = AccountsException.class
    ) final WebClient webClient) {

        // The cache is the outer layer, so getAccount and getWorkspace check the cache before
        // calling the remote DefaultAccounts.
        return new CachedAccounts(
                new DefaultAccounts(webClient)
        );

    }
}
