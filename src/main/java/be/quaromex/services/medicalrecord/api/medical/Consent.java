/*
 * Describes a patient's consent as an immutable value read from JSON into the generated
 * InputConsent; status, scope list, scope text and category are required in type, while policy,
 * verification and provision details are optional.
 */
package be.quaromex.services.medicalrecord.api.medical;

import be.quaromex.services.medicalrecord.api.PatientRecordItem;
import be.quaromex.services.medicalrecord.api.WithApiVersion;
import be.quaromex.services.medicalrecord.api.WithIdentifierType;
import be.quaromex.services.medicalrecord.api.datatype.CodeableConceptVO;
import be.quaromex.services.medicalrecord.api.datatype.CodingTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.ConsentPolicyTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.ConsentProvisionStatusType;
import be.quaromex.services.medicalrecord.api.datatype.ConsentProvisionTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.ConsentStatusType;
import be.quaromex.services.medicalrecord.api.datatype.ConsentVerificationTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.DateTimeType;
import be.quaromex.services.medicalrecord.api.datatype.ExtensionTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.IdentifierTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.PeriodTypeVO;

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
@JsonDeserialize(as = InputConsent.class)
public interface Consent
        extends PatientRecordItem, WithIdentifierType, WithApiVersion {

    // Redeclared so identifiers are grouped under string keys, with one set per key.
    @Override
    public Map<String, Set<IdentifierTypeVO>> getIdentifier();

    // With ValidationMethod.NONE the builder does not reject a missing status or scopeText; such a
    // value reads as null.
    ConsentStatusType getStatus();

    // A plain List rather than Optional, so callers cannot tell an absent scope list from an empty
    // one; the same holds for category.
    List<CodingTypeVO> getScopeList();

    String getScopeText();

    List<CodeableConceptVO> getCategory();

    // dateTime and period are independent, so either, both or neither may be set.
    Optional<DateTimeType> getDateTime();

    Optional<PeriodTypeVO> getPeriod();

    Optional<List<ConsentPolicyTypeVO>> getPolicy();

    Optional<List<CodingTypeVO>> getPolicyRuleList();

    Optional<String> getPolicyRuleText();

    Optional<List<ConsentVerificationTypeVO>> getVerification();

    // decision and provision are separate attributes, and nothing here checks that they agree.
    Optional<ConsentProvisionStatusType> getDecision();

    Optional<ConsentProvisionTypeVO> getProvision();

    Optional<List<ExtensionTypeVO>> getExtension();
}
