/*
 * Spring configuration that builds the system authentication service only when
 * "services.accounts.endpoint" is set. The injected WebClient targets that endpoint with basic
 * auth, using the client id and secret properties. The same client id property is passed to the
 * service, where it becomes the principal.
 */
package be.seldetor.commons.core.security.system;

import be.seldetor.commons.core.context.Application;
import be.seldetor.commons.core.context.CurrentApplication;
import be.seldetor.commons.core.security.AccountsAuthProvider;
import be.seldetor.commons.core.webclient.AuthenticationMechanism;
import be.seldetor.commons.core.webclient.Corilus;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.web.reactive.function.client.WebClient;

@Configuration
@ConditionalOnProperty("services.accounts.endpoint")
public class SystemAuthenticationServiceFactory {

  /**
   * The clientId value comes from the same property as the basic-auth username, so the principal's
   * id matches the identity the token endpoint authenticates. Exceptions from this WebClient are
   * declared as SystemAuthenticationException.
   */
  @Bean
  public SystemAuthenticationService systemAuthenticationService(
      @Corilus(
              baseUrl = "${services.accounts.endpoint}",
              serviceName = "accounts",
              authentication = AuthenticationMechanism.BASIC_AUTH,
              basicAuthUsername = "${services.accounts.client.id}",
              basicAuthPassword = "${services.accounts.client.secret}",
              exception = SystemAuthenticationException.class)
          final WebClient webClient,
      @AccountsAuthProvider final AuthenticationProvider authenticationProvider,
      @Value("${services.accounts.client.id}") final String clientId,
      @CurrentApplication final Application currentApplication) {

    return new DefaultSystemAuthenticationService(
        currentApplication, webClient, authenticationProvider, clientId);
  }
}
