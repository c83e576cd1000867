/*
 * Versionable template for a posology, carrying a template type, frequency and period fields, free
 * content, and a list of coded entry templates.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.management.PosologyTemplateType;
import be.seldetor.emr.common.lookup.Periodicity;

import java.math.BigDecimal;
import java.util.List;

public interface IPosologyTemplate extends IVersionableEntity {

	PosologyTemplateType getPosologyTemplateType();

	String getFrequency();

	Periodicity getPeriodicity();

	BigDecimal getPeriodNumber();

	String getPeriodUnit();

	String getContent();

	List<? extends ICodedPosologyEntryTemplate> getEntries();

}
