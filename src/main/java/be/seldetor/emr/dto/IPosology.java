/*
 * Read-only contract for a posology record that extends IAbstractEntity with dosing fields:
 * frequency, periodicity, period number and unit, and begin and end conditions. It also holds
 * dates with their masks, revision identity, and links to related records, which are held as Long
 * IDs rather than object references.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.lookup.AdministrationRoute;
import be.seldetor.emr.common.lookup.Periodicity;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Set;

public interface IPosology extends IAbstractEntity {

	String getFrequency();

	Periodicity getPeriodicity();

	Date getNewPrescriptionDate();

	/**
	 * The period number is a BigDecimal, so fractional periods can be represented alongside the
	 * String period unit.
	 */
	BigDecimal getPeriodNumber();

	String getPeriodUnit();

	String getBeginCondition();

	String getEndCondition();

	String getInstructionsPatient();

	Date getEndDate();

	DateMaskEnum getEndDateMask();

	Boolean getSubstitutable();

	Boolean getDisableVitalinkSync();

	String getVitalinkUri();

	AdministrationRoute getAdministrationRoute();

	Long getOrigId();

	Integer getRevision();

	ConfidentialityType getConfidentiality();

	Date getActionDate();

	DateMaskEnum getActionDateMask();

	StatusType getStatus();

	String getFreeTextContent();

	Boolean getManuallyEntered();

	String getCommentToCareProfessional();

	String getCommentToPatient();

	String getPosologyText();

    /**
     * Related records are exposed only as boxed Long IDs, which the type allows to be null.
     */
    Long getMedicationEntryID();

    Long getOutdaterID();

    Long getOwnerID();

    Long getAssistantID();

    Long getAuthorID();

    Set<Long> getSubContactsIDs();
}
