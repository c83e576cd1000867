/*
 * Describes a patient encounter as an immutable value read from JSON into the generated
 * InputEncounter; apart from the identifier map, every field is optional.
 */
package be.quaromex.services.medicalrecord.api.medical;

import be.quaromex.services.medicalrecord.api.PatientRecordItem;
import be.quaromex.services.medicalrecord.api.WithApiVersion;
import be.quaromex.services.medicalrecord.api.WithIdentifierType;
import be.quaromex.services.medicalrecord.api.datatype.CodingTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.ExtensionTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.IdentifierTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.ParticipantTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.PeriodTypeVO;
import be.quaromex.services.medicalrecord.api.validation.ValidSystemCode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.immutables.value.Value;

@Value.Immutable
@Value.Style(depluralize = true, jdkOnly = true, get = {"is*", "get*"}, validationMethod = Value.Style.ValidationMethod.NONE, typeImmutable = "Input*")
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(as = InputEncounter.class)
public interface Encounter
        extends PatientRecordItem, WithIdentifierType, WithApiVersion {

    // Redeclared so identifiers are grouped under string keys, with one set per key.
    @Override
    public Map<String, Set<IdentifierTypeVO>> getIdentifier();

    // Status, classification and type are plain strings, so no value set is enforced here, unlike
    // the typed statuses of other record items.
    Optional<String> getStatus();

    @ValidSystemCode
    Optional<List<CodingTypeVO>> getStatusReasonCode();

    Optional<String> getStatusReasonCodeText();

    Optional<String> getClassification();

    Optional<String> getType();

    // A single optional period; its start and end are not checked against each other here.
    Optional<PeriodTypeVO> getPeriod();

    @ValidSystemCode
    Optional<List<CodingTypeVO>> getReasonCode();

    Optional<String> getReasonCodeText();

    Optional<List<ParticipantTypeVO>> getParticipant();

    Optional<List<ExtensionTypeVO>> getExtension();

}
