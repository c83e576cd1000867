/*
 * Declares a tenant access record, which Jackson deserializes into the generated immutable class
 * through its builder.
 */
package be.seldetor.emr.common.dto.Mailroom;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.time.LocalDateTime;
import java.util.Optional;
import java.util.UUID;

import org.immutables.value.Value;

/**
 * With validation off, missing attributes stay null, and only the Optional expiry never returns
 * null.
 */
@Value.Immutable
@Value.Style(
    validationMethod = Value.Style.ValidationMethod.NONE,
    jdkOnly = true,
    get = {"is*", "get*"}
)
@JsonDeserialize(as = ImmutableMailroomAcl.class)
public interface MailroomAcl {
    String getTenantName();
    UUID getTenantId();
    LocalDateTime getCreationDate();
    Optional<LocalDateTime> getExpirationDate();
}
