/*
 * Runs the closure OKIDO screen. activate hands the closure view the record language, type and
 * model, registers this controller as its listener, attaches the view and then fills its
 * closure-reason and treatment choices. Those two lookup lists are cached in fields. When a list
 * is missing or empty it is fetched asynchronously, sorted by description in the record language
 * and pushed to the view through its setter. A reason picked in the view is written into the
 * REASON rule of the current sub-contact. deactivate undoes activate's wiring in reverse order but
 * keeps the cached lists.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.OKIDOClosureController;
import be.seldetor.emr.client.controller.OKIDOClosureControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.matomo.MatomoTrackingService;
import be.seldetor.emr.client.utils.LookupEntityUtils;
import be.seldetor.emr.client.utils.OKIDORuleUtils;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.OKIDOClosureView;
import be.seldetor.emr.client.view.OKIDOClosureViewListener;
import be.seldetor.emr.common.enums.medical.OKIDOSubType;
import be.seldetor.emr.common.enums.medical.OKIDOType;
import be.seldetor.emr.common.lookup.PhysioClosure;
import be.seldetor.emr.common.lookup.PhysioTreatment;
import be.seldetor.emr.dto.javafx.FXOKIDORule;
import be.seldetor.emr.dto.javafx.FXSubContact;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

/**
 * Implementation of {@link AbstractOKIDOControllerImpl} for closure OKIDO: reason, participation,
 * treatment and agreements rules. The reason is chosen from the physio closure lookup list and the
 * treatments from the physio treatment lookup list.
 */
public class OKIDOClosureControllerImpl
		extends
		AbstractOKIDOControllerImpl<OKIDOClosureControllerListener, OKIDOClosureViewListener>
		implements OKIDOClosureController, OKIDOClosureViewListener {

	private final OKIDOClosureView okidoClosureView;

	private List<PhysioClosure> physioClosures;
	private List<PhysioTreatment> physioTreatments;

	@Inject
	public OKIDOClosureControllerImpl(final Injector injector,
			final LocalContext context, final Dialogs dialogs,
			final OKIDOClosureView okidoClosureView) {
		super(injector, context, dialogs, okidoClosureView, OKIDOType.CLOSURE);

		// The base class receives the view too; this typed copy is kept for the closure-only calls
		// such as the lookup setters.
		this.okidoClosureView = okidoClosureView;
	}

	@Override
	public void activate() {
		super.activate();

		injector.getInstance(MatomoTrackingService.class).trackOKIDOOpened(
				getOkidoType());

		// The disabled state is applied before the view is attached, and deactivate sets it back
		// to false so it is not left behind.
		updateViewDisable(isViewDisable());

		okidoClosureView.setRecordLanguage(getRecordLanguage());
		okidoClosureView.setOkidoType(getOkidoType());
		okidoClosureView.setModel(getModel());
		// The listener is registered before attach, so reason changes made once the view is shown
		// reach onReasonValueChanged.
		okidoClosureView.addListener(this);
		okidoClosureView.attach();

		loadLookupData();
	}

	@Override
	public void deactivate() {
		// The view is detached and stops calling this controller before its model is cleared, the
		// reverse of activate.
		okidoClosureView.detach();
		okidoClosureView.removeListener(this);

		okidoClosureView.setModel(null);

		updateViewDisable(false);

		super.deactivate();
	}

	@Override
	protected void addOKIDORules(final FXSubContact subContact) {
		// Reason
		createOKIDORule(subContact, OKIDOSubType.REASON);

		// Participation
		createOKIDORule(subContact, OKIDOSubType.PARTICIPATION);

		// Treatment
		createOKIDORule(subContact, OKIDOSubType.TREATMENT);

		// Agreements
		createOKIDORule(subContact, OKIDOSubType.AGREEMENTS);
	}

	/**
	 * The cached lookup lists are not reset here, so they survive for later activations.
	 */
	@Override
	protected void clear() {
		// Do nothing
	}

	@Override
	public void onReasonValueChanged(final PhysioClosure physioClosure) {
		// Takes the REASON rule that addOKIDORules created on the model's current sub-contact.
		final FXOKIDORule okidoReason = OKIDORuleUtils.findOKIDORule(
				getModel().getCurrentSubContact(), OKIDOType.CLOSURE, OKIDOSubType.REASON);

		// A selected closure sets the reason's code and its description in the record language.
		// Null clears the code and sets the text to an empty string.
		if (physioClosure != null) {
			okidoReason.setCode(physioClosure.getCode());
			okidoReason.setFreeTextContent(physioClosure
					.getDescription(getRecordLanguage()));
		} else {
			okidoReason.setCode(null);
			okidoReason.setFreeTextContent("");
		}
	}

	private void loadLookupData() {
		final List<PhysioClosure> physioClosures = getPhysioClosures();

		// An empty list counts as not loaded, so an empty answer from the service is fetched again
		// on the next activation.
		if (CollectionUtils.isEmpty(physioClosures)) {
			// Load physio closures (lazy loading)
			doAsync(() -> new ArrayList<>(injector
					.getInstance(LookupService.class)
					.findAllPhysioClosures()),
					response -> {
						// The service result was copied into an ArrayList so it can be sorted in
						// place without touching the service's own collection.
						response.sort(LookupEntityUtils
								.getDescriptionLookupEntityComparator(getRecordLanguage()));

						setPhysioClosures(response);
					});
		} else {
			okidoClosureView.setPhysioClosures(physioClosures);
		}

		final List<PhysioTreatment> physioTreatments = getPhysioTreatments();

		if (CollectionUtils.isEmpty(physioTreatments)) {
			// Load physio treatments (lazy loading)
			doAsync(() -> new ArrayList<>(injector
					.getInstance(LookupService.class)
					.findAllPhysioTreatments()),
					response -> {
						response.sort(LookupEntityUtils
								.getDescriptionLookupEntityComparator(getRecordLanguage()));

						setPhysioTreatments(response);
					});
		} else {
			okidoClosureView.setPhysioTreatments(physioTreatments);
		}
	}

	private List<PhysioClosure> getPhysioClosures() {
		return physioClosures;
	}

	private void setPhysioClosures(final List<PhysioClosure> physioClosures) {
		this.physioClosures = physioClosures;

		// A response that arrives after deactivate is only cached, and the next activation shows
		// it through the cached-list branch of loadLookupData.
		if (isActive()) {
			okidoClosureView.setPhysioClosures(physioClosures);
		}
	}

	private List<PhysioTreatment> getPhysioTreatments() {
		return physioTreatments;
	}

	private void setPhysioTreatments(final List<PhysioTreatment> physioTreatments) {
		this.physioTreatments = physioTreatments;

		if (isActive()) {
			okidoClosureView.setPhysioTreatments(physioTreatments);
		}
	}
}
