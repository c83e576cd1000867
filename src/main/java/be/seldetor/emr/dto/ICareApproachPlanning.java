package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.RecurrenceUnitType;
import be.seldetor.emr.common.enums.medical.TitleCodeType;

/**
 * Versioned planning rule for a care approach: condition, type and title codes, description, a
 * recurrence given as value and RecurrenceUnitType, an enrollment date difference in the same
 * two-part form, and a language.
 */
public interface ICareApproachPlanning extends IVersionableEntity {

    boolean getForAllUsers();

    String getCareApproach();

    String getCondition();

    String getTypeCode();

    String getTypeValue();

    String getTitle();

    String getTitleCode();

    TitleCodeType getTitleCodeType();

    String getDescription();

    /**
     * The value is a number of getRecurrenceUnit units; being boxed, it can be absent.
     */
    Integer getRecurrenceValue();

    RecurrenceUnitType getRecurrenceUnit();

    Language getLanguage();

    Integer getEnrollmentDateDiffValue();

    RecurrenceUnitType getEnrollmentDateDiffUnit();
}
