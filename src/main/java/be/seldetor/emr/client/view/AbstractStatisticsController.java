package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.controller.AbstractStatisticsControllerListener;
import be.seldetor.emr.client.controller.Controller;
import be.seldetor.emr.common.lookup.CarePlanActivity;
import be.seldetor.emr.common.lookup.EnrollmentType;
import be.seldetor.emr.common.lookup.Lifecycle;
import be.seldetor.emr.common.lookup.PhysioPathology;
import be.seldetor.emr.common.lookup.PhysioPathologyCode;
import be.seldetor.emr.common.lookup.ResultCode;
import be.seldetor.emr.common.lookup.ResultUnit;
import be.seldetor.emr.common.lookup.Substance;
import be.seldetor.emr.common.lookup.VOS;
import be.seldetor.emr.common.lookup.VaccinIndication;
import be.seldetor.emr.dto.java.HierarchyItem;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXStatisticsQuery;
import be.seldetor.emr.dto.javafx.FXStatisticsResponseDTO;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXVaccinationDetailData;

import java.util.List;

/**
 * Controller to configure the statistics
 */
public interface AbstractStatisticsController<T extends AbstractStatisticsControllerListener> extends Controller, HasListeners<T>, HasForm {

	/**
	 * Set the query model
	 * 
	 * @param query
	 *            new query data
	 */
	void setModel(FXStatisticsQuery query);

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
	 * Set all vaccinations available
	 * 
	 * @param vaccins
	 *            all vaccinations
	 */
	void setStatisticsVaccins(List<FXVaccinationDetailData> vaccins);

	/**
	 * Set all parameters available
	 * 
	 * @param parameters
	 *            parameters
	 */
	void setStatisticsParameters(List<ResultCode> parameters);

	/**
	 * Set all vaccin indications available
	 * 
	 * @param indications
	 *            all vaccin indications
	 */
	void setStatisticsIndications(List<VaccinIndication> indications);

	/**
	 * Save the model
	 */
	void save();

	/**
	 * Set all available hierarchy items
	 * 
	 * @param statisticsHierachyItems
	 *            available hierarchy items
	 */
	void setStatisticsHierachyItems(List<HierarchyItem> statisticsHierachyItems);

	/**
	 * Set all care providers
	 * 
	 * @param statisticsCaregivers
	 *            care providers
	 */
	void setStatisticsCaregivers(List<FXUser> statisticsCaregivers);

	/**
	 * Set all enrollment types available
	 * 
	 * @param statisticsEnrollmentTypes
	 */
	void setStatisticsEnrollmentTypes(List<EnrollmentType> statisticsEnrollmentTypes);

	/**
	 * Set all result units available
	 * 
	 * @param statisticsResultUnits
	 */
	void setStatisticsResultUnits(List<ResultUnit> statisticsResultUnits);

	/**
	 * Set all lab result parameters available
	 * 
	 * @param statisticsLabResultParameters
	 */
	void setStatisticsLabResultParameters(List<ResultCode> statisticsLabResultParameters);

	/**
	 * Set the care team persons
	 * 
	 * @param careTeamPersons
	 *            care team persons
	 */
	void setStatisticsCareTeamPersons(List<FXPerson> careTeamPersons);

	/**
	 * Set all physio pathologies available
	 * 
	 * @param pathologies
	 *            all available pathologies to choose from
	 */
	void setStatisticsPathologies(final List<PhysioPathology> pathologies);

	/**
	 * Set all physio pathology codes available
	 * 
	 * @param pathologyCodes
	 *            all pathology codes
	 */
	void setStatisticsPathologyCodes(final List<PhysioPathologyCode> pathologyCodes);

	/**
	 * Set all care plan activities
	 * 
	 * @param activities
	 *            all care plan activities
	 */
	void setStatisticsCarePlanActivities(final List<CarePlanActivity> activities);

	/**
	 * Set all lifecycles available
	 * 
	 * @param lifecycles
	 *            all lifecycles
	 */
	void setStatisticsLifecycles(final List<Lifecycle> lifecycles);

	/**
	 * Set the statistic findings for the current query.
	 * 
	 * @param findings
	 *            all findings to be set
	 */
	void setQueryResults(List<FXStatisticsResponseDTO> findings);
}
