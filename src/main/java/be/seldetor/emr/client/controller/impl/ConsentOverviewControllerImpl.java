/*
 * Loads, filters and displays a patient's consents, and carries out printing, deletion and
 * confidentiality updates on them. The full list is cached in consents, and the view model is
 * either that list or a copy filtered by the consent value type last clicked. Reloads go through
 * ConsentService via doAsync and are deferred with the mustRefreshData flag until the controller
 * is active. Selection state, the clicked filter and the record language are kept across
 * deactivation and pushed back to the view on activate. Edits and deletions are reported to
 * listeners.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.concurrent.CallResponse;
import be.seldetor.emr.client.controller.ConsentOverviewController;
import be.seldetor.emr.client.controller.ConsentOverviewControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.ConsentService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.ConsentOverview;
import be.seldetor.emr.client.view.ConsentOverviewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.SelectionState;
import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ConsentValueType;
import be.seldetor.emr.dto.javafx.FXConsent;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ObjectUtils;

public class ConsentOverviewControllerImpl
		extends ControllerWithListenersImpl<ConsentOverviewControllerListener>
		implements ConsentOverviewController,
		ConsentOverviewListener {
	protected final ConsentOverview consentOverview;
	protected final PDFCreationService pdfCreationService;
	protected final SubContactBehaviourHelper subContactBehaviourHelper;
	protected final LookupService lookupService;
	private final HostServicesDelegate hostServiceDelegate;
	private FXPatient patient;
	/**
	 * Full, unfiltered list from the last load; it stays null until the first load completes, and
	 * updateItem changes it in place.
	 */
	private List<FXConsent> consents;
	/**
	 * Pending-refresh flag: set by refreshConsents(true) or setMustRefresh, and cleared once a
	 * load is attempted while active.
	 */
	private boolean mustRefreshData;
	private Language recordLanguage;
	private ConsentValueType clickedConsentValue;
	private SelectionState selectionState;

	@Inject
	public ConsentOverviewControllerImpl(final Injector injector,
			final LocalContext context,
			final Dialogs dialogs,
			final ConsentOverview consentOverview,
			final PDFCreationService pdfCreationService,
			final SubContactBehaviourHelper subContactBehaviourHelper,
			final HostServicesDelegate hostServiceDelegate,
			final LookupService lookupService) {
		super(injector, context, dialogs, consentOverview);
		this.consentOverview = consentOverview;
		this.pdfCreationService = pdfCreationService;
		this.subContactBehaviourHelper = subContactBehaviourHelper;
		this.hostServiceDelegate = hostServiceDelegate;
		this.lookupService = lookupService;
	}

	@Override
	public void activate() {
		super.activate();
		updateViewDisable(isViewDisable());
		initLookupData();
		consentOverview.setRecordLanguage(getRecordLanguage());
		consentOverview.setConfidentialities(FXApplicationUtility
				.getConfidentialities(context.getUserRoles(), context.isMainLocalContext()));
		consentOverview.setPatient(getPatient());
		// The model is first built from the cached list and the remembered filter. The final
		// refreshConsents(false) then reloads only if a refresh is pending, for example after
		// setMustRefresh(true) was called while inactive.
		consentOverview.setModel(getFilteredConsents(getClickedConsentValue(), true));
		consentOverview.setClickedConsentValue(getClickedConsentValue());
		if (getSelectionState() != null) {
			consentOverview.setSelectionState(getSelectionState());
		}
		consentOverview.addListener(this);
		consentOverview.attach();
		refreshConsents(false);
	}

	@Override
	public void deactivate() {
		consentOverview.detach();
		consentOverview.removeListener(this);
		// The selection is read after the listener is removed but before the model is cleared, and
		// is restored on the next activate.
		setSelectionState(consentOverview.getSelectionState());
		consentOverview.setModel(null);
		consentOverview.setPatient(null);
		consentOverview.setClickedConsentValue(null);
		updateViewDisable(false);
		super.deactivate();
	}

	public FXPatient getPatient() {
		return patient;
	}

	@Override
	public void setPatient(final FXPatient patient) {
		this.patient = patient;
		if (isActive()) {
			consentOverview.setPatient(patient);
		}
		if (patient != null) {
			// The record language follows the patient's context; a null patient leaves the
			// previous language in place.
			setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
		}
	}

	@Override
	public void onConsentEdit(final FXConsent consent) {
		for (ConsentOverviewControllerListener listener : listeners) {
			listener.onConsentEdit(consent);
		}
	}

	public List<FXConsent> getConsents() {
		return consents;
	}

	public void setConsents(final List<FXConsent> consents) {
		this.consents = consents;
		ConsentValueType consentValue = getClickedConsentValue();
		if (isActive()) {
			List<FXConsent> consentList = getFilteredConsents(consentValue, true);
			consentOverview.setModel(consentList);
		}
	}

	@Override
	public void refreshConsents(final boolean mustRefresh) {
		// The flag accumulates, so a false argument never clears a pending request. Example:
		// setMustRefresh(true) while inactive leaves the flag true, so the refreshConsents(false)
		// in activate still starts a load.
		mustRefreshData |= mustRefresh;
		if (mustRefreshData && isActive()) {
			FXPatient patient = getPatient();
			if (patient != null) {
				// The view is disabled for the load and re-enabled in the callback, which also
				// replaces the cached list and the model.
				setViewDisable(true);
				doAsync(() -> injector.getInstance(ConsentService.class).findByPatient(patient),
						(consents) -> {
							setViewDisable(false);
							setConsents(consents);
						});
			}
			// The flag is cleared whenever a load is attempted while active, including when no
			// patient is set.
			mustRefreshData = false;
		}
	}

	@Override
	public void onConsentValueTypeClicked(final ConsentValueType type, final boolean selected) {
		setViewDisable(false);
		// Deselecting clears the stored filter, so later loads through setConsents show the full
		// list.
		clickedConsentValue = selected ? type : null;
		List<FXConsent> consentList = getFilteredConsents(type, selected);
		consentOverview.setModel(consentList);
	}

	@Override
	public void onPrintOverview() {
		setViewDisable(true);
		// The PDF is built from the full cached list, not the filtered model, and the resulting
		// file is opened through hostServiceDelegate.
		List<FXConsent> consents = getConsents();
		FXPatient patient = getPatient();
		doAsync(() -> pdfCreationService.createConsents(consents, patient), (file) -> {
			setViewDisable(false);
			hostServiceDelegate.showDocument(file);
		});
	}

	@Override
	public void updateItem(final FXConsent consent) {
		if (getConsents() != null) {
			for (Iterator<FXConsent> it = getConsents().iterator(); it.hasNext();) {
				FXConsent item = it.next();
				// Items are matched by origId with a null-tolerant comparison, so every older copy
				// is removed and the new one goes to the top. Before the first load, when the list
				// is null, nothing happens.
				if (ObjectUtils.equals(item.getOrigId(), consent.getOrigId())) {
					it.remove();
				}
			}
			getConsents().add(0, consent);
			if (isActive()) {
				consentOverview.setModel(getConsents());
			}
		}
	}

	@Override
	public void onEditShortcutPressed() {
		if (consentOverview.getSelectedRecord() != null) {
			for (ConsentOverviewControllerListener listener : listeners) {
				listener.onConsentEdit(consentOverview.getSelectedRecord());
			}
		}
	}

	@Override
	public void delete() {
		consentOverview.delete();
	}

	@Override
	public void onDeleteConsent(final List<FXConsent> consents) {
		// Deletion happens only after the user confirms in the record's language; any result other
		// than OK just re-enables the view.
		dialogs.messageKey("social.assent.overview.delete.confirmation", null, getRecordLanguage(), true,
				new CallResponse<Dialogs.DialogResult>() {

					@Override
					public void response(final Dialogs.DialogResult value) {
						switch (value) {
							case OK:
								// The consents are copied so that removing each one after its
								// delete does not alter the list that was passed in.
								List<FXConsent> consentsToDelete = new ArrayList<>(consents);
								doAsync(new Callable<Void>() {

									@Override
									public Void call() {
										for (Iterator<FXConsent> iterator = consentsToDelete.iterator(); iterator
												.hasNext();) {
											FXConsent consent = subContactBehaviourHelper
													.linkHiddenSubContact(iterator.next(), null);
											injector.getInstance(ConsentService.class).delete(consent);
											iterator.remove();
										}
										return null;
									}
								}, response -> {
									// Listeners are told once, after the whole batch, via
									// onConsentDeleted; the list itself is not reloaded here.
									setViewDisable(false);
									for (ConsentOverviewControllerListener listener : listeners) {
										listener.onConsentDeleted();
									}
								});
								break;
							default:
								setViewDisable(false);
								break;
						}

					}
				});
	}

	@Override
	public void onUpdateConfidentiality(final FXConsent consent) {
		doAsync(new Callable<FXConsent>() {
			@Override
			public FXConsent call() {
				// After the update, the whole list is force-reloaded instead of the returned
				// consent being patched into it.
				subContactBehaviourHelper.linkHiddenSubContact(consent, null);
				return injector.getInstance(ConsentService.class).update(consent);
			}
		}, new CallResponse<FXConsent>() {

			@Override
			public void response(final FXConsent value) {
				refreshConsents(true);
			}
		});
	}

	@Override
	public void setMustRefresh(final boolean mustRefresh) {
		// This overwrites the flag, so unlike refreshConsents it can also cancel a pending reload.
		this.mustRefreshData = mustRefresh;
	}

	public ConsentValueType getClickedConsentValue() {
		return clickedConsentValue;
	}

	public SelectionState getSelectionState() {
		return selectionState;
	}

	public void setSelectionState(final SelectionState selectionState) {
		this.selectionState = selectionState;
	}

	protected Language getRecordLanguage() {
		return recordLanguage;
	}

	protected void setRecordLanguage(final Language recordLanguage) {
		this.recordLanguage = recordLanguage;
		if (isActive()) {
			consentOverview.setRecordLanguage(recordLanguage);
		}
	}

	private void initLookupData() {
		if (getPatient() != null) {
			// Sub-type lookups are requested only when a patient is set, and the result is dropped
			// if the controller was deactivated in the meantime.
			doAsync(() -> lookupService.getCompleteCodedConsentSubTypeList(),
					(codedConsentSubTypes) -> {
						if (isActive()) {
							consentOverview.setCodedConsentSubTypes(codedConsentSubTypes);
						}
					});
		}
	}

	private List<FXConsent> getFilteredConsents(final ConsentValueType type, final boolean selected) {
		List<FXConsent> consentList = getConsents();
		// Example: type X with selected true yields a new list of the consents whose value is X. A
		// null type, selected false or a missing list returns the cached list itself, which may be
		// null.
		if (type != null && selected && consentList != null) {
			return consentList.stream().filter(consent -> consent.getValue() == type).collect(Collectors.toList());
		} else {
			return consentList;
		}
	}

}
