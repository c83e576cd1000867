/*
 * An event naming an attestation resource, a patient resource and a language. Jackson deserializes
 * it as ImmutableRetractionNotificationEvent and skips unknown JSON fields.
 */
package be.seldetor.emr.common.dto.feature.multemediatt.retraction;

import be.seldetor.commons.core.immutables.RestClientModel;
import be.seldetor.emr.common.enums.Language;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.UUID;

import org.immutables.value.Value;

@Value.Immutable
@RestClientModel
@JsonDeserialize(as = ImmutableRetractionNotificationEvent.class)
@JsonIgnoreProperties(ignoreUnknown = true)
public interface RetractionNotificationEvent {

    /**
     * Missing JSON fields leave these values null, because the builder does not reject them.
     */
    UUID getAttestationResourceId();

    UUID getPatientResourceId();

    Language getLanguage();
}
