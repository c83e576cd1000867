/*
 * Patient-record item with a title, description, language, approach type, end and export dates
 * each paired with a DateMaskEnum, an EVax flag, a UUID and an episode id.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.HealthApproachType;

import java.util.Date;
import java.util.UUID;

public interface IHealthApproach extends IPatientRecordItem {
    String getTitle();

    Date getEndDate();

    DateMaskEnum getEndDateMask();

    HealthApproachType getApproachType();

    Date getExportDate();

    DateMaskEnum getExportDateMask();

    String getDescription();

    Language getLanguage();

    /**
     * Boxed Integer, not a boolean, so it can hold more than two values or be null.
     */
    Integer getEVaxFlagSent();

    UUID getResourceId();

    /**
     * Boxed Long, so an approach may have no episode id.
     */
    Long getEpisodeID();
}
