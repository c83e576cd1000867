/*
 * Describes a diagnosed condition or problem in a patient record as an immutable value read from
 * JSON into the generated InputCondition; codeText, type and the identifier map are declared
 * without Optional, and everything else may be absent.
 */
package be.quaromex.services.medicalrecord.api.medical;

import be.quaromex.services.medicalrecord.api.PatientRecordItem;
import be.quaromex.services.medicalrecord.api.WithApiVersion;
import be.quaromex.services.medicalrecord.api.WithIdentifierType;
import be.quaromex.services.medicalrecord.api.datatype.ClinicalStatusType;
import be.quaromex.services.medicalrecord.api.datatype.CodingTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.ConditionType;
import be.quaromex.services.medicalrecord.api.datatype.DateTimeType;
import be.quaromex.services.medicalrecord.api.datatype.ExtensionTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.IdentifierTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.VerificationStatusType;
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
@JsonDeserialize(as = InputCondition.class)
public interface Condition
        extends PatientRecordItem, WithIdentifierType, WithApiVersion {

    // Redeclared so identifiers are grouped under string keys, with one set per key.
    @Override
    public Map<String, Set<IdentifierTypeVO>> getIdentifier();

    Optional<ClinicalStatusType> getClinicalStatus();

    Optional<VerificationStatusType> getVerificationStatus();

    Optional<List<CodingTypeVO>> getCategory();

    // Severity is a plain string, unlike the typed statuses above, so no value set is enforced
    // here.
    Optional<String> getSeverity();

    Optional<List<CodingTypeVO>> getBodySite();

    Optional<String> getBodySiteText();

    // Onset, abatement and asserted dates are independent optionals; nothing here orders them, so
    // an abatement before onset is not rejected.
    Optional<DateTimeType> getOnsetDate();

    Optional<DateTimeType> getAbatementDate();

    Optional<DateTimeType> getAssertedDate();

    Optional<String> getStageCodeText();

    Optional<String> getEvidenceText();

    Optional<List<CodingTypeVO>> getDueTo();

    Optional<String> getDueToText();

    @ValidSystemCode
    Optional<List<CodingTypeVO>> getCode();

    // Required in type only: with ValidationMethod.NONE the builder accepts a missing codeText and
    // leaves it null, and the same holds for type.
    String getCodeText();

    ConditionType getType();

    Optional<List<ExtensionTypeVO>> getExtension();

}
