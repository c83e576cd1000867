package be.seldetor.emr.client.view;

import be.seldetor.emr.common.dto.response.PopulationResponseDTO;
import be.seldetor.emr.common.lookup.CarePlanActivity;
import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.common.lookup.EnrollmentType;
import be.seldetor.emr.common.lookup.ICPC2Code;
import be.seldetor.emr.common.lookup.Lifecycle;
import be.seldetor.emr.common.lookup.PhysioPathology;
import be.seldetor.emr.common.lookup.PhysioPathologyCode;
import be.seldetor.emr.common.lookup.ResultCode;
import be.seldetor.emr.common.lookup.ResultUnit;
import be.seldetor.emr.common.lookup.Substance;
import be.seldetor.emr.common.lookup.VOS;
import be.seldetor.emr.common.lookup.VaccinIndication;
import be.seldetor.emr.dto.java.HierarchyItem;
import be.seldetor.emr.dto.javafx.FXMedicationSearchResult;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXStatisticsQuery;
import be.seldetor.emr.dto.javafx.FXStatisticsResponseDTO;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXVaccinationDetailData;

import java.io.File;
import java.util.List;

/**
 * View to configure the statistics
 */
public interface AbstractStatisticsView extends View {

	/**
	 * Set the query model on the view
	 * 
	 * @param query
	 *            new query data
	 */
	void setModel(FXStatisticsQuery query);

	/**
	 * Set the findings on the view
	 * 
	 * @param findings
	 *            findings to filter on
	 * @param population
	 *            population results
	 */
	void setQueryResult(final List<FXStatisticsResponseDTO> findings, PopulationResponseDTO population);

	/**
	 * The result of searching for a couple of bcfi codes
	 * 
	 * @param query
	 *            search query
	 * @param bcfiCodes
	 *            all results matching the query
	 */
	void setBrandSearchResult(String query, List<FXMedicationSearchResult> bcfiCodes);

	/**
	 * The result of searching on a specific BCFI code
	 * 
	 * @param query
	 *            search query
	 * @param result
	 *            search result
	 */
	void setBrandResult(String query, FXMedicationSearchResult result);

	/**
	 * Set all vaccinations available
	 * 
	 * @param vaccins
	 *            all vaccinations
	 */
	void setStatisticsVaccins(List<FXVaccinationDetailData> vaccins);

	/**
	 * Set all vaccin indications available
	 * 
	 * @param indications
	 *            all vaccin indications
	 */
	void setStatisticsIndications(List<VaccinIndication> indications);

	/**
	 * Set all medical substances available
	 * 
	 * @param substances
	 *            medical substances
	 */
	void setStatisticsSubstances(final List<VOS> substances);

	/**
	 * Set all contained medical substances available
	 * 
	 * @param statisticsContainedSubstances
	 *            medical substances
	 */
	void setStatisticsContainedSubstances(List<Substance> statisticsContainedSubstances);

	/**
	 * Set all parameters available
	 * 
	 * @param parameters
	 *            parameters
	 */
	void setStatisticsParameters(List<ResultCode> parameters);

	/**
	 * Set all available hierarchy items
	 * 
	 * @param statisticsHierarchyItems
	 *            available hierarchy items
	 */
	void setStatisticsHierarchyItems(List<HierarchyItem> statisticsHierarchyItems);

	/**
	 * Set all care providers
	 * 
	 * @param statisticsCaregivers
	 *            care providers
	 */
	void setStatisticsCaregivers(List<FXUser> statisticsCaregivers);

	/**
	 * Set all result units available
	 * 
	 * @param statisticsResultUnits
	 *            all result units
	 */
	void setStatisticsResultUnits(List<ResultUnit> statisticsResultUnits);

	/**
	 * Set all lab result parameters available
	 * 
	 * @param statisticsLabResultParameters
	 *            all lab parameters
	 */
	void setStatisticsLabResultParameters(List<ResultCode> statisticsLabResultParameters);

	/**
	 * Set all available enrollment types
	 * 
	 * @param statisticsEnrollmentTypes
	 *            all available enrollment types
	 */
	void setStatisticsEnrollmentTypes(List<EnrollmentType> statisticsEnrollmentTypes);

	/**
	 * Set care team persons
	 * 
	 * @param persons
	 *            care team persons
	 */
	void setStatisticsCareTeamPersons(final List<FXPerson> persons);

	/**
	 * Add the statistics pathologies
	 * 
	 * @param pathologies
	 *            all pathologies
	 */
	void setStatisticsPathologies(final List<PhysioPathology> pathologies);

	/**
	 * Add the statistics pathology codes
	 * 
	 * @param codes
	 *            all pathology codes
	 */
	void setStatisticsPathologyCodes(final List<PhysioPathologyCode> codes);

	/**
	 * Add the care plan activities
	 * 
	 * @param activities
	 *            all activities
	 */
	void setStatisticsCarePlanActivities(final List<CarePlanActivity> activities);

	/**
	 * Add the lifecycle statistics
	 * 
	 * @param lifecycles
	 *            all lifecycles
	 */
	void setStatisticsLifecycles(final List<Lifecycle> lifecycles);

	/**
	 * Set a label selected on the view
	 * 
	 * @param selectedLabel
	 *            selected label
	 */
	void setClinicalLabel(final ClinicalLabel selectedLabel);

	/**
	 * Set ICPC2 on the view
	 * 
	 * @param selectedICPC2Code
	 *            selected code
	 */
	void setICPC2Code(final ICPC2Code selectedICPC2Code);

	/**
	 * Set the ICPC2 codes available
	 * 
	 * @param icpc2Responses
	 */
	void setICPC2Codes(List<ICPC2Code> icpc2Responses);

	/**
	 * Tell the view to choose a directory.
	 * 
	 * @return chosen directory
	 */
	File selectDirectory();

	/**
	 * Set whether the title already exists
	 * 
	 * @param existing
	 *            does the title exist?
	 */
	void setIsTitleExist(final boolean existing);

	/**
	 * Tell the view to save the model
	 */
	void save();

	/**
	 * Notify the user with the reported message
	 * 
	 * @param message
	 *            message describing the outcome of the report
	 */
	void setDeliveryReportMessage(String message);

	/**
	 * Notify the user with the reported message for a BCFI search
	 * 
	 * @param message
	 *            message describing the outcome of the report
	 * @param brandDeliveryReports
	 *            brand reports
	 */
	void setBCFIResults(String message, List<String> brandDeliveryReports);

	/**
	 * Update the progress of the task being executed
	 * 
	 * @param progress
	 *            new progress
	 */
	void updateTaskProgression(int progress);

	/**
	 * Reset the progression to the given state
	 * 
	 * @param message
	 *            message to show
	 * @param progress
	 *            progression to start from
	 */
	void resetTaskProgression(String message, int progress);

	/**
	 * Set the patients selected on the view
	 * 
	 * @param patientIds
	 *            patient ids
	 */
	void setSelectedPatients(List<Long> patientIds);
}
