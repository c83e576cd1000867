/*
 * Shows a patient's vaccinations grouped by indication. It loads them through VaccinationService
 * in the background and builds one FXVaccinationOverviewData row per indication, then pushes those
 * rows, the patient and the record language into the view while the controller is active. User
 * actions coming from the view (delete, edit, confidentiality change, printing) run their service
 * calls through doAsync and then pass results to the registered listeners or reload the data.
 * Setters always store their state but only touch the view when active, and activate re-applies
 * that stored state, so values set while inactive appear on the next activation.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.VaccinationOverviewIndicationController;
import be.seldetor.emr.client.controller.VaccinationsOverviewControllerListener;
import be.seldetor.emr.client.controller.VaccinationsOverviewIndicationsControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.AddressService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.VaccinationService;
import be.seldetor.emr.client.utils.CustomBeVaccineDescription;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.utils.maskeddate.MaskedDateBinding;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.VaccinationOverviewIndicationView;
import be.seldetor.emr.client.view.VaccinationsOverviewIndicationsViewListeners;
import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXEntityUtils;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXVaccination;
import be.seldetor.emr.dto.javafx.FXVaccinationOverviewData;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.collections.CollectionUtils;

public class VaccinationOverviewIndicationControllerImpl extends ControllerWithListenersImpl<VaccinationsOverviewIndicationsControllerListener>
implements VaccinationOverviewIndicationController, VaccinationsOverviewIndicationsViewListeners,VaccinationsOverviewControllerListener {

	protected final VaccinationOverviewIndicationView indicationsView;
	protected final PDFCreationService pdfCreationService;
	protected final LookupService lookupService;
	protected final SubContactBehaviourHelper subContactBehaviourHelper;
	protected final HostServicesDelegate hostServicesDelegate;

	private FXPatient patient;
	/**
	 * Starts as an empty list so activate can hand the view a model before any load has finished;
	 * setVaccinations(null) later replaces it with null.
	 */
	private List<FXVaccinationOverviewData> vaccinationOverviewDataList =new ArrayList<>();
	private List<FXVaccination> vaccinations;
	/**
	 * Pending reload request: any refreshVaccinations(true, ...) call sets it, and it is cleared
	 * only once a load has started while active, so a request made while inactive is carried out
	 * by the next activate.
	 */
	private boolean mustRefreshData;

	private Language recordLanguage;

	/**
	 * Stored by setShowDeleted and passed along by every reload call in this class.
	 */
	private boolean showDeleted = false;

	@Inject
	public VaccinationOverviewIndicationControllerImpl(
			final Injector injector,
			final LocalContext context, 
			final Dialogs dialogs,
			final VaccinationOverviewIndicationView indicationsView,
			final PDFCreationService pDFCreationService, 
			final LookupService lookupService,
			final SubContactBehaviourHelper subContactBehaviourHelper,
			final HostServicesDelegate hostServicesDelegate) {

		super(injector, context, dialogs, indicationsView);
		this.indicationsView = indicationsView;
		this.pdfCreationService = pDFCreationService;
		this.lookupService = lookupService;
		this.subContactBehaviourHelper = subContactBehaviourHelper;
		this.hostServicesDelegate = hostServicesDelegate;
	}

	@Override
	public void activate() {
		// The stored state is pushed to the view before this controller listens and the view
		// attaches; refreshVaccinations(false, ...) only loads if a reload was requested earlier,
		// for example after a delete finished while this controller was inactive.
		super.activate();
		updateViewDisable(this.isViewDisable());
		this.indicationsView.setRecordLanguage(this.getRecordLanguage());
		this.indicationsView.setConfidentialities(FXApplicationUtility.getConfidentialities(this.context.getUserRoles(), this.context.isMainLocalContext()));
		this.indicationsView.setModel(this.getVaccinationOverviewDataList());
		this.indicationsView.setPatient(this.getPatient());
		this.refreshVaccinations(false,this.showDeleted);
		this.indicationsView.addListener(this);
		this.indicationsView.attach();
	}

	@Override
	public void deactivate() {
		// Undoes activate in reverse order, so this controller is no longer a listener when the
		// model and patient are cleared; the disabled flag is reset so the view is not left
		// locked.
		this.indicationsView.detach();
		this.indicationsView.removeListener(this);
		this.indicationsView.setModel(null);
		this.indicationsView.setPatient(null);
		this.updateViewDisable(false);
		super.deactivate();
	}

	@Override
	public void onVaccinationsDelete(final List<FXVaccination> vaccinations) {
		// The patient is read now, before the confirmation dialog opens, so the deletion targets
		// the patient current when the request was made.
		final FXPatient patient = this.getPatient();
		dialogs.messageKey("medical.subcontact.new.vaccination.delete.confirmation", null, this.getRecordLanguage(), true, value -> {
			if(value == Dialogs.DialogResult.OK){
				this.setViewDisable(true);
				doAsync(
						() -> {
							// Hidden sub-contacts are linked to the selected vaccinations before
							// the batch delete runs off the UI thread; on success listeners get
							// the result and a forced reload rebuilds the rows.
							final List<FXVaccination> fxVaccinations = subContactBehaviourHelper.linkHiddenSubContacts(vaccinations);
							return injector.getInstance(VaccinationService.class).delete(patient, fxVaccinations);
						},
						v -> {
							this.setViewDisable(false);
							this.listeners.forEach(listener -> listener.onVaccinationsDeleted(v));
							this.refreshVaccinations(true,this.showDeleted);
						});
			}
			else {
				this.setViewDisable(false);
			}
		});
	}

	@Override
	public void onVaccinationEdit(final FXVaccination vaccination) {
		this.listeners.forEach(listener -> listener.onVaccinationEdit(vaccination));
	}

	@Override
	public void onVaccinationPolioAttestPrint(final List<FXVaccination> vaccinations) {
		final FXPatient patient = this.getPatient();
		// The user's address book entries are loaded and attached to the user's person, each
		// address pointing back to that person; the attest PDF is only created inside that
		// callback, so the two steps always run in sequence.
		doAsync(() -> injector.getInstance(AddressService.class).getUserAddressBookEntries(this.context.getUser()),
				addresses -> {
					final FXPerson person = this.context.getUser().getPerson();
					person.setAddresses(addresses);
					for(final FXAddress address : addresses) {
						address.setParty(person);
					}
					doAsync(() -> this.pdfCreationService.createVaccinationPolioAttest(patient, vaccinations),
							file -> {
								this.setViewDisable(false);
								this.hostServicesDelegate.showDocument(file);
							});
				});
	}

	public List<FXVaccinationOverviewData> getVaccinationOverviewDataList() {
		return vaccinationOverviewDataList;
	}

	public void setVaccinationOverviewDataList(final List<FXVaccinationOverviewData> vaccinationOverviewDataList) {
		// The view gets the new rows immediately only when active; otherwise activate supplies
		// them later.
		this.vaccinationOverviewDataList = vaccinationOverviewDataList;
		if(this.isActive()){
			this.indicationsView.setModel(vaccinationOverviewDataList);
		}
	}
	public List<FXVaccination> getVaccinations() {
		return vaccinations;
	}

	public void setVaccinations(final List<FXVaccination> vaccinations) {
		// The indication rows are rebuilt from scratch on every call; null clears both the raw
		// list and the rows.
		this.vaccinations = vaccinations;
		if(vaccinations != null) {
			setVaccinationOverviewDataList(buildOverviewData(vaccinations));
		}
		else {
			setVaccinationOverviewDataList(null);
		}
	}

	@Override
	public void onPrintOverview() {
		final FXPatient patient = this.getPatient();
		this.setViewDisable(true);
		// The printout is built from the last loaded raw vaccinations, not from the grouped rows,
		// and the list reference is captured before the background call starts.
		final List<FXVaccination> vaccinations = this.getVaccinations();
		doAsync(() -> this.pdfCreationService.createIndications(vaccinations, patient),
				file -> {
					this.setViewDisable(false);
					this.hostServicesDelegate.showDocument(file);
				});
	}

	@Override
	public void refreshVaccinations(final boolean mustRefresh, final boolean showDeleted){
		// The flag is OR-ed, so a false argument never cancels an earlier request. Example:
		// refreshVaccinations(true, x) while inactive leaves the flag true; the later activate
		// call with false then loads and clears it.
		this.mustRefreshData |= mustRefresh;
		if(this.mustRefreshData && this.isActive()){
			this.loadVaccinations();
			this.mustRefreshData = false;
		}
	}

	@Override
	public void onEditShortcutPressed() {
		// Only the first selected vaccination is sent for editing, even when several are selected.
		if(CollectionUtils.isNotEmpty(this.indicationsView.getSelectedVaccinations())){
			this.listeners.forEach(listener -> listener.onVaccinationEdit(this.indicationsView.getSelectedVaccinations().get(0)));
		}
	}

	@Override
	public void delete() {
		// Deletion goes through the view's deleteIndications and only happens when something is
		// selected.
		if(CollectionUtils.isNotEmpty(this.indicationsView.getSelectedVaccinations())){
			this.indicationsView.deleteIndications();
		}
	}

	public FXPatient getPatient() {
		return patient;
	}

	@Override
	public void setPatient(final FXPatient patient) {
		this.patient = patient;

		if(this.isActive()){
			this.indicationsView.setPatient(patient);
		}

		if(patient != null){
			// The record language comes from the patient's context; for a null patient the
			// previous language is kept.
			this.setRecordLanguage(this.context.getPatientContext(patient).getRecordLanguage());
		}
	}

	@Override
	public void setShowDeleted(final boolean showDeleted) {
		this.showDeleted = showDeleted;
	}

	@Override
	public void onUpdateConfidentiality(final FXVaccination vaccination) {
		this.setViewDisable(true);
		doAsync(
				() -> {
					// Hidden sub-contacts are linked for this single vaccination before updateV2
					// stores it; a forced reload then rebuilds the rows with the new
					// confidentiality.
					this.subContactBehaviourHelper.linkHiddenSubContact(vaccination, null);
					return this.injector.getInstance(VaccinationService.class).updateV2(vaccination);
				},
				value -> {
					this.setViewDisable(false);
					this.refreshVaccinations(true,this.showDeleted);
				});
	}

	/**
	 * These overview-controller callbacks trigger no action in this controller.
	 */
	@Override
	public void onVaccinationsDeletedSuccess(final List<FXVaccination> vaccinations) {

	}

	@Override
	public void onVaccinationsDeletedFailed(final Throwable throwable, final FXVaccination failedVaccination) {

	}

	@Override
	public void onUnvalidatedVaccination(final boolean unvalidated) {

	}

	@Override
	public void onEHealthCommunicationException(final EHealthCommunicationException exception) {
		// Errors from the overview controller are passed unchanged to this controller's own
		// listeners.
		this.listeners.forEach(l -> l.onEHealthCommunicationException(exception));
	}

	@Override
	public void onVaccinationFailed() {
		this.listeners.forEach(l -> l.onVaccinationFailed());
	}

	protected Language getRecordLanguage() {
		return this.recordLanguage;
	}

	protected void setRecordLanguage(final Language recordLanguage) {
		this.recordLanguage = recordLanguage;

		// Same pattern as the other setters: stored always, and pushed to the view only while
		// active.
		if(this.isActive()){
			this.indicationsView.setRecordLanguage(recordLanguage);
		}
	}

	private void loadVaccinations(){
		this.setViewDisable(true);
		final FXPatient patient = this.getPatient();
		// Fetches every vaccination of the current patient in the background; the view is
		// re-enabled before setVaccinations regroups the result.
		doAsync(() -> injector.getInstance(VaccinationService.class).findByPatient(patient),
				vaccinations -> {
					this.setViewDisable(false);
					this.setVaccinations(vaccinations);
				});
	}

	private List<FXVaccinationOverviewData> buildOverviewData(final List<FXVaccination> vaccinations) {
		// The TreeMap keeps indications in natural String order, so rows come out sorted by
		// indication. A vaccination with several indications is added to each group. Example: A
		// with "Hepatitis B" and "Tetanus", B with "Tetanus" gives rows Hepatitis B (amount 1) and
		// Tetanus (amount 2).
		final Map<String, List<FXVaccination>> vaccinationsByIndication = new TreeMap<>();
		for(final FXVaccination vaccination:vaccinations){
			final List<String> indicationsForVaccination = CustomBeVaccineDescription.getIndicationsForVaccination(vaccination, this.getRecordLanguage(), this.context.getContext());
			for(final String indication:indicationsForVaccination){
				this.addIndicationWiseVaccination(vaccinationsByIndication, indication, vaccination);
			}
		}
		// The capacity is only a size hint; the result holds one row per distinct indication, not
		// one per vaccination.
		final List<FXVaccinationOverviewData> vaccinationOverviewDataList = new ArrayList<>(vaccinations.size());
		for(final String indication:vaccinationsByIndication.keySet()){
			final FXVaccinationOverviewData data = new FXVaccinationOverviewData();
			data.setIndication(indication);
			data.setAmount(vaccinationsByIndication.get(indication).size());
			final List<FXVaccination> list = vaccinationsByIndication.get(indication);
			final MaskedDateBinding maskedDateBinding = this.getLastVaccinationDate(list);
			// Binding, not copying, keeps the row's last-date columns tied to that vaccination's
			// own date properties, so later changes to them show up in the row.
			data.lastVaccinationDateProperty().bind(maskedDateBinding.getDate());
			data.lastVaccinationDateMaskProperty().bind(maskedDateBinding.getMask());
			data.setVaccinations(list);
			vaccinationOverviewDataList.add(data);
		}
		return vaccinationOverviewDataList;
	}

	private void addIndicationWiseVaccination(final Map<String, List<FXVaccination>> vaccinationsByIndication, final String key, final FXVaccination fxVaccination) {
		// Groups a vaccination under an indication, creating the group's list on first use.
		if(vaccinationsByIndication.containsKey(key)){
			final List<FXVaccination> list = vaccinationsByIndication.get(key);
			list.add(fxVaccination);
		}else{
			final List<FXVaccination> fxVaccinationList = new ArrayList<>();
			fxVaccinationList.add(fxVaccination);
			vaccinationsByIndication.put(key, fxVaccinationList);
		}
	}

	private MaskedDateBinding getLastVaccinationDate(final List<FXVaccination> vaccinations){
		// Sorts the group in place with ACTION_DATE_COMPARATOR and takes the first element, so
		// that comparator's order decides which date counts as the last one. The same sorted list
		// is stored in the row. The list is never empty here, because a group is always created
		// holding its first vaccination.
		vaccinations.sort(FXEntityUtils.ACTION_DATE_COMPARATOR);
		final FXVaccination vaccination = vaccinations.get(0);
		return new MaskedDateBinding(vaccination.actionDateProperty(),vaccination.actionDateMaskProperty());
	}

}
