/*
 * Yearly statistics snapshot for the concerned year, with raw counts as longs and derived
 * percentages and an average as doubles, plus visitor hooks returning the visitor's type.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

public interface IPrimotoStatistics {

	long getYearlyContactGroup();

	long getYearlyContactGroupWithSumehr();

	long getNewCodedDiagnosesOrCareElements();

	long getStructuredMedicationEntries();

	long getStructuredMedicationEntriesWithCodedPosology();

	int getYearConcerned();

	double getPercentageSumehr();

	double getAverageNewDiagnostic();

	double getPercentageNewMedicine();

	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);

}
