/*
 * Creates tenant ids in two ways: by checking a supplied string, or by deriving one from a client
 * plus a person or actor id and optional custom text. Every derivation overload joins the asString
 * values of its arguments and passes the result to calculateTenantId, which adds a fixed prefix
 * and hashes with SHA3-384. The same inputs therefore always give the same tenant id. The hex
 * output also fits the pattern enforced by the string overload.
 */
package be.seldetor.commons.core.domain.identifier;

import java.util.Optional;
import java.util.regex.Pattern;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A unique and opaque identifier for a tenant of HealthConnect.
 */
public final class HealthConnectTenantIdType extends AbstractIdentifierType<HealthConnectTenantId> {

    private static final Logger LOGGER = LoggerFactory.getLogger(HealthConnectTenantIdType.class);

    // A healthconnect tenant or workspace id must be composed of 96 alphanumeric lowercase characters.
    private static final String HEALTHCONNECT_TENANT_ID_PATTERN_AS_STRING = "^[a-z0-9]{96}$";
    private static final Pattern HEALTHCONNECT_TENANT_ID_PATTERN = Pattern.compile(HEALTHCONNECT_TENANT_ID_PATTERN_AS_STRING);

    // Only package protected constructor.
    HealthConnectTenantIdType() {
        super("HEALTHCONNECT_TENANT_ID", HealthConnectTenantId.class);
    }

    // API

    @Override
    public Optional<HealthConnectTenantId> of(final String identifier) {
        if (StringUtils.isBlank(identifier)) {
            LOGGER.debug("A healthconnect tenant id cannot be empty.");
            return Optional.empty();
        }
        if (!HEALTHCONNECT_TENANT_ID_PATTERN.matcher(identifier).matches()) {
            LOGGER.debug("[{}] is invalid. A healthconnect tenant id must of be the form {}.", identifier, HEALTHCONNECT_TENANT_ID_PATTERN_AS_STRING);
            return Optional.empty();
        }
        return Optional.of(new HealthConnectTenantId(identifier));
    }

    public HealthConnectTenantId of(final ClientId client,
                                    final AuthorizationId authorizationId) {
        // This text only feeds the debug log. The hashed value is rawValue, built from asString,
        // so changing this format changes no tenant id.
        var input = String.format("Client [%s], AuthorizationId [%s]", client, authorizationId.asString());
        // The parts are joined with no separator, client first. The order is therefore part of the
        // derived value, and swapping the parts gives a different id.
        var rawValue = client.asString() + authorizationId.asString();
        var calculatedTenantId = calculateTenantId(rawValue, input);
        return new HealthConnectTenantId(calculatedTenantId);
    }

    public HealthConnectTenantId of(final ClientId client,
                                    final CorilusPersonId corilusPersonId) {
        var input = String.format("Client [%s], corilus person id [%s]", client, corilusPersonId.asString());
        return new HealthConnectTenantId(calculateTenantId(client.asString() + corilusPersonId.asString(), input));
    }

    public HealthConnectTenantId of(final ClientId client,
                                    final HealthcareActorId healthcareActorId) {
        var input = String.format("Client [%s], healthcare actor id [%s]", client, healthcareActorId.asString());
        var rawValue = client.asString() + healthcareActorId.asString();
        var calculatedTenantId = calculateTenantId(rawValue, input);
        return new HealthConnectTenantId(calculatedTenantId);
    }

    public HealthConnectTenantId of(final ClientId client,
                                    final CorilusPersonId corilusPersonId,
                                    final String customIdentifier) {
        var input = String.format("Client [%s], corilus person id [%s], custom input [%s].", client, corilusPersonId.asString(), customIdentifier);
        // A null customIdentifier is appended as the text null by string concatenation, not
        // rejected, and still yields a valid id.
        return new HealthConnectTenantId(calculateTenantId(client.asString() + corilusPersonId.asString() + customIdentifier, input));
    }

    public HealthConnectTenantId of(final ClientId client,
                                    final HealthcareActorId healthcareActorId,
                                    final String customIdentifier) {
        var input = String.format("Client [%s], healthcare actor id [%s], custom input [%s].", client, healthcareActorId.asString(), customIdentifier);
        return new HealthConnectTenantId(calculateTenantId(client.asString() + healthcareActorId.asString() + customIdentifier, input));
    }

    private String calculateTenantId(final String raw, final Object input) {
        // Validate.notBlank throws NullPointerException for null raw text and
        // IllegalArgumentException for empty or whitespace-only raw text. Since raw is a
        // concatenation, it is blank only when every part is.
        Validate.notBlank(raw);
        Validate.notNull(input);
        var stringToHash = "HealthConnectTenantOrWorkspaceId=" + raw;
        LOGGER.debug("HealthConnect tenant identifier string to hash [{}] for input [{}]", stringToHash, input);
        // SHA3-384 gives 384 bits, which is 48 bytes or 96 lowercase hex characters. That is
        // exactly what the validation pattern above requires.
        return DigestUtils.sha3_384Hex(stringToHash);
    }

}
