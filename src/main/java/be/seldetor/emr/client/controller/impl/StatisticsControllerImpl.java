/*
 * Coordinates the statistics module by switching between the overview, create, edit, barometer and
 * HealthStat child controllers through an ActiveControllerHelper. It routes view, child-controller
 * and keyboard-shortcut events to whichever child is active. On activation it starts loading
 * lookup lists (vaccines, substances, parameters, pathologies, caregivers and more) into fields
 * held here, and the lookup-request callbacks hand those cached lists to the active create or edit
 * controller. Events that concern the wider application, such as opening a patient record, offline
 * notices or eHealth errors, are passed unchanged to this controller's own listeners. activate
 * starts the children, and deactivate undoes its steps in reverse order.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.ShortcutHandler;
import be.seldetor.emr.client.concurrent.CallResponse;
import be.seldetor.emr.client.controller.Controller;
import be.seldetor.emr.client.controller.CreateStatisticsController;
import be.seldetor.emr.client.controller.CreateStatisticsControllerListener;
import be.seldetor.emr.client.controller.EditStatisticsController;
import be.seldetor.emr.client.controller.EditStatisticsControllerListener;
import be.seldetor.emr.client.controller.StatisticsController;
import be.seldetor.emr.client.controller.StatisticsControllerListener;
import be.seldetor.emr.client.controller.StatisticsOverviewController;
import be.seldetor.emr.client.controller.StatisticsOverviewControllerListener;
import be.seldetor.emr.client.controller.barometer.BarometerStatisticsController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.enums.ExtraSubModule;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.MedicationLookupService;
import be.seldetor.emr.client.service.PersonService;
import be.seldetor.emr.client.service.UserService;
import be.seldetor.emr.client.service.matomo.MatomoTrackingService;
import be.seldetor.emr.client.utils.FXHealthApproachUtility;
import be.seldetor.emr.client.utils.FXMedicationUtility;
import be.seldetor.emr.client.utils.LookupEntityUtils;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.StatisticsHealthStatController;
import be.seldetor.emr.client.view.StatisticsView;
import be.seldetor.emr.client.view.StatisticsViewListener;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.ContactPersonType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.enums.statistics.QueryType;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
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
import be.seldetor.emr.dto.javafx.FXExternalLineCondition;
import be.seldetor.emr.dto.javafx.FXExternalQueryBlock;
import be.seldetor.emr.dto.javafx.FXExternalQueryLine;
import be.seldetor.emr.dto.javafx.FXPatientRecordItem;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXStatisticsQuery;
import be.seldetor.emr.dto.javafx.FXStatisticsResponseDTO;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXVaccinationDetailData;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;

/**
 * Concrete implementation for {@link StatisticsController}.
 */
public class StatisticsControllerImpl extends ControllerWithListenersImpl<StatisticsControllerListener> implements StatisticsController,
		StatisticsViewListener, CreateStatisticsControllerListener, EditStatisticsControllerListener, StatisticsOverviewControllerListener, ShortcutHandler {

	/**
	 * Tracks which child controller is current. Every switch between children in this class goes
	 * through it rather than activating a child directly.
	 */
	protected final ActiveControllerHelper activeControllerHelper;
	
	private final StatisticsView statisticsView;
	private final StatisticsOverviewController statisticsOverviewController;
	private final CreateStatisticsController createStatisticsController;
	private final EditStatisticsController editStatisticsController;
	private final LookupService lookupService;
	private final AccessManager accessManager;
	/**
	 * Null until the barometer or HealthStat view is first requested. From then on it holds the
	 * instance created lazily by its getter.
	 */
	private BarometerStatisticsController barometerStatisticsController;
	private StatisticsHealthStatController statisticsHealthStatController;
	
	/**
	 * Each lookup cache starts as an empty list rather than null. The getters therefore never
	 * return null before loading completes, and the emptiness checks in loadInitData trigger the
	 * first fetch.
	 */
	private List<VOS> substanceList = Collections.emptyList();
	private List<Substance> containedSubstanceList = Collections.emptyList();
	private List<FXVaccinationDetailData> vaccinList = Collections.emptyList();
	private List<ResultCode> parameterList = Collections.emptyList();
	private List<VaccinIndication> indicationList = Collections.emptyList();
	private List<HierarchyItem> hierarchyList = Collections.emptyList();
	private List<FXUser> caregivers = Collections.emptyList();
	private List<EnrollmentType> enrollmentTypes = Collections.emptyList();
	private List<ResultUnit> resultUnits = Collections.emptyList();
	private List<ResultCode> labResultParameters = Collections.emptyList();
	private List<FXPerson> careTeamPersons = Collections.emptyList();
	private List<PhysioPathology> pathologies = Collections.emptyList();
	private List<PhysioPathologyCode> pathologyCodes = Collections.emptyList();
	private List<CarePlanActivity> carePlanActivities = Collections.emptyList();
	private List<Lifecycle> lifecycles = Collections.emptyList();

    /**
     * Contructor.
	 *
     * @param statisticsView {@link StatisticsView} to inject
     * @param statisticsOverviewController {@link StatisticsOverviewController} to inject
	 * @param statisticsCreateController {@link CreateStatisticsController} to inject
	 * @param editStatisticsController {@link EditStatisticsController} to inject
     * @param lookupService              {@link LookupService} to inject
     * @param accessManager      {@link AccessManager} to inject
     * @param injector           {@link Injector} to inject
     * @param context            {@link LocalContext} to inject
     * @param dialogs            {@link Dialogs} to inject
     */
    @Inject public StatisticsControllerImpl(final StatisticsView statisticsView, final StatisticsOverviewController statisticsOverviewController, final CreateStatisticsController statisticsCreateController,
		final EditStatisticsController editStatisticsController, final LookupService lookupService, final AccessManager accessManager, final Injector injector, final LocalContext context, final Dialogs dialogs){
		super(injector, context, dialogs, statisticsView);
		this.statisticsView = statisticsView;
		this.statisticsOverviewController = statisticsOverviewController;
		this.createStatisticsController = statisticsCreateController;
		this.editStatisticsController = editStatisticsController;
		this.lookupService = lookupService;
		// Registering as listener on the view and on all three child controllers routes their
		// callbacks (cancel, save, copy, lookup requests, results) into the handlers below.
		this.statisticsView.addListener(this);
		this.statisticsOverviewController.addListener(this);
		this.createStatisticsController.addListener(this);
		this.editStatisticsController.addListener(this);
		// The helper is given this controller and exists before activate is first called, which
		// needs it.
		this.activeControllerHelper = new ActiveControllerHelper(this);
		this.accessManager = accessManager;
	}

	@Override
	public void activate() {
		super.activate();
		// Lookup loading starts before the view is attached and the overview is shown. Any list
		// whose load has not yet delivered keeps its previous value, which is empty on first use.
		loadInitData();
		this.statisticsView.attach();
		// The overview is always the starting child: it is registered as the active controller
		// first and only then activated.
		activeControllerHelper.initActiveController(this.statisticsOverviewController);
		activeControllerHelper.activateActiveController();
		// Every activation records a statistics-opened tracking event, including repeat
		// activations.
		injector.getInstance(MatomoTrackingService.class).trackStatisticsOpened();
	}

	@Override
	public void deactivate() {
		// Runs in the reverse order of activate: the active child is deactivated, then the view is
		// detached, and the parent's deactivate runs last.
		this.activeControllerHelper.deactivateActiveController();
		this.statisticsView.detach();
		super.deactivate();
	}

	@Override
	public void onStatisticsOverview() {
		activeControllerHelper.activateController(this.statisticsOverviewController);
	}

	@Override
	public void onStatisticsNew() {
		activeControllerHelper.activateController(this.createStatisticsController);
	}

	@Override
	public void activateExtraSubModule(final ExtraSubModule extraModule) {
		// Barometer and HealthStat each get their own lazily built child. Any other module value
		// keeps the user where they were: an active create or edit controller is activated again,
		// otherwise the overview is shown.
		if(extraModule == ExtraSubModule.STATISTICS_BAROMETER_POPULATION) {
			activeControllerHelper.activateController(getBarometerStatisticsController());
		} else if(extraModule == ExtraSubModule.STATISTICS_HEALTHSTAT) {
			activeControllerHelper.activateController(getStatisticsHealthStatController());
		} else {
			final Controller controller = this.activeControllerHelper.getActiveController();
			if(controller instanceof CreateStatisticsController) {
				onStatisticsNew();
				// Returns early so the fallback to the overview below does not also run.
				return;
			}

			if(controller instanceof EditStatisticsController) {
				onStatisticsEdit();
				return;
			}
			activeControllerHelper.activateController(this.statisticsOverviewController);
		}
	}

	@Override
	public void showHelenaPatientInvitationStatistics(final FXStatisticsQuery query) {
        // Opens the given query directly in the edit controller, the same as an edit request from
        // the overview.
        onStatisticsEdit(query);
    }

	@Override
    public void onCancel() {
		// Cancelling creation and finishing a save both lead back to the overview.
		onStatisticsOverview();
	}

	@Override
	public void onStatisticsSaved() {
		onStatisticsOverview();
	}

	@Override
	public void onStatisticsCopy(final FXStatisticsQuery originalStatisticsQuery) {
		// The create controller is activated first and receives the prepared copy as its model
		// only at the end.
		activeControllerHelper.activateController(createStatisticsController);
		// The resets below change this clone and never originalStatisticsQuery directly.
		final FXStatisticsQuery fxStatisticsQuery = originalStatisticsQuery.clone();

		// An INTERNAL query that has external blocks is converted to EXTERNAL, and every external
		// copy then loses its title and identifiers. For example, an INTERNAL query with two
		// blocks becomes EXTERNAL with cleared ids. An INTERNAL query with no blocks keeps its
		// title and ids unchanged.
		if(QueryType.INTERNAL == originalStatisticsQuery.getType() && CollectionUtils.isNotEmpty(originalStatisticsQuery.getExternalQueryBlocks())) {
			fxStatisticsQuery.setType(QueryType.EXTERNAL);
			resetQuery(fxStatisticsQuery);
		} else if(QueryType.EXTERNAL == fxStatisticsQuery.getType()) {
			resetQuery(fxStatisticsQuery);
		}

		createStatisticsController.setModel(fxStatisticsQuery);
	}

	@Override
	public void onStatisticsEdit(final FXStatisticsQuery fxStatisticsQuery) {
		// The edit controller is activated before it receives the query as its model.
		activeControllerHelper.activateController(this.editStatisticsController);
		editStatisticsController.setModel(fxStatisticsQuery);
	}

	/**
	 * This handler and each lookup handler below follow one pattern. The cached list goes to the
	 * edit controller if it is active, otherwise to the create controller if that is active,
	 * otherwise nowhere. Edit is checked first.
	 */
	@Override
	public void onStatisticsVaccin() {
		if(this.editStatisticsController.isActive()) {
			editStatisticsController.setStatisticsVaccins(getVaccinList());
		} else if (this.createStatisticsController.isActive()){
			createStatisticsController.setStatisticsVaccins(getVaccinList());
		}
	}
	
	@Override
	public void onStatisticsSubstance(){
		if(this.editStatisticsController.isActive()) {
			editStatisticsController.setStatisticsSubstances(getSubstanceList());
		}else if (this.createStatisticsController.isActive()){
			createStatisticsController.setStatisticsSubstances(getSubstanceList());
		}
	}
	
	@Override
	public void onStatisticsContainedSubstance(){
		if(this.editStatisticsController.isActive()) {
			editStatisticsController.setStatisticsContainedSubstances(getContainedSubstanceList());
		}else if (this.createStatisticsController.isActive()){
			createStatisticsController.setStatisticsContainedSubstances(getContainedSubstanceList());
		}
	}

	@Override
	public void onStatisticsParameter() {
		if(this.editStatisticsController.isActive()) {
			editStatisticsController.setStatisticsParameters(getParameterList());
		} else if (this.createStatisticsController.isActive()){
			createStatisticsController.setStatisticsParameters(getParameterList());
		}
	}

	@Override
	public void onStatisticsIndication(){
		if(this.editStatisticsController.isActive()) {
			editStatisticsController.setStatisticsIndications(getIndicationList());
		}else if (this.createStatisticsController.isActive()){
			createStatisticsController.setStatisticsIndications(getIndicationList());
		}
	}
	
	@Override
	public void onStatisticsHierarchy(){
		if(this.editStatisticsController.isActive()) {
			editStatisticsController.setStatisticsHierachyItems(getHierarchyList());
		}else if (this.createStatisticsController.isActive()){
			createStatisticsController.setStatisticsHierachyItems(getHierarchyList());
		}
	}

	@Override
	public void onStatisticsCaregivers(){
		if(this.editStatisticsController.isActive()) {
			editStatisticsController.setStatisticsCaregivers(getCaregivers());
		}else if (this.createStatisticsController.isActive()){
			createStatisticsController.setStatisticsCaregivers(getCaregivers());
		}
	}

	@Override
	public void onStatisticsEnrollmentTypes() {
		if (this.editStatisticsController.isActive()) {
			editStatisticsController.setStatisticsEnrollmentTypes(getEnrollmentTypes());
		} else if (this.createStatisticsController.isActive()) {
			createStatisticsController.setStatisticsEnrollmentTypes(getEnrollmentTypes());
		}
	}

	@Override
	public void onStatisticsResultUnits() {
		if (this.editStatisticsController.isActive()) {
			editStatisticsController.setStatisticsResultUnits(getResultUnits());
		} else if (this.createStatisticsController.isActive()) {
			createStatisticsController.setStatisticsResultUnits(getResultUnits());
		}
	}

	@Override
	public void onStatisticsLabResultParameters() {
		if (this.editStatisticsController.isActive()) {
			editStatisticsController.setStatisticsLabResultParameters(getLabResultParameters());
		} else if (this.createStatisticsController.isActive()) {
			createStatisticsController.setStatisticsLabResultParameters(getLabResultParameters());
		}
	}

	@Override
	public void onStatisticsCareTeamPersons() {
		if (this.editStatisticsController.isActive()) {
			editStatisticsController.setStatisticsCareTeamPersons(getCareTeamPersons());
		} else if (this.createStatisticsController.isActive()) {
			createStatisticsController.setStatisticsCareTeamPersons(getCareTeamPersons());
		}
	}

	@Override
	public void onStatisticsPathologies() {
		if (this.editStatisticsController.isActive()) {
			editStatisticsController.setStatisticsPathologies(getPathologies());
		} else if (this.createStatisticsController.isActive()) {
			createStatisticsController.setStatisticsPathologies(getPathologies());
		}
	}

	@Override
	public void onStatisticsPathologyCodes() {
		if (this.editStatisticsController.isActive()) {
			editStatisticsController.setStatisticsPathologyCodes(getPathologyCodes());
		} else if (this.createStatisticsController.isActive()) {
			createStatisticsController.setStatisticsPathologyCodes(getPathologyCodes());
		}
	}

	@Override
	public void onStatisticsCarePlanActivities() {
		if (this.editStatisticsController.isActive()) {
			editStatisticsController.setStatisticsCarePlanActivities(getCarePlanActivities());
		} else if (this.createStatisticsController.isActive()) {
			createStatisticsController.setStatisticsCarePlanActivities(getCarePlanActivities());
		}
	}

	@Override
	public void onStatisticsLifecycles() {
		if (this.editStatisticsController.isActive()) {
			editStatisticsController.setStatisticsLifecycles(getLifecycles());
		} else if (this.createStatisticsController.isActive()) {
			createStatisticsController.setStatisticsLifecycles(getLifecycles());
		}
	}

	@Override
	public void onStatisticsEdit() {
		// Switches to the edit controller without setting a model, unlike the overload that takes
		// a query.
		activeControllerHelper.activateController(this.editStatisticsController);
	}

	@Override
	public void onBarometerAudit() {
		activeControllerHelper.activateController(getBarometerStatisticsController());
	}

	@Override
	public void onStatisticsHealthStat() {
		activeControllerHelper.activateController(getStatisticsHealthStatController());
	}

	@Override
	public void onStatisticsUpdated() {
		// Finishing an update and cancelling an edit both return to the overview and also hide the
		// edit tab in the view.
		onStatisticsOverview();
		this.statisticsView.hideEditTab();
	}

	@Override
	public void onEditCancel() {
		onStatisticsOverview();
		this.statisticsView.hideEditTab();
	}

	@Override
	public void onOperationPerformedInOfflineMode() {
		// The offline notice is forwarded to every registered listener.
		this.listeners.forEach(StatisticsControllerListener::onOperationPerformedInOfflineMode);
	}

	@Override
	public void unsupportedOperationInOfflineMode() {
		// The unsupported-operation notice is relayed through the same listener callback as the
		// offline notice above.
		this.listeners.forEach(StatisticsControllerListener::onOperationPerformedInOfflineMode);
	}

	@Override
	public void onPatientRecordItemsSaved(final List<? extends FXPatientRecordItem> patientRecordItems) {
		listeners.forEach(l -> l.onPatientRecordItemsSaved(patientRecordItems));
	}

	@Override
	public void onHealthApproachExported() {
		listeners.forEach(StatisticsControllerListener::onHealthApproachExported);
	}

	@Override
	public void onPrintOverview() {
		// Printing applies only to the overview. When another child is active the request is
		// ignored.
		if (this.statisticsOverviewController.isActive()) {
			statisticsOverviewController.onPrintOverview();
		}
	}

	@Override
	public void onEditShortcutPressed() {
		// The edit shortcut requires UPDATE rights on MANAGEMENT_STATISTICS and an active
		// overview. Without both, nothing happens.
		if (accessManager.hasAccess(new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MANAGEMENT_STATISTICS).crudTypes(CRUDType.UPDATE).build())) {
			if (this.statisticsOverviewController.isActive()) {
				statisticsOverviewController.onEditShortcutPressed();
			}
		}
	}

	@Override
	public void onRefresh() {
		// Refresh reaches the overview or the create controller, whichever is active, checked in
		// that order.
		if (this.statisticsOverviewController.isActive()) {
			this.statisticsOverviewController.refresh();
		} else if (this.createStatisticsController.isActive()) {
			this.createStatisticsController.refresh();
		} else if (this.editStatisticsController.isActive()) {

		}
	}

	@Override
	public void onSaveShortCutPressed() {
		// Save is offered to the create controller before the edit controller. While the overview
		// is active the shortcut does nothing.
		if (this.createStatisticsController.isActive()) {
			this.createStatisticsController.save();
		} else if (this.editStatisticsController.isActive()) {
			this.editStatisticsController.save();
		}
	}

	@Override
	public void onDeleteShortcutPressed() {
		// The delete shortcut requires DELETE rights on MANAGEMENT_STATISTICS and an active
		// overview. Without both, nothing happens.
		if (accessManager.hasAccess(new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MANAGEMENT_STATISTICS).crudTypes(CRUDType.DELETE).build())) {
			if (this.statisticsOverviewController.isActive()) {
				this.statisticsOverviewController.delete();
			}
		}
	}

	@Override
	public void onEHealthCommunicationException(final EHealthCommunicationException exception) {
		listeners.forEach(l -> l.onEHealthCommunicationException(exception));
	}

	@Override
	public void onStatisticsShowResults(FXStatisticsQuery query, List<FXStatisticsResponseDTO> statisticResponses) {
		// Shows computed results in the edit controller in three steps: activate it, give it the
		// query, then give it the responses.
		activeControllerHelper.activateController(this.editStatisticsController);
		editStatisticsController.setModel(query);
		editStatisticsController.setQueryStatisticsResults(statisticResponses);
	}

	@Override
	public void onPatientRecordOpen(final long patientId) {
		// Patient-record requests are relayed by id to every listener, which handles the actual
		// opening.
		listeners.forEach(l -> l.onPatientRecordOpen(patientId));
	}

	/**
	 * @return substanceList
	 */
	public List<VOS> getSubstanceList() {
		return substanceList;
	}
	/**
	 * @param substanceList new substanceList
	 */
	public void setSubstanceList(final List<VOS> substanceList) {
		// This setter and the ones below replace the cached list wholesale. They serve as the
		// onSuccess callbacks in loadInitData.
		this.substanceList = substanceList;
	}
	/**
	 * @return containedSubstanceList
	 */
	public List<Substance> getContainedSubstanceList() {
		return containedSubstanceList;
	}

	/**
	 * @param containedSubstanceList Set containedSubstanceList
	 */
	public void setContainedSubstanceList(final List<Substance> containedSubstanceList) {
		this.containedSubstanceList = containedSubstanceList;
	}

	/**
	 * @return vaccinList
	 */
	public List<FXVaccinationDetailData> getVaccinList() {
		return vaccinList;
	}
	
	/**
	 * @param vaccinList new vaccinList
	 */
	public void setVaccinList(final List<FXVaccinationDetailData> vaccinList) {
		this.vaccinList = vaccinList;
	}

	/**
	 * @return parameterList
	 */
	public List<ResultCode> getParameterList() {
		return parameterList;
	}

	/**
	 * @param parameterList Set current parameterList
	 */
	public void setParameterList(final List<ResultCode> parameterList) {
		this.parameterList = parameterList;
	}

	/**
	 * @return indicationList
	 */
	public List<VaccinIndication> getIndicationList() {
		return indicationList;
	}

	/**
	 * @param indicationList new indicationList
	 */
	public void setIndicationList(final List<VaccinIndication> indicationList) {
		this.indicationList = indicationList;
	}

	public List<FXUser> getCaregivers() {
		return caregivers;
	}

	public void setCaregivers(final List<FXUser> caregivers) {
		this.caregivers = caregivers;
	}

	public List<EnrollmentType> getEnrollmentTypes() {
		return enrollmentTypes;
	}

	public void setEnrollmentTypes(final List<EnrollmentType> enrollmentTypes) {
		this.enrollmentTypes = enrollmentTypes;
	}

	public List<ResultUnit> getResultUnits() {
		return resultUnits;
	}

	public void setResultUnits(final List<ResultUnit> resultUnits) {
		this.resultUnits = resultUnits;
	}

	public List<ResultCode> getLabResultParameters() {
		return labResultParameters;
	}

	public void setLabResultParameters(final List<ResultCode> labResultParameters) {
		this.labResultParameters = labResultParameters;
	}

	public List<FXPerson> getCareTeamPersons() {
		return careTeamPersons;
	}

	public void setCareTeamPersons(final List<FXPerson> careTeamPersons) {
		this.careTeamPersons = careTeamPersons;
	}

	public List<PhysioPathology> getPathologies() {
		return pathologies;
	}

	public void setPathologies(final List<PhysioPathology> pathologies) {
		this.pathologies = pathologies;
	}

	public List<PhysioPathologyCode> getPathologyCodes() {
		return pathologyCodes;
	}

	public void setPathologyCodes(final List<PhysioPathologyCode> pathologyCodes) {
		this.pathologyCodes = pathologyCodes;
	}

	public List<CarePlanActivity> getCarePlanActivities() {
		return carePlanActivities;
	}

	public void setCarePlanActivities(final List<CarePlanActivity> carePlanActivities) {
		this.carePlanActivities = carePlanActivities;
	}

	public List<Lifecycle> getLifecycles() {
		return lifecycles;
	}

	public void setLifecycles(final List<Lifecycle> lifecycles) {
		this.lifecycles = lifecycles;
	}

	/**
	 * @return hierarchyList
	 */
	protected List<HierarchyItem> getHierarchyList() {
		return hierarchyList;
	}

	/**
	 * @param hierarchyList new hierarchyList
	 */
	protected void setHierarchyList(final List<HierarchyItem> hierarchyList) {
		this.hierarchyList = hierarchyList;
	}

	/**
	 * @return barometerStatisticsController
	 */
	protected BarometerStatisticsController getBarometerStatisticsController() {
		// Built through the injector on first request and then cached. Later calls, and so every
		// later activateController, get the same instance.
		if(barometerStatisticsController == null) {
			barometerStatisticsController = injector.getInstance(BarometerStatisticsController.class);
		}
		return barometerStatisticsController;
	}

	protected StatisticsHealthStatController getStatisticsHealthStatController() {
		// Uses the same lazy, cached creation as the barometer controller above.
		if (statisticsHealthStatController == null) {
			statisticsHealthStatController = injector.getInstance(StatisticsHealthStatController.class);
		}
		return statisticsHealthStatController;
	}

	private void loadInitData() {
		// Each loadData call pairs an emptiness check, a fetch and a setter. Lists already filled
		// by an earlier activation are not fetched again.
		final MedicationLookupService medicationLookupService = injector.getInstance(MedicationLookupService.class);

		// Vaccines, indications, substances and contained substances are fetched in the user's
		// language at load time. Because filled caches are skipped, a later language change does
		// not refetch them.
		loadData(() -> CollectionUtils.isEmpty(getVaccinList()), () -> medicationLookupService.findVaccinationData(context.getUserLanguage()), this::setVaccinList);
		loadData(() -> CollectionUtils.isEmpty(getParameterList()), () -> lookupService.getAllResultCodesForVisibleParameterSets(), this::setParameterList);
		loadData(() -> CollectionUtils.isEmpty(getIndicationList()), () -> medicationLookupService.findAllVaccinIndications(context.getUserLanguage()), this::setIndicationList);
		loadData(() -> CollectionUtils.isEmpty(getSubstanceList()), () -> medicationLookupService.findAllVOS(true, context.getUserLanguage()), this::setSubstanceList);
		loadData(() -> CollectionUtils.isEmpty(getContainedSubstanceList()), () -> medicationLookupService.findAllSubstances(context.getUserLanguage()), this::setContainedSubstanceList);
		// Raw hierarchy data is mapped to HierarchyItem objects in the user's language before it
		// is stored.
		loadData(() -> CollectionUtils.isEmpty(getHierarchyList()), () -> medicationLookupService.findAllHierarchy(), hierarchies -> setHierarchyList(FXMedicationUtility.mapToHierarchyItem(hierarchies, context.getUserLanguage())));
		// The check here always returns true, so coworkers are fetched again on every activation,
		// even when the list is already filled.
		loadData(() -> true, () -> injector.getInstance(UserService.class).findCoworkers(), this::setCaregivers);
		// Enrollment types come from a LookupService instance obtained from the injector rather
		// than from the injected lookupService field.
		loadData(() -> CollectionUtils.isEmpty(getEnrollmentTypes()), () -> injector.getInstance(LookupService.class).getEnrollmentTypeList(), this::setEnrollmentTypes);
		loadData(() -> CollectionUtils.isEmpty(getResultUnits()), () -> lookupService.findAllResultUnits(), this::setResultUnits);
		loadData(() -> CollectionUtils.isEmpty(getLabResultParameters()), () -> lookupService.getAllResultCodesForLabResults(), this::setLabResultParameters);
		// Care-team persons are the people whose contact person type is CARETEAM.
		loadData(() -> CollectionUtils.isEmpty(getCareTeamPersons()), () -> injector.getInstance(PersonService.class).findByContactPersonType(ContactPersonType.CARETEAM), this::setCareTeamPersons);

		// Pathologies are filtered before they are stored, so getPathologies returns only the
		// offered ones.
		loadData(() -> CollectionUtils.isEmpty(getPathologies()), () -> filterOfferedPathologies(lookupService.findAllPathologies()), this::setPathologies);
		loadData(() -> CollectionUtils.isEmpty(getPathologyCodes()), () -> lookupService.findAllPathologyCodes(), this::setPathologyCodes);

		// Care-plan activities, and lifecycles below, are sorted in place by description in the
		// user's language before being stored. The list returned by the fetch must therefore
		// support sort.
		loadData(() -> CollectionUtils.isEmpty(getCarePlanActivities()), () -> lookupService.findAllCarePlanActivity(), carePlanActivities -> {
			carePlanActivities.sort(LookupEntityUtils.getDescriptionLookupEntityComparator(context.getUserLanguage()));
			setCarePlanActivities(carePlanActivities);
		});
		loadData(() -> CollectionUtils.isEmpty(getLifecycles()), () -> lookupService.getLifecycleList(), lifecycles -> {
			lifecycles.sort(LookupEntityUtils.getDescriptionLookupEntityComparator(context.getUserLanguage()));
			setLifecycles(lifecycles);
		});
	}

	/**
	 * Returns an empty list for null input. Otherwise it keeps the pathologies that
	 * FXHealthApproachUtility.isPathologyOffered accepts, reading the named feature flag once and
	 * passing it to every test.
	 */
	private List<PhysioPathology> filterOfferedPathologies(final List<PhysioPathology> pathologies) {
		if (pathologies == null) {
			return List.of();
		}
		boolean fourteenQuaterEnabled = context.isFeatureFlagEnabled("emrserver.physio.14quater");
		return pathologies.stream().filter(pathology -> FXHealthApproachUtility.isPathologyOffered(pathology, fourteenQuaterEnabled)).collect(Collectors.toList());
	}

	/**
	 * Hands the task to the inherited doAsync, with onSuccess receiving its result, when
	 * loadingCheck returns true, and skips the task when it returns false. If the check itself
	 * throws, the load still goes ahead, so a failing check behaves like a true one.
	 */
	private <T> void loadData(final Callable<Boolean> loadingCheck, final Callable<T> task, final CallResponse<T> onSuccess) {
		try {
			if (loadingCheck.call()) {
				doAsync(task, onSuccess);
			}
		} catch (Exception e) {
			doAsync(task, onSuccess);
		}
	}

	/**
	 * Clears the title and sets id to null and localId to 0 on the query, its blocks, their lines
	 * and their conditions. For example, one block holding two lines with one condition each
	 * resets six objects: 1 query + 1 block + 2 lines + 2 conditions. The loops iterate the block,
	 * line and condition lists directly, so none of them may be null.
	 */
	private void resetQuery(final FXStatisticsQuery fxStatisticsQuery) {
		fxStatisticsQuery.setTitle("");
		fxStatisticsQuery.setId(null);
		fxStatisticsQuery.setLocalId(0l);
		for (FXExternalQueryBlock externalQueryBlock : fxStatisticsQuery.getExternalQueryBlocks()) {
			externalQueryBlock.setId(null);
			externalQueryBlock.setLocalId(0l);
			for (FXExternalQueryLine externalQueryLine : externalQueryBlock.getExternalQueryLines()) {
				externalQueryLine.setId(null);
				externalQueryLine.setLocalId(0l);
				for (FXExternalLineCondition externalLineCondition : externalQueryLine.getExternalLineConditions()) {
					externalLineCondition.setId(null);
					externalLineCondition.setLocalId(0l);
				}
			}
		}
	}
}
