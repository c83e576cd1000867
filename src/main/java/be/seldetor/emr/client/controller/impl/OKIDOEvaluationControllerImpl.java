/*
 * Drives the evaluation OKIDO screen. Each sub contact gets evaluation, conclusion and notes rules
 * plus functional rules. Choosing a physio evaluation copies its code and record-language
 * description into the conclusion rule. Letters are turned into PDFs that are opened one by one
 * while the view is disabled. Parameter groups with default entries are reused or created before
 * listeners are asked to open them. The physio evaluation list is fetched lazily on first
 * activation and cached for later ones.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.OKIDOEvaluationController;
import be.seldetor.emr.client.controller.OKIDOEvaluationControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.matomo.MatomoTrackingService;
import be.seldetor.emr.client.utils.FXParametersUtility;
import be.seldetor.emr.client.utils.LookupEntityUtils;
import be.seldetor.emr.client.utils.OKIDORuleUtils;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.OKIDOEvaluationView;
import be.seldetor.emr.client.view.OKIDOEvaluationViewListener;
import be.seldetor.emr.common.enums.medical.OKIDOSubType;
import be.seldetor.emr.common.enums.medical.OKIDOType;
import be.seldetor.emr.common.lookup.PhysioEvaluation;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXOKIDORule;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.io.File;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

/**
 * Implementation of {@link AbstractOKIDOControllerImpl} for evaluation OKIDO.
 */
public class OKIDOEvaluationControllerImpl
		extends
		AbstractOKIDOControllerImpl<OKIDOEvaluationControllerListener, OKIDOEvaluationViewListener>
		implements OKIDOEvaluationController, OKIDOEvaluationViewListener {

	private final OKIDOEvaluationView okidoEvaluationView;
	private final PDFCreationService pdfCreationService;
	private final HostServicesDelegate hostServicesDelegate;
	
	/**
	 * Kept after the first load so later activations push the cached list instead of fetching
	 * again.
	 */
	private List<PhysioEvaluation> physioEvaluations;

	@Inject
	public OKIDOEvaluationControllerImpl(final Injector injector,
			final LocalContext context, final Dialogs dialogs,
			final OKIDOEvaluationView okidoEvaluationView,
			final PDFCreationService pdfCreationService,
			final HostServicesDelegate hostServicesDelegate) {
		super(injector, context, dialogs, okidoEvaluationView,
				OKIDOType.EVALUATION);

		this.okidoEvaluationView = okidoEvaluationView;
		this.pdfCreationService = pdfCreationService;
		this.hostServicesDelegate = hostServicesDelegate;
	}

	@Override
	public void activate() {
		super.activate();

		injector.getInstance(MatomoTrackingService.class).trackOKIDOOpened(
				getOkidoType());

		updateViewDisable(isViewDisable());

		okidoEvaluationView .setRecordLanguage(getRecordLanguage());
		okidoEvaluationView .setOkidoType(getOkidoType());
		okidoEvaluationView .setModel(getModel());
		okidoEvaluationView .addListener(this);
		okidoEvaluationView .attach();

		loadLookupData();
	}

	@Override
	public void deactivate() {
		okidoEvaluationView .detach();
		okidoEvaluationView .removeListener(this);

		okidoEvaluationView .setModel(null);

		updateViewDisable(false);

		super.deactivate();
	}

	@Override
	protected void addOKIDORules(final FXSubContact subContact) {
		// Evaluation
		createOKIDORule(subContact, OKIDOSubType.EVALUATION);

		// Conclusion
		createOKIDORule(subContact, OKIDOSubType.CONCLUSION);
		
		// Notes
		createOKIDORule(subContact, OKIDOSubType.NOTES);
		
		// Functional rules
		addFunctionalRules(subContact);
	}

	@Override
	protected void clear() {
		// Do nothing
	}

	@Override
	public void onShowLetter(final FXLetter letter) {
		final FXPatient patient = letter.getPatient();
		
		// The view stays disabled while PDFs are created and opened, and is re-enabled in the
		// success callback.
		setViewDisable(true);
		
		doAsync(
				() -> {
					// PDF file for letter
					final List<File> pdfs = pdfCreationService
							.createDocument(letter, patient);

					// Every PDF returned for the letter is handed to the host services in turn.
					for (final File pdf : pdfs) {
						hostServicesDelegate.showDocument(pdf);
					}
					
					return null;
				},
				voidResponse -> {
					setViewDisable(false);
				});
	}

	@Override
	public void onTinettiPopup() {
		FXParameterGroup parameterGroup = FXParametersUtility
				.findParameterGroupWithDefaultEntries(getModel());

		// An existing group with default entries is reused. A new one takes the contact's
		// confidentiality, as in onParameterGroupCreate.
		if(parameterGroup == null) {
			parameterGroup = FXParametersUtility
					.createParameterGroupWithDefaultEntries(getModel(),
							getModel().getConfidentiality());
		}

		// An effectively final copy is needed because the lambda cannot capture the reassigned
		// variable.
		final FXParameterGroup finalParameterGroup = parameterGroup;
		listeners.forEach(l -> l.onOpenTinettiPopup(finalParameterGroup));
	}

	@Override 
	public void onParameterGroupCreate() {
		FXParameterGroup parameterGroup = FXParametersUtility
				.findParameterGroupWithDefaultEntries(getModel());
		
		if(parameterGroup == null) {
			parameterGroup = FXParametersUtility
					.createParameterGroupWithDefaultEntries(getModel(),
							getModel().getConfidentiality());
		}

		final FXParameterGroup finalParameterGroup = parameterGroup;
		listeners.forEach(l -> l.onOpenParameterGroup(finalParameterGroup));
	}

	@Override
	public void onConclusionChanged(final PhysioEvaluation physioEvaluation) {
		final FXOKIDORule okidoConclusion = OKIDORuleUtils.findOKIDORule(
				getModel().getCurrentSubContact(), OKIDOType.EVALUATION, OKIDOSubType.CONCLUSION);
		
		// A selected evaluation sets the conclusion's code and its description in the record
		// language. Null clears the code and sets the text to an empty string.
		if (physioEvaluation != null) {
			okidoConclusion.setCode(physioEvaluation.getCode());
			okidoConclusion.setFreeTextContent(physioEvaluation
					.getDescription(getRecordLanguage()));
		} else {
			okidoConclusion.setCode(null);
			okidoConclusion.setFreeTextContent("");
		}
	}

	private void loadLookupData() {
		final List<PhysioEvaluation> physioEvaluations = getPhysioEvaluations();

		// A null or empty cache triggers a fetch. The result is sorted by description in the
		// record language, then cached and pushed.
		if (CollectionUtils.isEmpty(physioEvaluations)) {
			// Load physio evaluations (lazy loading)
			doAsync(() -> {
				return injector
						.getInstance(LookupService.class)
						.findAllPhysioEvaluations();
			}, response -> {
				response.sort(
						LookupEntityUtils
								.getDescriptionLookupEntityComparator(getRecordLanguage()));

				setPhysioEvaluations(response);
			});
		} else {
			okidoEvaluationView .setPhysioEvaluations(physioEvaluations);
		}
	}

	private List<PhysioEvaluation> getPhysioEvaluations() {
		return physioEvaluations;
	}

	/**
	 * The view receives the list only while active; otherwise it is only cached for the next
	 * activation.
	 */
	private void setPhysioEvaluations(
			final List<PhysioEvaluation> physioEvaluations) {
		this.physioEvaluations = physioEvaluations;
		
		if (isActive()) {
			okidoEvaluationView.setPhysioEvaluations(physioEvaluations);
		}
	}
}
