/*
 * Stored medication stop with a stop type, free reason text and a MedicationStopReasonType. It has
 * start, restart and action dates, each with its own DateMaskEnum, and links by ID to the
 * medication entry, owner, assistant, author and sub-contacts. It also carries origId, revision
 * and outdaterID along with status and confidentiality.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.MedicationStopType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.medication.MedicationStopReasonType;

import java.util.Date;
import java.util.Set;

public interface IMedicationStop extends IAbstractEntity {

	public MedicationStopType getType();
	public String getReason();
	public DateMaskEnum getRestartDateMask();
	/**
	 * Each date comes with its mask through a separate getter, so a date and its mask are read as
	 * a pair.
	 */
	public Date getRestartDate();
	public DateMaskEnum getStartDateMask();
	public Date getStartDate();
	public Long getMedicationEntryID();
	public Long getOrigId();
	public Integer getRevision();
	public Long getOutdaterID();
    public Date getActionDate();
	public ConfidentialityType getConfidentiality();
	public Long getOwnerID();
	public Long getAssistantID();
	public DateMaskEnum getActionDateMask();
	public StatusType getStatus();
	public String getFreeTextContent();
	/**
	 * The IDs are held in a Set, so each sub-contact ID appears at most once.
	 */
	public Set<Long> getSubContactsIDs();
	/**
	 * This is a primitive boolean, so it never returns null.
	 */
	public boolean getManuallyEntered();
	public MedicationStopReasonType getReasonType();
	public Long getAuthorID();

}
