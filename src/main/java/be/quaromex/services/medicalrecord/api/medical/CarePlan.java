/*
 * Describes a care plan in a patient record as an immutable value read from JSON into the
 * generated InputCarePlan; title, status and intent are its required fields besides the identifier
 * map.
 */
package be.quaromex.services.medicalrecord.api.medical;

import be.quaromex.services.medicalrecord.api.PatientRecordItem;
import be.quaromex.services.medicalrecord.api.WithApiVersion;
import be.quaromex.services.medicalrecord.api.WithIdentifierType;
import be.quaromex.services.medicalrecord.api.datatype.ActivityTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.CodingTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.ExtensionTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.IdentifierTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.PeriodTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.RequestStatusType;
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
@JsonDeserialize(as = InputCarePlan.class)
public interface CarePlan
        extends PatientRecordItem, WithIdentifierType, WithApiVersion {

    // Required in type only: with ValidationMethod.NONE the generated builder does not reject a
    // missing title, which then reads as null; status and intent behave the same way.
    public String getTitle();

    @Override
    public Map<String, Set<IdentifierTypeVO>> getIdentifier();

    // Category codings and categoryText are separate attributes, so either can be present without
    // the other.
    @ValidSystemCode
    Optional<List<CodingTypeVO>> getCategory();

    Optional<String> getCategoryText();

    RequestStatusType getStatus();

    // Plain string, so no fixed set of intent values is enforced here.
    String getIntent();

    Optional<PeriodTypeVO> getPeriod();

    Optional<List<ActivityTypeVO>> getActivity();

    Optional<List<ExtensionTypeVO>> getExtension();

}
