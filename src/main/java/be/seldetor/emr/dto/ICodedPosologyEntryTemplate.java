/*
 * Versionable template for a coded posology entry, carrying both a primitive day number and a
 * weekday, with intake count, intake moments, dosage and unit.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.medical.WeekDayType;
import be.seldetor.emr.common.lookup.AdministrationUnit;

import java.math.BigDecimal;
import java.util.List;

public interface ICodedPosologyEntryTemplate extends IVersionableEntity {
	Integer getNbOfIntakes();

	int getDayNumber();

	WeekDayType getWeekDay();

	List<? extends IMomentOfIntakeTemplate> getMomentOfIntakes();

	BigDecimal getDosage();

	AdministrationUnit getAdministrationUnit();
}
