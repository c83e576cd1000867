/*
 * Sub-contact planned item: completion date and mask, recurrence unit and value, type and title
 * codes, lifecycle status, a repetition number and repetition scheme entries.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.medical.RecurrenceUnitType;
import be.seldetor.emr.common.enums.medical.StatusLifecycleType;
import be.seldetor.emr.common.enums.medical.TitleCodeType;

import java.util.Date;
import java.util.List;

/**
 * JSON serializable PlannedItem
 */
public interface IPlannedItem extends ISubContactItem {

	Date getCompletionDate();

	DateMaskEnum getCompletionDateMask();

	/**
	 * The recurrence value is a boxed Integer read with this unit, and either can be null.
	 * getNextRecurrenceCreated is a separate primitive flag.
	 */
	RecurrenceUnitType getRecurrenceUnit();

	Integer getRecurrenceValue();

	String getTypeCode();

	String getTypeValue();

	String getDescription();

	String getTitleCode();

	boolean getNextRecurrenceCreated();

	TitleCodeType getTitleCodeType();

	StatusLifecycleType getStatusLifecycle();

	Integer getRepetitionNumber();

	List<? extends IPlannedItemSchemeEntry> getRepetitionSchemeEntries();
}
