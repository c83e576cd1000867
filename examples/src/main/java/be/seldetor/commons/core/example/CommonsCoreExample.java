/*
 * Example: a non-web Spring Boot application that gets be.seldetor.commons.core through Boot's
 * auto-configuration and prints what its services compute. Its settings are
 * commons-core-example.properties; the servers it calls are the stand-ins of
 * be.seldetor.emr.stubserver.commons.CommonsServices, which must be running first (see README).
 */
package be.seldetor.commons.core.example;

import be.seldetor.commons.core.account.Account;
import be.seldetor.commons.core.account.Accounts;
import be.seldetor.commons.core.constraints.Ssin;
import be.seldetor.commons.core.context.Application;
import be.seldetor.commons.core.context.CurrentApplication;
import be.seldetor.commons.core.context.DefaultApplication;
import be.seldetor.commons.core.domain.ApplicationEnvironment;
import be.seldetor.commons.core.domain.Language;
import be.seldetor.commons.core.domain.identifier.Identifier;
import be.seldetor.commons.core.healthpages.HealthPages;
import be.seldetor.commons.core.healthpages.contact.Contact;
import be.seldetor.commons.core.logging.LogContext;
import be.seldetor.commons.core.objectstore.InMemoryObjectStore;
import be.seldetor.commons.core.objectstore.ObjectStore;
import be.seldetor.commons.core.objectstore.ObjectStoreEntry;
import be.seldetor.commons.core.objectstore.ObjectStoreId;
import be.seldetor.commons.core.security.CorilusIamAuthProvider;
import be.seldetor.commons.core.security.idp.BaseAuthentication;
import be.seldetor.commons.core.security.idp.CorilusIamJwtDecoder;
import be.seldetor.commons.core.security.idp.DefaultCorilusIamJwtDecoder;
import be.seldetor.commons.core.security.idp.IntrospectedToken;
import be.seldetor.commons.core.security.idp.accounts.IntrospectedAccountsToken;
import be.seldetor.commons.core.security.idp.corilusiam.IntrospectedCorilusIamToken;
import be.seldetor.commons.core.security.system.SystemAuthenticationService;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import jakarta.validation.Validator;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.CommandLineRunner;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.annotation.Bean;
import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.oauth2.jwt.NimbusJwtDecoder;
import org.springframework.security.oauth2.server.resource.authentication.BearerTokenAuthenticationToken;
import org.springframework.web.reactive.function.BodyInserters;
import org.springframework.web.reactive.function.client.WebClient;

/**
 * Boot's auto-configuration supplies the library beans that printJobs takes as parameters: the
 * environment, Jackson mapper, validator, system authentication, health pages, accounts and the
 * IAM authentication provider. The two beans declared here add the current application and the JWT
 * decoder for the IAM tokens.
 */
@SpringBootApplication
public class CommonsCoreExample {

    /** A value checked by the library's @Ssin constraint. */
    record Patient(@Ssin String ssin) {
    }

    public static void main(final String[] args) {
        new SpringApplicationBuilder(CommonsCoreExample.class)
                .properties("spring.config.name=commons-core-example")
                .run(args);
    }

    /** The application that the web clients name in their User-Agent header. */
    @Bean
    @CurrentApplication
    Application currentApplication(@Value("${spring.application.name}") final String name,
                                   @Value("${spring.application.version}") final String version) {
        // Both values come straight from spring.application.name and spring.application.version,
        // and neither placeholder has a default.
        return new DefaultApplication(name, version);
    }

    /** The IAM tokens of the stand-in's realm are checked against its key set. */
    @Bean
    CorilusIamJwtDecoder corilusIamJwtDecoder(@Value("${example.iam.issuer}") final String issuer) {
        // The key-set URL is the issuer with the OpenID Connect certs path appended: an issuer
        // ending in /realms/x gives /realms/x/protocol/openid-connect/certs.
        return new DefaultCorilusIamJwtDecoder(issuer,
                NimbusJwtDecoder.withJwkSetUri(issuer + "/protocol/openid-connect/certs").build());
    }

    /**
     * Boot runs every CommandLineRunner once the context is refreshed, so the steps in this lambda
     * run in order after all beans exist. An exception from any step ends the run, and the steps
     * after it do not run.
     */
    @Bean
    CommandLineRunner printJobs(final ApplicationEnvironment environment, final ObjectMapper objectMapper,
                                final Validator validator, final SystemAuthenticationService systemAuthentication,
                                final HealthPages healthPages, final Accounts accounts,
                                @CorilusIamAuthProvider final AuthenticationProvider iamAuthProvider,
                                @Value("${example.ssin}") final String ssin,
                                @Value("${example.bad-ssin}") final String badSsin,
                                @Value("${example.contact-id}") final String contactId,
                                @Value("${example.account-id}") final String accountId,
                                @Value("${example.iam.issuer}") final String issuer,
                                @Value("${example.iam.client-id}") final String iamClientId,
                                @Value("${example.iam.client-secret}") final String iamClientSecret) {
        return args -> {
            System.out.println("Environment from the profile: " + environment);

            // identifier() throws IllegalArgumentException when example.ssin does not parse as an
            // SSIN, so a bad value stops the runner before the JSON line is printed.
            final Identifier identifier = identifier(Identifier.Type.SSIN, ssin);
            System.out.println("Identifier through the Jackson module: "
                    + objectMapper.writerFor(Identifier.class).writeValueAsString(identifier));

            // One line is printed per constraint violation. If example.bad-ssin is in fact valid,
            // the set is empty and nothing is printed.
            validator.validate(new Patient(badSsin)).forEach(violation -> System.out.println(
                    "Violation for SSIN [" + badSsin + "]: " + violation.getPropertyPath() + " " + violation.getMessage()));

            // Sets a correlation id in the log context ahead of the outbound calls below, which
            // therefore run with it set.
            LogContext.setCorrelationId();
            // Inside executeAsClient the authentication is read back from SecurityContextHolder
            // and cast to BaseAuthentication. Any other type there throws ClassCastException.
            systemAuthentication.executeAsClient(() -> {
                final BaseAuthentication authentication =
                        (BaseAuthentication) SecurityContextHolder.getContext().getAuthentication();
                printToken("System token introspected by the accounts service",
                        authentication.getPrincipal().unwrap(IntrospectedAccountsToken.class));

                // example.contact-id must parse as a HEALTHCARE_ACTOR_ID, or identifier() throws
                // before any call is made. The profession part is appended only when
                // getCaregiver() is present, with its label first in Dutch, then in French. A
                // contact with no caregiver prints only its label and type.
                final Contact contact = healthPages.getContact(
                        identifier(Identifier.Type.HEALTHCARE_ACTOR_ID, contactId));
                System.out.println("Health-pages contact: " + contact.getLabel() + " (" + contact.getType() + ")"
                        + contact.getCaregiver().map(caregiver -> ", " + caregiver.getProfession().getCode()
                        .getLabel(Language.NL) + " / " + caregiver.getProfession().getCode().getLabel(Language.FR))
                        .orElse(""));

                // Runs in the same system-authenticated block as the health-pages call, after it.
                // example.account-id must parse as an ACCOUNT_ID.
                final Account account = accounts.getAccount(identifier(Identifier.Type.ACCOUNT_ID, accountId));
                System.out.println("Account: " + account.getFirstName() + " " + account.getLastName()
                        + ", " + account.getWorkspaceRole() + ", access " + account.getAccessLevel());
            });

            // Asks the issuer's token endpoint for a token with the client-credentials grant. The
            // client id and secret go in an HTTP Basic header and the grant type goes in the form
            // body. retrieve() turns a 4xx or 5xx status into an exception, and block() waits for
            // the JSON reply. This request is made outside executeAsClient.
            final JsonNode iamToken = WebClient.create(issuer).post().uri("/protocol/openid-connect/token")
                    .headers(headers -> headers.setBasicAuth(iamClientId, iamClientSecret))
                    .body(BodyInserters.fromFormData("grant_type", "client_credentials"))
                    .retrieve().bodyToMono(JsonNode.class).block();
            // If the reply has no access_token field, get returns null and asText throws
            // NullPointerException. The cast expects the provider to return a BaseAuthentication.
            final BaseAuthentication iamAuthentication = (BaseAuthentication) iamAuthProvider.authenticate(
                    new BearerTokenAuthenticationToken(iamToken.get("access_token").asText()));
            printToken("IAM token checked against the key set",
                    iamAuthentication.getPrincipal().unwrap(IntrospectedCorilusIamToken.class));

            // The round trip runs entirely in memory and needs none of the servers used above.
            final ObjectStore objectStore = new InMemoryObjectStore();
            final byte[] content = ("Letter for " + ssin).getBytes(StandardCharsets.UTF_8);
            final ObjectStoreId id = ObjectStoreId.newRandom();
            // The length passed is the byte count: "Letter for " is 11 bytes, so with an 11-digit
            // SSIN the content is 11 + 11 = 22 UTF-8 bytes.
            objectStore.newEntry(id, new ByteArrayInputStream(content), content.length, Map.of("kind", "letter"));
            // orElseThrow raises NoSuchElementException if the entry just written cannot be found
            // under its id.
            final ObjectStoreEntry entry = objectStore.getEntry(id).orElseThrow();
            // try-with-resources closes the entry's stream even if reading it fails.
            try (InputStream in = entry.getInputStream()) {
                System.out.println("Object store round trip: " + id.getUuid() + " " + entry.getMetadata() + " ["
                        + new String(in.readAllBytes(), StandardCharsets.UTF_8) + "]");
            }
        };
    }

    /**
     * Type.of returns an empty Optional for text it cannot parse, which becomes
     * IllegalArgumentException naming the type via asString() and the rejected value. The type
     * parameter ties the returned subtype to the Type passed, so callers need no cast.
     */
    private static <T extends Identifier> T identifier(final Identifier.Type<T> type, final String value) {
        return type.of(value).orElseThrow(() -> new IllegalArgumentException("Not a valid " + type.asString() + ": " + value));
    }

    /**
     * Goes only through the IntrospectedToken interface, so the accounts-service token and the IAM
     * token print in one format.
     */
    private static void printToken(final String title, final IntrospectedToken token) {
        System.out.println(title + ": sub " + token.getSub() + ", scope [" + token.getScope() + "], active "
                + token.isActive() + ", expires " + token.expiresOn());
    }
}
