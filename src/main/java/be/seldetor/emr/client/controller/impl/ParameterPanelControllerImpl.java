/*
 * Drives a patient parameter panel: it builds an FXParameterGroup model from two sources of
 * code-set links and pushes a filtered view of it to ParameterPanelView. Vital-parameter links
 * load through doAsync from the patient's age, gender and the current specialty. Episode links
 * load from the codes of the patient's active and passive episodes. Each load, any change to the
 * patient context's parameter list, and any contact switch rebuild the model through
 * updateWithLastValues. Saving first checks systolic against diastolic, then attaches
 * health-approach subcontacts to dirty entries and hands the group to listeners. The history and
 * Belrai popups open and close through ActiveControllerHelper.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.BelraiPopupController;
import be.seldetor.emr.client.controller.BelraiPopupControllerListener;
import be.seldetor.emr.client.controller.HistoryPopUpController;
import be.seldetor.emr.client.controller.HistoryPopUpControllerListener;
import be.seldetor.emr.client.controller.ParameterPanelController;
import be.seldetor.emr.client.controller.ParameterPanelControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.matomo.MatomoTrackingService;
import be.seldetor.emr.client.utils.FXParametersUtility;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.ParameterPanelView;
import be.seldetor.emr.client.view.ParameterPanelViewListener;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.common.lookup.BuiltInParameterCodeSetLink;
import be.seldetor.emr.common.lookup.BuiltInParameterSet;
import be.seldetor.emr.common.lookup.LookupEntity;
import be.seldetor.emr.common.lookup.ThesaurusParameterSetLink;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.common.utils.ParametersUtility;
import be.seldetor.emr.dto.javafx.FXCodedPatientRecordItem;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXResultEntry;
import be.seldetor.emr.dto.javafx.FXResultValue;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

import com.google.inject.Inject;
import com.google.inject.Injector;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.collections.ListChangeListener;
import javafx.util.Pair;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Listens to its own view and to both popups. Each state setter stores its value and pushes it to
 * the view only while active, so activate must replay all stored state into the view.
 */
public class ParameterPanelControllerImpl extends ControllerWithListenersImpl<ParameterPanelControllerListener>
		implements ParameterPanelController, ParameterPanelViewListener, HistoryPopUpControllerListener, BelraiPopupControllerListener {
	private final ParameterPanelView view;
	private final HistoryPopUpController historyPopupController;
	private final BelraiPopupController belraiPopupController;
	private final ActiveControllerHelper activeControllerHelper;
	private final SubContactBehaviourHelper subContactBehaviourHelper;
	private final AccessManager accessManager;
	/**
	 * Built once. configureEditable checks it, so only users who may create medical parameters can
	 * get an editable panel.
	 */
	private final AccessAttributes createAccessAttributesForParameters = new AccessAttributesBuilder()
			.moduleDomain(ModuleDomainEnum.MEDICAL_PARAMETER).crudTypes(CRUDType.CREATE).build();

	private FXParameterGroup model;
	/**
	 * Maps a parameter code id to the episodes whose thesaurus links lead to it.
	 * buildResultCodeIdEpisodeMap fills it and onSaveParameters reads it. It is cleared only when
	 * setModel receives null.
	 */
	private final Map<Long, List<FXEpisode>> resultCodeIdEpisodeMap = new HashMap<>();
	private FXPatient patient;
	private FXContact contact;
	private Language recordLanguage;
	private List<BuiltInParameterCodeSetLink> vitalParameterCodeSetLinks;
	private List<BuiltInParameterCodeSetLink> episodeCodeSetLinks;
	/**
	 * Rebuilds from a copy of the whole current list, not only the changed items, so the rebuild
	 * works on a snapshot of every parameter value.
	 */
	private final ListChangeListener<FXSubContactItem> lastParameterValuesListener = change ->
			updateWithLastValues(new ArrayList<>(change.getList()));
	private List<FXHealthApproach> healthApproaches;
	private boolean viewEditable;
	private boolean createContactBusy;

	@Inject
	public ParameterPanelControllerImpl(Injector injector,
										LocalContext context,
										Dialogs dialogs,
										ParameterPanelView view,
										AccessManager accessManager,
										HistoryPopUpController historyPopUpController,
										BelraiPopupController belraiPopupController,
										SubContactBehaviourHelper subContactBehaviourHelper) {
		super(injector, context, dialogs, view);
		this.accessManager = accessManager;
		this.view = view;
		this.historyPopupController = historyPopUpController;
		this.belraiPopupController = belraiPopupController;
		// Registers on both popups so their close, history-close and download callbacks reach this
		// controller.
		this.historyPopupController.addListener(this);
		this.belraiPopupController.addListener(this);
		this.subContactBehaviourHelper = subContactBehaviourHelper;
		this.activeControllerHelper = new ActiveControllerHelper(this);
	}

	@Override
	public void activate() {
		super.activate();
		// Replays every stored value (disable flag, language, filtered model, patient,
		// editability, busy flag) because the setters skipped the view while inactive.
		updateViewDisable(isViewDisable());
		view.setRecordLanguage(getRecordLanguage());
		// The view gets only the entries that match the currently loaded vital and episode code
		// sets, not the whole group.
		view.setModel(filterEntries(getModel()));
		FXPatient patient = getPatient();
		view.setPatient(patient);
		if (patient != null) {
			// Each activation reloads the vital sets. Their callback rebuilds the model again once
			// the result arrives.
			loadVitalParameterEntries(patient);
		}
		view.setEditable(isViewEditable());
		view.setCreateContactBusy(isCreateContactBusy());
		view.addListener(this);
		view.attach();
		activeControllerHelper.activateActiveController();
	}

	@Override
	public void deactivate() {
		// Reverses activate: the popup and view go down first, then the view is emptied so no
		// earlier patient's data stays on it.
		activeControllerHelper.deactivateActiveController();
		view.detach();
		view.removeListener(this);
		view.setPatient(null);
		view.setModel(null);
		view.setEditable(false);
		view.setCreateContactBusy(false);
		updateViewDisable(false);
		super.deactivate();
	}

	public FXPatient getPatient() {
		return patient;
	}

	@Override
	public void setPatient(FXPatient patient) {
		FXPatient oldPatient = this.patient;
		// Detaches from the previous patient's parameter list first; otherwise that patient's
		// changes would keep rebuilding this model.
		if (oldPatient != null) {
			context.getPatientContext(oldPatient).parametersProperty().removeListener(lastParameterValuesListener);
		}
		this.patient = patient;
		if (patient != null) {
			// The language is stored before loading, since loadVitalParameterEntries reads
			// getRecordLanguage for its lookup.
			this.setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
			loadVitalParameterEntries(patient);
			context.getPatientContext(patient).parametersProperty().addListener(lastParameterValuesListener);
		}
		if (isActive()) {
			view.setPatient(patient);
		}
		// Both popups always receive the patient, even while this controller is inactive, so they
		// are ready when opened.
		historyPopupController.setPatient(patient);
		belraiPopupController.setPatient(patient);
	}

	@Override
	public void setEpisodes(List<FXEpisode> episodes) {
		// Only ACTIVE and PASSIVE episodes count; episodes with any other status add no parameter
		// sets.
		List<FXEpisode> filteredEpisodes = episodes.stream().filter(ep -> ep.getStatus()==StatusType.ACTIVE || ep.getStatus()==StatusType.PASSIVE).collect(Collectors.toList());
		// Captured so both lambdas use the patient current at call time; with a non-empty list on
		// a non-physio tenant, patient.getPerson() is read inside the first lambda.
		FXPatient patient = getPatient();
		// Physio tenants and empty episode lists skip both lookups and store an empty episode link
		// list, which still triggers a rebuild.
		if (!context.isPhysioTenant() && CollectionUtils.isNotEmpty(filteredEpisodes)) {
			doAsync(() -> {
						// Three parallel code lists, one element per episode in each, passed
						// together so a link can match any of the three coding systems.
						List<String> ibuiCodes = filteredEpisodes.stream().map(FXCodedPatientRecordItem::getIbuiCode).collect(Collectors.toList());
						List<String> icd10Codes = filteredEpisodes.stream().map(FXCodedPatientRecordItem::getIcd10Code).collect(Collectors.toList());
						List<String> icpc2Codes = filteredEpisodes.stream().map(FXCodedPatientRecordItem::getIcpc2Code).collect(Collectors.toList());
						List<ThesaurusParameterSetLink> thesaurusParameterSetLinks = injector.getInstance(LookupService.class).findThesaurusParameterSetLinksByCodes(ibuiCodes, icd10Codes, icpc2Codes);
						// Restricts the second lookup to the parameter-set ids of the matched
						// thesaurus links and to the patient's gender.
						List<BuiltInParameterCodeSetLink> codeSetLinks = injector.getInstance(LookupService.class).findParameterSetByIDSAndGender(thesaurusParameterSetLinks.stream().map(lnk -> lnk.getParameterSet().getId()).collect(Collectors.toList()), patient.getPerson().getGender());

						return new Pair<>(thesaurusParameterSetLinks, codeSetLinks);
					}, result -> {
						// The map is filled before the episode links are stored, so it is complete
						// when the model is rebuilt.
						buildResultCodeIdEpisodeMap(filteredEpisodes, result.getKey(), result.getValue());
						updateEpisodeCodeSetLinks(patient, result.getValue());
					}
			);
		} else {
			updateEpisodeCodeSetLinks(patient, Collections.emptyList());
		}
	}

	@Override
	public void onSaveParameters(FXParameterGroup parameterGroup) {
		// An invalid group goes no further: no subcontacts are added, listeners are not called and
		// the view stays enabled.
		boolean valid = validate(parameterGroup.getParameterGroupEntries());
		if (valid) {
			List<FXHealthApproach> healthApproaches = getHealthApproaches();
			if (CollectionUtils.isNotEmpty(healthApproaches)) {
				FXContact contact = getContact();
				// For every dirty entry, each health approach whose episode appears under the
				// entry's result code id gets a new subcontact from the current contact. Example:
				// code id 42 maps to [E1]; approaches HA1 on E1 and HA2 on E2 yield one
				// subcontact, for HA1.
				parameterGroup.getParameterGroupEntries().stream()
						.filter(FXParameterGroupEntry::getDirty)
						.forEach(parameterGroupEntry ->
								healthApproaches.stream()
										.filter(ha -> {
											Long resultCodeId = FXParametersUtility.resolveResultCodeId(parameterGroupEntry.getEntry());
											List<FXEpisode> episodes = resultCodeId != null ? resultCodeIdEpisodeMap.get(resultCodeId) : null;
											return episodes != null && episodes.contains(ha.getEpisode());
										})
										.forEach(ha -> {
											FXSubContact subContact = subContactBehaviourHelper.buildSubContact(contact,
													true, parameterGroupEntry.getLanguage());
											subContact.setHealthApproach(ha);
											parameterGroupEntry.subContactsProperty().get().add(subContact);
										})
						);
			}
			// Disabled until onParametersSaved or done turns it back on, so a second save cannot
			// start while one is pending.
			setViewDisable(true);
			listeners.forEach(l -> l.onSaveParameters(parameterGroup));
		}
	}

	@Override
	public void onParametersSaved() {
		setViewDisable(false);
	}

	@Override
	public void onCodeLabelClicked(FXParameterGroupEntry parameterGroupEntry) {
		// Clicks on a null entry, or on one without a code, are ignored.
		FXResultEntry entry = parameterGroupEntry != null ? parameterGroupEntry.getEntry() : null;
		if (entry != null && entry.getCode() != null) {
			// Title, code and patient are set on the popup before the helper activates it.
			historyPopupController.setFromParameterView(true);
			historyPopupController.setTitle(entry.getResultCode().getDescription(getRecordLanguage()));
			historyPopupController.setResultCode(entry.getCode());
			historyPopupController.setPatient(getPatient());
			activeControllerHelper.activateController(historyPopupController);
		}
	}

	@Override
	public void onParametersHistoryClose() {
		// The popup is deactivated before the helper is reset, in that order.
		activeControllerHelper.deactivateActiveController();
		activeControllerHelper.reset();
	}

	@Override
	public void onRunLabRequest(String executablePath) {
		listeners.forEach(l -> l.onRunLabRequest(executablePath));
	}

	@Override
	public void done() {
		setViewDisable(false);
	}

	@Override
	public void onBelrai() {
		// Tracks the opening before the popup is shown.
		injector.getInstance(MatomoTrackingService.class).trackBelraiOpened();
		activeControllerHelper.activateController(belraiPopupController);
	}

	@Override
	public void onCloseBelrai() {
		activeControllerHelper.deactivateAndResetActiveController();
	}

	@Override
	public void onBelraiDownloaded(FXLetter letter) {
		injector.getInstance(MatomoTrackingService.class).trackBelraiDownloaded();
		// The popup closes before listeners open the downloaded letter.
		activeControllerHelper.deactivateAndResetActiveController();
		listeners.forEach(l -> l.onOpenLetter(letter));
	}

	@Override
	public void onEHealthCommunicationException(EHealthCommunicationException exception) {
		listeners.forEach(l -> l.onEHealthCommunicationException(exception));
	}

	@Override
	public void clearValues() {
		// Does nothing while inactive; stored state is not touched.
		if (isActive()) {
			view.clearValues();
		}
	}

	protected FXParameterGroup getModel() {
		return model;
	}

	/**
	 * The view always gets the filtered entry list. A null model also empties the episode map, the
	 * only place it is cleared.
	 */
	protected void setModel(FXParameterGroup model) {
		this.model = model;
		if (isActive()) {
			view.setModel(filterEntries(model));
		}
		if (model == null) {
			resultCodeIdEpisodeMap.clear();
		}
	}

	protected List<FXHealthApproach> getHealthApproaches() {
		return healthApproaches;
	}

	@Override
	public void setHealthApproaches(List<FXHealthApproach> healthApproaches) {
		this.healthApproaches = healthApproaches;
	}

	protected List<BuiltInParameterCodeSetLink> getVitalParameterCodeSetLinks() {
		return vitalParameterCodeSetLinks;
	}

	protected void setVitalParameterCodeSetLinks(List<BuiltInParameterCodeSetLink> vitalParameterCodeSetLinks) {
		this.vitalParameterCodeSetLinks = vitalParameterCodeSetLinks;
	}

	protected List<BuiltInParameterCodeSetLink> getEpisodeCodeSetLinks() {
		return episodeCodeSetLinks;
	}

	protected void setEpisodeCodeSetLinks(List<BuiltInParameterCodeSetLink> episodeCodeSetLinks) {
		this.episodeCodeSetLinks = episodeCodeSetLinks;
	}

	protected Language getRecordLanguage() {
		return recordLanguage;
	}

	protected void setRecordLanguage(Language recordLanguage) {
		this.recordLanguage = recordLanguage;
		if (isActive()) {
			view.setRecordLanguage(recordLanguage);
		}
	}

	protected boolean isViewEditable() {
		return viewEditable;
	}

	protected void setViewEditable(boolean viewEditable) {
		this.viewEditable = viewEditable;
		if (isActive()) {
			view.setEditable(viewEditable);
		}
	}

	/**
	 * Collects, for every code-set link with a parameter code, the ids
	 * FXParametersUtility.getRelatedParameterIds returns, then keeps entries whose code is among
	 * them. Example: related ids [10, 11] and entries with codes 10 and 12 leave only the 10
	 * entry. A null group gives null; with no links loaded the result is empty.
	 */
	private List<FXParameterGroupEntry> filterEntries(FXParameterGroup parameterGroup) {
		if (parameterGroup != null) {
			List<Long> resultCodeIds = new ArrayList<>();
			List<BuiltInParameterCodeSetLink> vitalParameterCodeSetLinks = getVitalParameterCodeSetLinks();
			List<BuiltInParameterCodeSetLink> episodeCodeSetLinks = getEpisodeCodeSetLinks();
			List<BuiltInParameterCodeSetLink> codeSetLinks = new ArrayList<>();
			if (vitalParameterCodeSetLinks != null) {
				codeSetLinks.addAll(vitalParameterCodeSetLinks);
			}
			if (episodeCodeSetLinks != null) {
				codeSetLinks.addAll(episodeCodeSetLinks);
			}
			codeSetLinks.stream()
					.filter(lnk -> lnk.getParameterCode() != null)
					.forEach(lnk -> resultCodeIds.addAll(FXParametersUtility.getRelatedParameterIds(lnk.getParameterCode().getId())));

			return parameterGroup.getParameterGroupEntries().stream()
					.filter(pge -> resultCodeIds.contains(pge.getEntry().getCode()))
					.collect(Collectors.toList());
		}
		return null;
	}

	private void loadVitalParameterEntries(FXPatient patient) {
		// Language, gender, age and specialty are read before doAsync, so the lookup uses the
		// values current at call time.
		Language recordLanguage = getRecordLanguage();
		Gender gender = patient.getPerson().getGender();
		int age = DateTimeUtils.getAge(patient.getPerson().getBirthDate());
		Long currentSpecialtyId = context.getCurrentSpecialtyId();

		doAsync(() -> {
					LookupService lookupService = injector.getInstance(LookupService.class);
					List<BuiltInParameterSet> parameterSets = lookupService.findVitalParameterSets(recordLanguage, age, gender, currentSpecialtyId);
					// Sets that carry thesaurus links are dropped here; only sets with an empty
					// thesaurus link list become vital parameter sets.
					List<Long> builtInParameterSetsIDs = parameterSets.stream()
							.filter(it -> it.getThesaurusLinks().isEmpty())
							.map(LookupEntity::getId)
							.collect(Collectors.toList());
					return lookupService.findByParameterSetIDS(builtInParameterSetsIDs);
				},
				parameterCodeSetLinks -> {
					// Stores the vital links first, then rebuilds from the parameter list of the
					// patient passed in.
					setVitalParameterCodeSetLinks(parameterCodeSetLinks);
					updateWithLastValues(context.getPatientContext(patient).getParameters());
				}
		);
	}

	private void updateEpisodeCodeSetLinks(FXPatient patient, List<BuiltInParameterCodeSetLink> parameterCodeSetLinks) {
		// Stores the episode links before the rebuild so updateWithLastValues sees them.
		setEpisodeCodeSetLinks(parameterCodeSetLinks);
		updateWithLastValues(context.getPatientContext(patient).getParameters());
	}

	/**
	 * Matches each thesaurus link to an episode by the first non-blank code, in the order IBUI,
	 * ICD10, ICPC2. Every code-set link of a matched set that has a parameter code adds the
	 * episode under that code id. Example: a link whose IBUI code is blank and whose ICD10 code
	 * equals episode E's matches E; its set's links with code ids 5 and 6 add E under both keys.
	 * Duplicates are not removed.
	 */
	private void buildResultCodeIdEpisodeMap(List<FXEpisode> episodes, List<ThesaurusParameterSetLink> thesaurusParameterSetLinks, List<BuiltInParameterCodeSetLink> codeSetLinks) {
		episodes.forEach(episode -> thesaurusParameterSetLinks.stream()
						.filter(lnk -> {
							if (StringUtils.isNotBlank(lnk.getIBUICode())) {
								return lnk.getIBUICode().equals(episode.getIbuiCode());
							} else if (StringUtils.isNotBlank(lnk.getICD10Code())) {
								return lnk.getICD10Code().equals(episode.getIcd10Code());
							} else {
								return lnk.getICPC2Code().equals(episode.getIcpc2Code());
							}
						})
						.map(ThesaurusParameterSetLink::getParameterSet)
						.forEach(parameterSet -> codeSetLinks.stream()
								.filter(codeSetLink -> codeSetLink.getParameterSet().equals(parameterSet))
								.filter(lnk -> lnk.getParameterCode() != null)
								.forEach(lnk -> {
									List<FXEpisode> episodeList = resultCodeIdEpisodeMap.computeIfAbsent(lnk.getParameterCode().getId(), id -> new ArrayList<>());
									episodeList.add(episode);
								})
						)
		);
	}

	private void addCodeSetLinksToModel(List<BuiltInParameterCodeSetLink> vitalParameterCodeSetLinks,
			List<BuiltInParameterCodeSetLink> episodeCodeSetLinks, FXPatient patient, List<FXSubContactItem> lastParameterValues) {
		// Runs only when vital links are non-empty and both episode links and last values are
		// non-null; otherwise the model is left as it is.
		if (CollectionUtils.isNotEmpty(vitalParameterCodeSetLinks) && episodeCodeSetLinks != null && lastParameterValues != null) {
			FXParameterGroup parameterGroup = getModel();

			Stream<List<BuiltInParameterCodeSetLink>> vitalParametersStream = Stream.of(vitalParameterCodeSetLinks);
			// Episode links are grouped by parameter set and the vital links form one group, so
			// the most-recently-used filter runs once per group. Example: episode links from sets
			// A, A, B plus the vital list give three calls.
			Stream<List<BuiltInParameterCodeSetLink>> episodeLinksByParameterSet = episodeCodeSetLinks.stream()
					.collect(Collectors.groupingBy(c -> c.getParameterSet())).values()
					.stream();

			List<BuiltInParameterCodeSetLink> processedCodeSetLinks = Stream.concat(vitalParametersStream, episodeLinksByParameterSet)
					.map(codeSetLinks -> FXParametersUtility.filterMostRecentUsedParameterCodeSetLinks(codeSetLinks, lastParameterValues))
					.flatMap(Collection::stream)
					.collect(Collectors.toList());

			// Extends the current model rather than a contact's group, since this path is taken
			// only when no contact is set.
			FXParameterGroup extendedParameterGroup = FXParametersUtility.extendParameterGroupFromParameterCodeSetLinks(patient,
					I18NUtility.getMessage("parameters.panel.group.name"), processedCodeSetLinks, parameterGroup, false, context.getUser().getConfidentiality(), getRecordLanguage());
			setModel(extendedParameterGroup);
			// Editability is recomputed after every model change.
			configureEditable(getContact());
			if(isActive()) {
				view.showLastParameterValues(lastParameterValues);
			}
		}
	}

	private FXContact getContact() {
		return contact;
	}

	@Override
	public void setContact(FXContact contact) {
		FXContact oldContact = this.contact;
		this.contact = contact;
		FXPatient patient = getPatient();
		if (patient != null) {
			// Rebuilds when the contact is a different object, or when the same contact still has
			// no default-entries group.
			if (contact != null && contactHasChanged(contact, oldContact)) {
				updateWithLastValues(context.getPatientContext(patient).getParameters());
			} else if (contact == null) {
				// A removed contact first clears the view's values, then the model is rebuilt from
				// the code-set links alone.
				clearValues();
				updateWithLastValues(context.getPatientContext(patient).getParameters());
			}
		}
		configureEditable(contact);
	}

	private boolean contactHasChanged(FXContact contact, FXContact oldContact) {
		// Compares by reference, so an equal but distinct contact object also counts as changed.
		return contact != oldContact || FXParametersUtility.findParameterGroupWithDefaultEntries(contact) == null;
	}

	private void updateToContactParameterGroup(FXContact contact, FXPatient patient, List<FXSubContactItem> lastValues) {
		// Starts from the contact's default-entries group, not the current model.
		FXParameterGroup contactParameterGroup = FXParametersUtility.findParameterGroupWithDefaultEntries(contact);
		List<BuiltInParameterCodeSetLink> vitalParameterCodeSetLinks = getVitalParameterCodeSetLinks();
		List<BuiltInParameterCodeSetLink> episodeCodeSetLinks = getEpisodeCodeSetLinks();
		List<BuiltInParameterCodeSetLink> codeSetLinks = new ArrayList<>();
		if (vitalParameterCodeSetLinks != null) {
			codeSetLinks.addAll(vitalParameterCodeSetLinks);
		}
		if (episodeCodeSetLinks != null) {
			codeSetLinks.addAll(episodeCodeSetLinks);
		}
		List<BuiltInParameterCodeSetLink> filteredCodeSetLinks;
		// Unlike addCodeSetLinksToModel, vital and episode links are filtered together as one
		// list. Null or empty last values are passed as an empty list.
		if (CollectionUtils.isNotEmpty(lastValues)) {
			filteredCodeSetLinks = FXParametersUtility.filterMostRecentUsedParameterCodeSetLinks(codeSetLinks, lastValues);
		} else {
			filteredCodeSetLinks = FXParametersUtility.filterMostRecentUsedParameterCodeSetLinks(codeSetLinks, Collections.emptyList());
		}
		setModel(FXParametersUtility.extendParameterGroupFromParameterCodeSetLinks(patient,
				I18NUtility.getMessage("parameters.panel.group.name"),
				filteredCodeSetLinks,
				contactParameterGroup, false, context.getUser().getConfidentiality(), getRecordLanguage()));
		if (isActive()) {
			// Receives the list as given, which may be empty.
			view.showLastParameterValues(lastValues);
		}
	}

	private void configureEditable(FXContact contact) {
		// Physio tenants never get an editable panel.
		if (context.isPhysioTenant()) {
			setViewEditable(false);
		} else if (contact != null && accessManager.hasAccess(createAccessAttributesForParameters)) {
			setViewEditable(contact.getCurrentSubContact() != null);
		} else {
			setViewEditable(false);
		}
	}

	private void updateWithLastValues(List<FXSubContactItem> lastParameterValues) {
		FXPatient patient = getPatient();
		// Without a patient, or with a null value list, nothing is rebuilt. With a contact the
		// contact's group is used; otherwise code-set links are added to the current model.
		if (patient != null) {
			FXContact contact = getContact();
			if (lastParameterValues != null) {
				if (contact != null) {
					updateToContactParameterGroup(contact, patient, lastParameterValues);
				} else {
					addCodeSetLinksToModel(getVitalParameterCodeSetLinks(), getEpisodeCodeSetLinks(), patient, lastParameterValues);
				}
			}
		}
	}

	/**
	 * systolic blood pressure must be equal or greater than diastolic blood pressure
	 */
	private boolean validate(List<FXParameterGroupEntry> fxParameterGroupEntries) {
		// Both entries are looked up by code among the entries passed in. A missing entry or a
		// blank value on either side skips the check and counts as valid.
		FXParameterGroupEntry systolicEntry = FXParametersUtility.findItemForCode(fxParameterGroupEntries,
				ParametersUtility.CODE_SYSTOLIC_BLOOD_PRESSURE);
		FXParameterGroupEntry diastolicEntry = FXParametersUtility.findItemForCode(fxParameterGroupEntries,
				ParametersUtility.CODE_DIASTOLIC_BLOOD_PRESSURE);
		FXResultValue systolicValue = systolicEntry == null ? null : (FXResultValue) systolicEntry.getEntry();
		FXResultValue diastolicValue = diastolicEntry == null ? null : (FXResultValue) diastolicEntry.getEntry();
		boolean bloodPressureValid = true;
		if (systolicValue != null &&
				StringUtils.isNotBlank(systolicValue.getValue()) &&
				diastolicValue != null &&
				StringUtils.isNotBlank(diastolicValue.getValue())) {
			// Both values are parsed as ints; text that is not an integer makes Integer.parseInt
			// throw. Example: 120 and 80 pass, 80 and 120 fail.
			bloodPressureValid =
					Integer.parseInt(systolicValue.getValue())
							>= Integer.parseInt(diastolicValue.getValue());

			// Called on every checked pair, so the flag is also cleared on the systolic entry when
			// the pair is valid.
			view.setErrorMessage(!bloodPressureValid, systolicEntry, "validation.error.systolicblood");
		}
		return bloodPressureValid;
	}

	private boolean isCreateContactBusy() {
		return createContactBusy;
	}

	@Override
	public void setCreateContactBusy(boolean createContactBusy) {
		// Stored so that activate can replay it into the view.
		this.createContactBusy = createContactBusy;
		if (isActive()) {
			view.setCreateContactBusy(createContactBusy);
		}
	}
}
