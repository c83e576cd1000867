/*
 * Holds one relative's health history as an immutable value: Jackson reads JSON into the generated
 * InputFamilyMemberHistory, skipping unknown properties, and callers read it through these
 * accessors. Fields that may take several forms are split into one Optional accessor per form, so
 * the JSON property name picks the form, for example bornDate versus bornString.
 */
package be.quaromex.services.medicalrecord.api.medical;

import be.quaromex.services.medicalrecord.api.PatientRecordItem;
import be.quaromex.services.medicalrecord.api.WithApiVersion;
import be.quaromex.services.medicalrecord.api.WithIdentifierType;
import be.quaromex.services.medicalrecord.api.datatype.CodingTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.DateTimeType;
import be.quaromex.services.medicalrecord.api.datatype.ExtensionTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.FamilyMemberHistoryConditionTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.FamilyMemberHistoryStatusType;
import be.quaromex.services.medicalrecord.api.datatype.IdentifierTypeVO;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.immutables.value.Value;

/**
 * Validation is turned off, so the generated builder does not reject a missing status, or several
 * forms of the same field being filled at once.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(as = InputFamilyMemberHistory.class)
@Value.Immutable
@Value.Style(
        get = {"is*", "get*"}, jdkOnly = true,
        validationMethod = Value.Style.ValidationMethod.NONE,
        depluralize = true,
        typeImmutable = "Input*"
)
public interface FamilyMemberHistory extends
        PatientRecordItem,
        WithIdentifierType,
        WithApiVersion {

    @Override
    Map<String, Set<IdentifierTypeVO>> getIdentifier();

    /* simple type */
    FamilyMemberHistoryStatusType getStatus();

    // relationship: String/List<CodingType>
    Optional<List<CodingTypeVO>> getRelationship();
    // Free-text form of relationship, read alongside or instead of the coded list above; nothing
    // here ties the two together.
    Optional<String> getRelationshipText();

    /* simple type */
    Optional<String> getName();

    // sex: String/List<CodingType>
    Optional<List<CodingTypeVO>> getSex();
    Optional<String> getSexText();



    // born: DateType/String
    Optional<DateTimeType> getBornDate();
    // Birth given as text when it is not a date; bornDate holds the dated form.
    Optional<String> getBornString();

    // age: Age/String
    Optional<Integer> getAgeAge();
    Optional<String> getAgeString();

    /* simple type */
    Optional<Boolean> getEstimatedAge();

    // deceased: Boolean/Age/DateType/String
    Optional<Boolean> getDeceasedBoolean();
    Optional<Integer> getDeceasedAge();
    Optional<String> getDeceasedDate();
    // The four deceased forms share no flag saying which one is used, so a reader has to check
    // each Optional in turn.
    Optional<String> getDeceasedString();



    Optional<List<FamilyMemberHistoryConditionTypeVO>> getCondition();



    Optional<List<ExtensionTypeVO>> getExtension();
}
