/*
 * Validates JWT access tokens by selecting a decoder from the token's issuer claim and letting
 * that decoder check the token. Decoders are registered by issuer in a static map. Either one
 * decoder is given directly, or there is one per realm of the IAM host chosen for the application
 * environment. Because the map is static, every instance adds to and reads from the same set.
 * validateJwtToken turns each decode failure into a Spring Security authentication exception and
 * returns nothing on success.
 */
package be.seldetor.commons.core.security.idp;

import be.seldetor.commons.core.domain.ApplicationEnvironment;
import be.seldetor.commons.core.util.BearerTokenUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.CredentialsExpiredException;
import org.springframework.security.authentication.InternalAuthenticationServiceException;
import org.springframework.security.oauth2.jwt.JwtDecoder;
import org.springframework.security.oauth2.jwt.JwtException;
import org.springframework.security.oauth2.jwt.JwtValidationException;
import org.springframework.security.oauth2.jwt.NimbusJwtDecoder;
import org.springframework.web.util.UriComponentsBuilder;

public class DefaultCorilusIamJwtDecoder implements CorilusIamJwtDecoder {

    private static final Logger LOGGER = LoggerFactory.getLogger(DefaultCorilusIamJwtDecoder.class);
    private static final Map<String, JwtDecoder> jwtDecoders = new HashMap<>();

    /**
     * Registers the given decoder under the issuer, replacing any decoder stored earlier for that
     * issuer.
     */
    public DefaultCorilusIamJwtDecoder(String issuer, JwtDecoder jwtDecoder) {
        jwtDecoders.put(issuer, jwtDecoder);
    }

    /**
     * Picks the IAM host for the environment and registers one JWK-set decoder per realm issuer.
     * For host H and realm employee, the issuer is H/auth/realms/employee and the keys are fetched
     * from that issuer followed by /protocol/openid-connect/certs.
     */
    public DefaultCorilusIamJwtDecoder(ApplicationEnvironment applicationEnvironment) {
        CorilusIamEnvironment corilusIamEnvironment = CorilusIamEnvironment.of(applicationEnvironment);
        corilusIamEnvironment.getIssuers().forEach(issuer -> {
            final String jwkSetUrl = "/protocol/openid-connect/certs";
            final String jwkSetUri = UriComponentsBuilder.fromHttpUrl(issuer).path(jwkSetUrl).build().toUriString();

            jwtDecoders.put(issuer, NimbusJwtDecoder.withJwkSetUri(jwkSetUri).build());
        });
    }


    @Override
    public boolean isValidIssuer(String issuer) {
        // This is an exact string match, so an issuer with a trailing slash or different letter
        // case is not accepted.
        return jwtDecoders.containsKey(issuer);
    }

    @Override
    public void validateJwtToken(String accessToken) {
        // The issuer is read before any verification and is used only to choose the decoder; the
        // decoder performs the actual check.
        Optional<String> issuer = BearerTokenUtil.getIssuer(accessToken);
        if (issuer.isEmpty()) {
            LOGGER.warn("Could not extract issuer from accessToken");
            throw new BadCredentialsException("Could not extract issuer from accessToken");
        }

        // orElseThrow cannot throw here because the empty case has already thrown above.
        JwtDecoder jwtDecoder = jwtDecoders.get(issuer.orElseThrow());
        if (jwtDecoder == null) {
            LOGGER.warn("Could not find jwtDecoder for issuer [{}]", issuer);
            throw new InternalAuthenticationServiceException("Could not find jwtDecoder for issuer [{}]");
        }

        // JwtValidationException is a subclass of JwtException, so it must be caught first. It
        // becomes CredentialsExpiredException, other decode errors become BadCredentialsException,
        // and any other runtime failure becomes an internal authentication error.
        try {
            jwtDecoder.decode(accessToken);
        } catch (JwtValidationException e) {
            LOGGER.warn("Could not validate jwt token", e);
            throw new CredentialsExpiredException("Could not validate jwt token", e);
        } catch (JwtException e) {
            LOGGER.warn("Could not decode jwt token", e);
            throw new BadCredentialsException("Could not validate jwt token", e);
        } catch (RuntimeException e) {
            LOGGER.warn("Something went wrong while decoding jwt token", e);
            throw new InternalAuthenticationServiceException("Something went wrong while decoding jwt token", e);
        }
    }

    /**
     * Maps each application environment to one IAM host.
     */
    private enum CorilusIamEnvironment {
        CORILUS_IAM_QA("https://iam-qa.idp.example"),
        CORILUS_IAM_ACC("https://iam-acc.idp.example"),
        CORILUS_IAM_PRD("https://iam.idp.example"),
        ;

        private final String host;

        CorilusIamEnvironment(String host) {
            this.host = host;
        }

        /**
         * The switch has no default branch, so adding a constant to ApplicationEnvironment stops
         * compilation until it is mapped here. All environments other than ACC and PRD share the
         * QA host.
         */
        static CorilusIamEnvironment of(ApplicationEnvironment environment) {
            return switch (environment) {
                case QA, DEV, INT, NIGHTLY, CI, DBG_INT, LOCAL -> CORILUS_IAM_QA;
                case ACC -> CORILUS_IAM_ACC;
                case PRD -> CORILUS_IAM_PRD;
            };
        }

        /**
         * Produces one issuer per realm, so every environment accepts tokens from all four realms.
         */
        public List<String> getIssuers() {
            return Arrays.stream(CorilusIamRealm.values())
                    .map(realm -> UriComponentsBuilder.fromHttpUrl(host).path(realm.getIssuerPath()).build().toUriString())
                    .toList();
        }
    }

    /**
     * Lists the realms whose issuers are accepted. Each realm name becomes the last segment of an
     * issuer path.
     */
    private enum CorilusIamRealm {
        PRACTITIONER("practitioner"),
        EHEALTH_BE("ehealth-be"),
        EMPLOYEE("employee"),
        PHARMA("pharma"),
        ;
        private final String realmName;

        CorilusIamRealm(String realmName) {
            this.realmName = realmName;
        }

        public String getIssuerPath() {
            return "/auth/realms/%s".formatted(realmName);
        }
    }
}
