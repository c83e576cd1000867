/*
 * Describes one allergy or intolerance entry of a patient record as an immutable value; JSON is
 * read into the generated InputAllergyIntolerance, unknown properties are skipped, and only
 * codeText and the identifier map are declared without Optional.
 */
package be.quaromex.services.medicalrecord.api.medical;

import be.quaromex.services.medicalrecord.api.PatientRecordItem;
import be.quaromex.services.medicalrecord.api.WithApiVersion;
import be.quaromex.services.medicalrecord.api.WithIdentifierType;
import be.quaromex.services.medicalrecord.api.datatype.AllergyIntoleranceCategoryType;
import be.quaromex.services.medicalrecord.api.datatype.AllergyIntoleranceClinicalStatusType;
import be.quaromex.services.medicalrecord.api.datatype.AllergyIntoleranceCriticalityType;
import be.quaromex.services.medicalrecord.api.datatype.AllergyIntoleranceType;
import be.quaromex.services.medicalrecord.api.datatype.AllergyIntoleranceVerificationStatusType;
import be.quaromex.services.medicalrecord.api.datatype.CodingTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.DateTimeType;
import be.quaromex.services.medicalrecord.api.datatype.ExtensionTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.IdentifierTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.OnsetTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.ReactionTypeVO;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import jakarta.validation.constraints.NotBlank;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.immutables.value.Value;

@Value.Immutable
@Value.Style(depluralize = true, jdkOnly = true, get = {"is*", "get*"}, validationMethod = Value.Style.ValidationMethod.NONE, typeImmutable = "Input*")
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(as = InputAllergyIntolerance.class)
public interface AllergyIntolerance
        extends PatientRecordItem, WithIdentifierType, WithApiVersion {

    // Redeclared from a supertype so identifiers are grouped under string keys, with one set per
    // key.
    @Override
    public Map<String, Set<IdentifierTypeVO>> getIdentifier();

    Optional<AllergyIntoleranceClinicalStatusType> getClinicalStatus();

    Optional<AllergyIntoleranceVerificationStatusType> getVerificationStatus();

    // Type is carried three ways, as a typed value, as free text and as a coding list, and each is
    // set independently of the others.
    Optional<AllergyIntoleranceType> getType();

    Optional<String> getTypeText();

    Optional<List<CodingTypeVO>> getTypeList();

    Optional<List<AllergyIntoleranceCategoryType>> getCategories();

    Optional<AllergyIntoleranceCriticalityType> getCriticality();

    Optional<List<CodingTypeVO>> getCode();

    // NotBlank is a Jakarta Bean Validation constraint that applies only when a validator is run;
    // the style sets ValidationMethod.NONE, so the generated builder itself accepts a missing
    // codeText and leaves it null.
    @NotBlank
    String getCodeText();

    Optional<OnsetTypeVO> getOnset();

    Optional<DateTimeType> getLastOccurrence();

    // Optional list, so giving no reactions and giving an empty list stay distinguishable.
    Optional<List<ReactionTypeVO>> getReactions();

    Optional<List<ExtensionTypeVO>> getExtension();

}
