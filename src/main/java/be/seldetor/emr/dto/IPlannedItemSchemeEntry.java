/*
 * Read-only view of one planned-item scheme entry. It carries completion and action dates, each
 * paired with a date mask, a recurrence value with its unit, and a status, plus visitor hooks that
 * return the visitor's result type.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.medical.RecurrenceUnitType;
import be.seldetor.emr.common.enums.medical.StatusSchemaEntry;
import be.seldetor.emr.dto.util.Visitor;

import java.util.Date;

public interface IPlannedItemSchemeEntry {

	Date getCompletionDate();

	DateMaskEnum getCompletionDateMask();

	RecurrenceUnitType getRecurrenceUnit();

	Integer getRecurrenceValue();

	StatusSchemaEntry getStatus();

	Date getActionDate();

	DateMaskEnum getActionDateMask();

	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);

}
