/*
 * Defines an immutable agreement that adds a used-session count and last modification time;
 * Jackson reads it as ImmutablePaperAgreement.
 */
package be.seldetor.emr.common.dto.agreement;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.time.LocalDateTime;

import org.immutables.value.Value;

@Value.Immutable
@JsonDeserialize(as = ImmutablePaperAgreement.class)
public interface PaperAgreement extends Agreement {
    int getUsedSessions();
    LocalDateTime getLastModificationDate();
}
