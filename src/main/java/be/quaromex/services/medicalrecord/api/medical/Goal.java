/*
 * Describes a care goal in a patient record as an immutable value that Jackson builds through the
 * generated InputGoal, dropping unknown JSON properties. Status and the goal's text are plain,
 * non-Optional accessors. Its codes, targets, period, status details and outcome are Optional, and
 * outcome mirrors the text plus coded list pairing used for the goal itself.
 */
package be.quaromex.services.medicalrecord.api.medical;

import be.quaromex.services.medicalrecord.api.PatientRecordItem;
import be.quaromex.services.medicalrecord.api.WithApiVersion;
import be.quaromex.services.medicalrecord.api.WithIdentifierType;
import be.quaromex.services.medicalrecord.api.datatype.AchievementStatusType;
import be.quaromex.services.medicalrecord.api.datatype.CodingTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.DateTimeType;
import be.quaromex.services.medicalrecord.api.datatype.ExtensionTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.GoalCategoryType;
import be.quaromex.services.medicalrecord.api.datatype.GoalPriorityType;
import be.quaromex.services.medicalrecord.api.datatype.IdentifierTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.PeriodTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.RequestStatusType;
import be.quaromex.services.medicalrecord.api.datatype.TargetTypeVO;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.immutables.value.Value;

/**
 * The accessor prefixes is and get are stripped to form property names, so getCodeText is read
 * from and written as codeText.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(as = InputGoal.class)
@Value.Immutable
@Value.Style(
        get = {"is*", "get*"}, jdkOnly = true,
        validationMethod = Value.Style.ValidationMethod.NONE,
        depluralize = true,
        typeImmutable = "Input*"
    )
public interface Goal extends PatientRecordItem,
        WithIdentifierType,
        WithApiVersion {

    @Override
    Map<String, Set<IdentifierTypeVO>> getIdentifier();

    /* simple type */
    RequestStatusType getStatus();

    Optional<PeriodTypeVO> getPeriod();

    /* simple type */
    String getCodeText();

    // Coded form of the goal; unlike codeText it may be absent entirely.
    Optional<List<CodingTypeVO>> getCode();

    /* simple type */
    Optional<AchievementStatusType> getAchievementStatus();

    /* simple type */
    Optional<GoalCategoryType> getCategory();

    /* simple type */
    Optional<GoalPriorityType> getPriority();

    Optional<List<TargetTypeVO>> getTarget();

    Optional<DateTimeType> getStatusDate();

    Optional<String> getStatusReason();

    Optional<String> getOutcomeCodeText();

    // Coded counterpart of outcomeCodeText; both are Optional, so an outcome can be given as text,
    // as codes, as both or not at all.
    Optional<List<CodingTypeVO>> getOutcomeCode();






    Optional<List<ExtensionTypeVO>> getExtension();
}
