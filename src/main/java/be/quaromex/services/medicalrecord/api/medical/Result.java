/*
 * Represents a result as an immutable patient-record item read into InputResult. It adds
 * identifier, API-version and reference contracts to a required status and date. The inherited
 * reference map is redeclared so that it can carry a reference-type constraint configured with
 * GOAL. Unknown JSON properties are ignored, and required attributes are not enforced by the
 * builder.
 */
package be.quaromex.services.medicalrecord.api.medical;

import be.quaromex.services.medicalrecord.api.PatientRecordItem;
import be.quaromex.services.medicalrecord.api.WithApiVersion;
import be.quaromex.services.medicalrecord.api.WithIdentifierType;
import be.quaromex.services.medicalrecord.api.WithReferenceType;
import be.quaromex.services.medicalrecord.api.datatype.DateTimeType;
import be.quaromex.services.medicalrecord.api.datatype.ExtensionTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.IdentifierTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.ReferenceTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.ResourceType;
import be.quaromex.services.medicalrecord.api.datatype.ResultStatusType;
import be.quaromex.services.medicalrecord.api.validation.ValidReferenceTypes;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.immutables.value.Value;

@JsonIgnoreProperties(ignoreUnknown = true)
@Value.Immutable
@JsonDeserialize(as = InputResult.class)
@Value.Style(
        depluralize = true,
        jdkOnly = true,
        get = {"is*", "get*"},
        validationMethod = Value.Style.ValidationMethod.NONE,
        typeImmutable = "Input*")
public interface Result extends PatientRecordItem, WithIdentifierType, WithApiVersion, WithReferenceType {
    @Override
    Map<String, Set<IdentifierTypeVO>> getIdentifier();

    // This redeclares the WithReferenceType accessor only to attach @ValidReferenceTypes with GOAL
    // as its mandatory type. The Optional allows the whole map, which holds reference lists under
    // string keys, to be absent.
    @Override
    @ValidReferenceTypes(mandatoryTypes = ResourceType.GOAL)
    Optional<Map<String, List<ReferenceTypeVO>>> getReference();

    ResultStatusType getStatus();

    // A single date rather than a period, and required by type alone.
    DateTimeType getDate();

    Optional<List<ExtensionTypeVO>> getExtension();
}
