/*
 * Controls the ChadsVasc popup: it loads a parameter code set, builds and prefills a parameter
 * group for the patient, and keeps a total score and a mapped percentage in step with the user's
 * edits. On activate, the stored patient, view model and total entry are pushed into the view, and
 * the code set is looked up asynchronously once and then cached. Each value change recomputes the
 * total and asks ChadsVascCalculator for a warning. Saving writes patient and episode changes in a
 * background task and hands the model to listeners. Fields are the source of truth, and setters
 * forward to the view only while the controller is active.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.ChadsVascCalculationPopupController;
import be.seldetor.emr.client.controller.ChadsVascCalculationPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.EpisodeService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.PatientService;
import be.seldetor.emr.client.utils.ChadsVascCalculator;
import be.seldetor.emr.client.utils.FXParametersUtility;
import be.seldetor.emr.client.view.ChadsVascCalculationPopupView;
import be.seldetor.emr.client.view.ChadsVascCalculationPopupViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.lookup.BuiltInParameterCodeSetLink;
import be.seldetor.emr.common.lookup.ResultEnumValue;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXResultValue;

import com.google.inject.Inject;
import com.google.inject.Injector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;

public class ChadsVascCalculationPopupControllerImpl
		extends ControllerWithListenersImpl<ChadsVascCalculationPopupControllerListener>
		implements ChadsVascCalculationPopupController, ChadsVascCalculationPopupViewListener {

	private final ChadsVascCalculationPopupView view;
	private final ChadsVascCalculator chadsVascCalculator;

	/**
	 * Last computed total and its mapped percentage, kept here and also pushed to the view while
	 * active.
	 */
	int totalScore;
	double percentage;

	private FXParameterGroupEntry chadsVascParameter;
	private FXParameterGroup model;
	/**
	 * Model entries whose code appears among the loaded code set links; this is empty until the
	 * links are loaded.
	 */
	private List<FXParameterGroupEntry> viewModel;
	private FXPatient patient;
	/**
	 * Cached lookup result; once it is non-empty, loadParametersSets skips the lookup on later
	 * activations.
	 */
	private List<BuiltInParameterCodeSetLink> chadsVascCodeSetLinks;
	private boolean viewDisable;

	@Inject
	public ChadsVascCalculationPopupControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs,
			final ChadsVascCalculationPopupView view, final ChadsVascCalculator chadsVascCalculator) {
		super(injector, context, dialogs, view);
		this.view = view;
		this.chadsVascCalculator = chadsVascCalculator;
	}

	@Override
	public void activate() {
		super.activate();

		// Re-applies the stored flag now that the controller is active, because setViewDisable
		// calls updateViewDisable only while active.
		setViewDisable(isViewDisable());
		view.setPatient(getPatient());
		view.setModel(getViewModel());
		view.setChadsVascParameter(getChadsVascParameter());
		view.addListener(this);
		view.attach();
		// Loading comes last, after the stored state is in the view; its results then reach the
		// view through the isActive-guarded setters.
		loadParametersSets();
	}

	@Override
	public void deactivate() {
		view.detach();
		view.removeListener(this);
		view.setChadsVascParameter(null);
		view.setModel(null);
		view.setPatient(null);
		// Called before super.deactivate, so the cleared flag is the one the next activate
		// re-applies.
		setViewDisable(false);
		super.deactivate();
	}

	@Override
	public void onCancel() {
		listeners.forEach(l -> l.onCancel());
	}

	@Override
	public void onSave() {
		// onCalculationSave is raised right after the update is handed to doAsync, with the same
		// model instance the task reads.
		updatePatientRecordData();
		listeners.forEach(l -> l.onCalculationSave(getModel()));
	}

	@Override
	public boolean isViewDisable() {
		return viewDisable;
	}

	@Override
	public void setViewDisable(final boolean viewDisable) {
		this.viewDisable = viewDisable;
		if (isActive()) {
			updateViewDisable(viewDisable);
		}
	}

	@Override
	public void onValueChanged(final FXResultValue resultValue) {
		// The total comes first, then only the changed value's warning; a null warning causes no
		// call, so this controller never clears a warning.
		updateTotalsAndPercentage();

		FXPatient patient = getPatient();
		Pair<Long, String> warning = chadsVascCalculator.getWarning(resultValue, patient, getActiveEpisodes(patient));
		if (warning != null) {
			setWarning(warning.getLeft(), warning.getRight());
		}
	}

	/**
	 * Sums, over every model entry, the scores of the result enum values whose code string equals
	 * the entry's current value, skipping null scores. Example: entries set to enums scored 1, 2
	 * and 0 give 3. Every entry is cast to FXResultValue, so the group must hold only result
	 * values.
	 */
	protected int calculateTotals() {
		FXParameterGroup parameterGroup = getModel();
		return parameterGroup.getParameterGroupEntries().stream()
				.map(pge -> (FXResultValue) pge.getEntry())
				.mapToInt(entry -> entry
						.getResultCode()
						.getResultEnumValues()
						.stream()
						.filter(resultEnumValue -> StringUtils.equals(resultEnumValue.getResultEnumCode().toString(), entry.getValue()))
						.map(ResultEnumValue::getScore)
						.filter(Objects::nonNull)
						.mapToInt(Integer::intValue).sum())
				.sum();
	}

	/**
	 * Maps a total to a fixed percentage for totals 0 to 9; for example, a total of 3 yields 3.2,
	 * and any total outside 0..9, including a negative one, yields 0.
	 */
	protected double calculatePercentage(final int totalScore) {
		switch (totalScore) {
			case 0:
				return 0.2;
			case 1:
				return 0.6;
			case 2:
				return 2.2;
			case 3:
				return 3.2;
			case 4:
				return 4.8;
			case 5:
				return 7.2;
			case 6:
				return 9.7;
			case 7:
				return 11.2;
			case 8:
				return 10.8;
			case 9:
				return 12.2;
			default:
				return 0;
		}
	}

	/**
	 * Returns the first entry whose result code id is 9835, skipping entries without a result
	 * code, and as a side effect resets its value to "0". It returns null for a null group or when
	 * nothing matches.
	 */
	private FXParameterGroupEntry getChadsVascTotalParameter(final FXParameterGroup parameterGroup) {
		if (parameterGroup == null) {
			return null;
		}

		FXParameterGroupEntry chadsVascTotalParameter = parameterGroup.getParameterGroupEntries().stream()
				.filter(e -> e.getEntry().getResultCode() != null)
				.filter(e -> Objects.equals(9835L, e.getEntry().getResultCode().getId()))
				.findFirst().orElse(null);

		if (chadsVascTotalParameter != null) {
			((FXResultValue) chadsVascTotalParameter.getEntry()).setValue("0");
		}

		return chadsVascTotalParameter;
	}

	private void updatePatientRecordData() {
		FXParameterGroup model = getModel();
		// The episodes and patient are cloned before the task starts, so the background work
		// updates copies; the model is passed uncloned.
		List<FXEpisode> activeEpisodes = getActiveEpisodes(getPatient()).stream().map(e -> e.clone()).collect(Collectors.toList());
		FXPatient patient = getPatient().clone();

		doAsync(() -> {
			chadsVascCalculator.updatePatientRecordData(patient, model, activeEpisodes);
			// Only episodes the calculator marked dirty are sent to EpisodeService.
			activeEpisodes.forEach(e -> {
				if (Boolean.TRUE.equals(e.dirtyProperty().getValue())) {
					injector.getInstance(EpisodeService.class).update(e);
				}
			});

			// Listeners are told once, from inside the task, if any episode was dirty.
			if (activeEpisodes.stream().anyMatch(e -> Boolean.TRUE.equals(e.dirtyProperty().getValue()))) {
				listeners.forEach(l -> l.onEpisodeChanged());
			}

			// The patient update's result becomes the task's result.
			return injector.getInstance(PatientService.class).update(patient);
		});

	}

	private void loadParametersSets() {
		// Patient, episodes and model are read now, so the callback uses these values even if the
		// fields change meanwhile.
		FXPatient patient = getPatient();
		List<FXEpisode> activeEpisodes = getActiveEpisodes(patient);
		FXParameterGroup model = getModel();

		if (CollectionUtils.isEmpty(getChadsVascCodeSetLinks())) {
			boolean isFrench = context.getPatientContext(patient).getRecordLanguage() == Language.FR;
			// The record language picks the parameter set: French records use one set id, and all
			// other languages use the other.
			long chadsVascSetId = isFrench ? 122L : 121L;

			// The view stays disabled until the lookup succeeds; only the success callback
			// re-enables it.
			setViewDisable(true);
			doAsync(
					() -> {
						return injector.getInstance(LookupService.class)
								.findByParameterSetID(chadsVascSetId);
					},
					chadsVascCodeSetLinks -> {
						setViewDisable(false);
						setChadsVascCodeSetLinks(chadsVascCodeSetLinks);
						updateModelAndView(patient, activeEpisodes, model, chadsVascCodeSetLinks);
					});
		}
		else {
			updateModelAndView(patient, activeEpisodes, model, getChadsVascCodeSetLinks());
		}
	}

	private void updateModelAndView(final FXPatient patient, final List<FXEpisode> activeEpisodes, final FXParameterGroup model,
			final List<BuiltInParameterCodeSetLink> chadsVascCodeSetLinks) {
		// The returned group, not the argument, becomes the model.
		FXParameterGroup newModel = FXParametersUtility.extendParameterGroupFromParameterCodeSetLinks(
				patient, "", chadsVascCodeSetLinks,
				model, false,
				context.getUser().getConfidentiality(),
				patient.getRecordLanguage()
		);
		// Prefilling comes before setModel, so the view model and total entry are derived from the
		// prefilled values.
		chadsVascCalculator.prefillParameters(patient, newModel, activeEpisodes);
		setModel(newModel);
		// setModel reset the total entry to "0", so the total is recomputed here.
		updateTotalsAndPercentage();

		// After a load, every entry is checked for a warning; onValueChanged later checks only the
		// edited value.
		getModel().getParameterGroupEntries().forEach(pge -> {
			FXResultValue resultValue = (FXResultValue) pge.getEntry();
			Pair<Long, String> warning = chadsVascCalculator.getWarning(resultValue, patient, activeEpisodes);
			if (warning != null) {
				setWarning(warning.getLeft(), warning.getRight());
			}
		});
	}

	private List<FXEpisode> getActiveEpisodes(final FXPatient patient) {
		List<FXEpisode> episodes = context.getPatientContext(patient).getEpisodes();
		if (episodes == null) {
			// A missing episode list yields an empty list, so callers can stream the result
			// without null checks.
			return Collections.emptyList();
		}
		return episodes.stream().filter(e -> e.getStatus() == StatusType.ACTIVE).collect(Collectors.toList());

	}

	private List<FXParameterGroupEntry> getParametersFromCodeSetLinks(final FXParameterGroup parameterGroup,
			List<BuiltInParameterCodeSetLink> codeSetLinks) {
		// A null argument falls back to the cached links. setModel passes that same cached value,
		// so until the lookup finishes this returns an empty list and the view model stays empty.
		if (codeSetLinks == null) {
			List<BuiltInParameterCodeSetLink> balanceCodeSetLinks = getChadsVascCodeSetLinks();
			if (balanceCodeSetLinks == null) {
				return new ArrayList<FXParameterGroupEntry>();
			}

			codeSetLinks = balanceCodeSetLinks;
			setChadsVascCodeSetLinks(codeSetLinks);
		}

		// Keeps entries whose code is among the links' parameter code ids.
		List<Long> resultCodes = getResultCodes(codeSetLinks);
		return parameterGroup.getParameterGroupEntries().stream()
				.filter(pge -> resultCodes.contains(pge.getEntry().getCode()))
				.collect(Collectors.toList());
	}

	private List<FXParameterGroupEntry> getViewModel() {
		return viewModel;
	}

	private void setViewModel(final List<FXParameterGroupEntry> viewModel) {
		this.viewModel = viewModel;
		if (isActive()) {
			view.setModel(viewModel);
		}
	}

	private List<BuiltInParameterCodeSetLink> getChadsVascCodeSetLinks() {
		return chadsVascCodeSetLinks;
	}

	protected void setChadsVascCodeSetLinks(final List<BuiltInParameterCodeSetLink> chadsVascCodeSetLinks) {
		this.chadsVascCodeSetLinks = chadsVascCodeSetLinks;
	}

	private List<Long> getResultCodes(final List<BuiltInParameterCodeSetLink> codeSetLinks) {
		// Links without a parameter code contribute no id.
		return codeSetLinks.stream()
				.filter(codeSetLink -> codeSetLink.getParameterCode() != null)
				.map(codeSetLink -> codeSetLink.getParameterCode().getId())
				.collect(Collectors.toList());
	}

	private FXParameterGroup getModel() {
		return model;
	}

	@Override
	public void setModel(final FXParameterGroup model) {
		// The order matters: the view model and the total entry are both derived from the new
		// model, and finding the total entry resets its value to "0".
		this.model = model;
		setViewModel(getParametersFromCodeSetLinks(model, getChadsVascCodeSetLinks()));
		setChadsVascParameter(getChadsVascTotalParameter(model));
	}

	private FXPatient getPatient() {
		return patient;
	}

	@Override
	public void setPatient(final FXPatient patient) {
		this.patient = patient;
		if (isActive()) {
			view.setPatient(patient);
		}
	}

	private FXParameterGroupEntry getChadsVascParameter() {
		return chadsVascParameter;
	}

	private void setChadsVascParameter(final FXParameterGroupEntry chadsVascParameter) {
		this.chadsVascParameter = chadsVascParameter;
		if (isActive()) {
			view.setChadsVascParameter(chadsVascParameter);
		}
	}

	private void updateTotalsAndPercentage() {
		FXParameterGroupEntry chadsVasParameter = getChadsVascParameter();
		// Without a total entry nothing is computed, and the stored score and percentage keep
		// their old values.
		if (chadsVasParameter != null) {
			int totalScore = calculateTotals();
			double percentage = calculatePercentage(totalScore);

			FXResultValue resultValue = (FXResultValue) chadsVasParameter.getEntry();
			// The total is written back into the total entry as text, for example "3".
			resultValue.setValue(String.valueOf(totalScore));

			setTotalScore(totalScore);
			setPercentage(percentage);
		}
	}

	/**
	 * Warnings are dropped, not queued, while the controller is inactive.
	 */
	private void setWarning(final long parameterCodeId, final String warningLookupKey) {
		if (isActive()) {
			view.setWarnings(parameterCodeId, warningLookupKey);
		}

	}

	private void setTotalScore(final int totalScore) {
		this.totalScore = totalScore;
		if (isActive()) {
			view.setCurrentScore(totalScore);
		}
	}

	private void setPercentage(final double percentage) {
		this.percentage = percentage;
		if (isActive()) {
			view.setCurrentPercentage(percentage);
		}
	}

}
