/*
 * Runs the care plan part of an OKIDO contact on top of AbstractOKIDOControllerImpl, which
 * receives the CARE_PLAN type. activate logs a tracking event, pushes the language, type and
 * contact model to the view, attaches the view, and then supplies the physio treatment list. The
 * list is fetched once, sorted by description in the record language, and reused on later
 * activations through the physioTreatments field. deactivate detaches the view and clears its
 * model, but keeps the cached list.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.OKIDOCarePlanController;
import be.seldetor.emr.client.controller.OKIDOCarePlanControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.matomo.MatomoTrackingService;
import be.seldetor.emr.client.utils.LookupEntityUtils;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.OKIDOCarePlanView;
import be.seldetor.emr.client.view.OKIDOCarePlanViewListener;
import be.seldetor.emr.common.enums.medical.OKIDOSubType;
import be.seldetor.emr.common.enums.medical.OKIDOType;
import be.seldetor.emr.common.lookup.PhysioTreatment;
import be.seldetor.emr.dto.javafx.FXSubContact;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

/**
 * Implementation of {@link AbstractOKIDOControllerImpl} for care plan OKIDO: purpose, notes and
 * treatment rules, the treatments being chosen from the physio treatment lookup list.
 */
public class OKIDOCarePlanControllerImpl
		extends
		AbstractOKIDOControllerImpl<OKIDOCarePlanControllerListener, OKIDOCarePlanViewListener>
		implements OKIDOCarePlanController, OKIDOCarePlanViewListener {

	private final OKIDOCarePlanView okidoCarePlanView;

	/**
	 * Kept after the first load so later activations push the cached list instead of fetching
	 * again.
	 */
	private List<PhysioTreatment> physioTreatments;

	@Inject
	public OKIDOCarePlanControllerImpl(final Injector injector,
			final LocalContext context, final Dialogs dialogs,
			final OKIDOCarePlanView okidoCarePlanView) {
		super(injector, context, dialogs, okidoCarePlanView, OKIDOType.CARE_PLAN);

		this.okidoCarePlanView = okidoCarePlanView;
	}

	@Override
	public void activate() {
		super.activate();

		injector.getInstance(MatomoTrackingService.class).trackOKIDOOpened(
				getOkidoType());

		// Passes the stored disable flag on as the view is shown, and deactivate resets it to
		// false.
		updateViewDisable(isViewDisable());

		okidoCarePlanView.setRecordLanguage(getRecordLanguage());
		okidoCarePlanView.setOkidoType(getOkidoType());
		okidoCarePlanView.setModel(getModel());
		okidoCarePlanView.addListener(this);
		okidoCarePlanView.attach();

		// Runs after attach, so a cached list goes straight into the attached view.
		loadLookupData();
	}

	@Override
	public void deactivate() {
		okidoCarePlanView.detach();
		okidoCarePlanView.removeListener(this);

		okidoCarePlanView.setModel(null);

		updateViewDisable(false);

		super.deactivate();
	}

	@Override
	protected void addOKIDORules(final FXSubContact subContact) {
		// Purpose
		createOKIDORule(subContact, OKIDOSubType.PURPOSE);

		// Notes
		createOKIDORule(subContact, OKIDOSubType.NOTES);

		// Treatment
		createOKIDORule(subContact, OKIDOSubType.TREATMENT);
	}

	@Override
	protected void clear() {
		// Do nothing
	}

	private void loadLookupData() {
		final List<PhysioTreatment> physioTreatments = getPhysioTreatments();

		// An empty list is treated like null. If the lookup returns no treatments, every
		// activation asks the service again.
		if (CollectionUtils.isEmpty(physioTreatments)) {
			// Load physio treatments (lazy loading)
			doAsync(() -> new ArrayList<>(injector
					.getInstance(LookupService.class)
					.findAllPhysioTreatments()),
					response -> {
						// Sorting uses the record language at the time the response arrives, not
						// when the request was made.
						response.sort(LookupEntityUtils
								.getDescriptionLookupEntityComparator(getRecordLanguage()));

						// Stores the sorted list and passes it to the view only if the controller
						// is still active.
						setPhysioTreatments(response);
					});
		} else {
			// Reuses the list fetched earlier without calling the service again.
			okidoCarePlanView.setPhysioTreatments(physioTreatments);
		}
	}

	private List<PhysioTreatment> getPhysioTreatments() {
		return physioTreatments;
	}

	private void setPhysioTreatments(final List<PhysioTreatment> physioTreatments) {
		this.physioTreatments = physioTreatments;

		// When the response arrives after deactivation, the list is still cached for the next
		// activation.
		if (isActive()) {
			okidoCarePlanView.setPhysioTreatments(physioTreatments);
		}
	}
}
