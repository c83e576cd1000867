/*
 * Runs a screen where two patients are picked, their data is combined into an editable merged
 * model, and the pair is then merged on the server. Selections from the view load each patient in
 * the background and, once both sides are set, check that they differ and are not both linked to
 * users. On merge, one of the two is chosen as destination, cloned and overwritten with the merged
 * model's person fields and addresses, then sent to `PatientService.mergePatients` together with
 * the other patient's id. Addresses are created or updated afterwards, and `reset()` clears the
 * three patient fields and builds a fresh merged model.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.concurrent.CallResponse;
import be.seldetor.emr.client.controller.AdvancedSearchController;
import be.seldetor.emr.client.controller.AdvancedSearchControllerListener;
import be.seldetor.emr.client.controller.MergePatientsController;
import be.seldetor.emr.client.controller.MergePatientsControllerListener;
import be.seldetor.emr.client.controller.PhysioActivePatientsController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.AddressService;
import be.seldetor.emr.client.service.PatientService;
import be.seldetor.emr.client.service.UserService;
import be.seldetor.emr.client.service.matomo.MatomoTrackingService;
import be.seldetor.emr.client.utils.FXAddressUtility;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.MergePatientsView;
import be.seldetor.emr.client.view.MergePatientsViewListener;
import be.seldetor.emr.common.enums.communication.AddressType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXPersonProfession;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponse;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponseItem;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;

import org.apache.commons.lang3.StringUtils;

/**
 * Registers itself as listener on both the view and the advanced search controller in the
 * constructor, so view events and search results arrive through the `on...` methods below.
 */
public class MergePatientsControllerImpl extends ControllerWithListenersImpl<MergePatientsControllerListener>
        implements MergePatientsController, MergePatientsViewListener, AdvancedSearchControllerListener {
    private final MergePatientsView view;
    private final AdvancedSearchController advancedSearchController;
    /**
     * Stays null until the background load for that side finishes, and goes back to null on
     * `reset()`.
     */
    private FXPatient firstPatientModel;
    private FXPatient secondPatientModel;
    /**
     * Holds the values the user edits in the view; `activate()` creates it on first use and
     * `reset()` replaces it, so it is non-null whenever a merge can be started.
     */
    private FXPatient mergedPatientModel;

    @Inject
    public MergePatientsControllerImpl(Injector injector, LocalContext context, Dialogs dialogs,
            MergePatientsView view, AdvancedSearchController advancedSearchController) {
        super(injector, context, dialogs, view);

        this.view = view;
        this.view.addListener(this);
        this.advancedSearchController = advancedSearchController;

        // Physio tenants get an extra listener, which then takes part in the open-patient veto,
        // the success notification and the offline handling.
        if (context.isPhysioTenant()) {
            addListener(injector.getInstance(PhysioActivePatientsController.class).getMergePatientsControllerListener());
        }

        advancedSearchController.addListener(this);
    }

    /**
     * Copies the listed person fields onto the destination; fields not listed, such as addresses
     * and the linked user, keep the destination's own values. Professions are rebuilt as new
     * objects, so the result does not share profession instances with the merged model.
     */
    private static void mapPerson(final FXPerson from, final FXPerson to) {
        to.setTitleValue(from.getTitleValue());
        to.setLastName(from.getLastName());
        to.setFirstName(from.getFirstName());
        to.setCallName(from.getCallName());
        to.setGender(from.getGender());
        to.setBirthDate(from.getBirthDate());
        to.setBirthDateMask(from.getBirthDateMask());
        to.setBirthCountry(from.getBirthCountry());
        to.setBirthPlace(from.getBirthPlace());
        to.setInss(from.getInss());
        to.setPhoto(from.getPhoto());
        to.setEidCardNumber(from.getEidCardNumber());
        to.setPlusIsiCardNumber(from.getPlusIsiCardNumber());
        to.setCivilStatusCode(from.getCivilStatusCode());
        to.setCivilStatusValue(from.getCivilStatusValue());
        to.setLanguage(from.getLanguage());
        to.setNationality(from.getNationality());

        List<FXPersonProfession> newProfessions = new ArrayList<>();
        for (FXPersonProfession profession : from.professionsProperty().get()) {
            FXPersonProfession newProfession = new FXPersonProfession();
            newProfession.setCode(profession.getCode());
            newProfession.setValue(profession.getValue());
            newProfessions.add(newProfession);
        }
        to.setProfessions(newProfessions);
    }

    /**
     * Copies only contact and location fields, so the target address keeps its own type, identity
     * and transient state.
     */
    private static void mapAddress(final FXAddress from, final FXAddress to) {
        to.setFixedNumber(from.getFixedNumber());
        to.setCellPhoneNumber(from.getCellPhoneNumber());
        to.setFaxNumber(from.getFaxNumber());
        to.setEmail(from.getEmail());
        to.setCountry(from.getCountry());
        to.setZipCity(from.getZipCity());
        to.setStreet(from.getStreet());
        to.setNumber(from.getNumber());
    }

    @Override
    public void activate() {
        super.activate();
        view.attach();
        // Because `reset()` always installs a new model, this null check only matters on the first
        // activation; later activations keep the user's edits.
        if (getMergedPatientModel() == null) {
            setNewMergePatientModel();
        }
        injector.getInstance(MatomoTrackingService.class).trackPatientMergeOpened();
    }

    @Override
    public void deactivate() {
        // Closes an open advanced search before detaching the view, so no search result arrives
        // for a detached screen.
        if (advancedSearchController.isActive()) {
            advancedSearchController.deactivate();
        }

        view.detach();
        super.deactivate();
    }

    @Override
    public void onFirstPatientSelect(final FXSearchPatientResponseItem patient) {
        // Loading runs off the UI thread; the callback stores the patient, pushes it to the view,
        // and runs validation only when the other side is already loaded.
        doAsync(() -> {
            return loadPatient(patient);
        }, (dbPatient) -> {
            setFirstPatientModel(dbPatient);

            view.setFirstPatientModel(dbPatient);

            if (getSecondPatientModel() != null) {
                validatePatientModels();
            }

        });
    }

    @Override
    public void onSecondPatientSelect(final FXSearchPatientResponseItem patient) {
        // Mirrors `onFirstPatientSelect`, with the two sides swapped.
        doAsync(() -> {
            return loadPatient(patient);
        }, (dbPatient) -> {
            setSecondPatientModel(dbPatient);

            view.setSecondPatientModel(dbPatient);

            if (getFirstPatientModel() != null) {
                validatePatientModels();
            }
        });
    }

    @Override
    public void onMergePatients() {
        // Re-runs the pair checks and the INSS rule for user-linked patients before anything is
        // sent.
        if (!validateMergeAction()) {
            return;
        }

        // Any listener can veto the merge, for example when one of the two patients is open
        // elsewhere.
        if (checkForOpenedPatients()) {
            view.showLoadingMask();

            // The destination is a clone, so the loaded models stay unchanged if the merge fails.
            final FXPatient destinationPatient = mapValuesToDestinationPatient();

            final FXPatient firstPatient = getFirstPatientModel();
            final FXPatient secondPatient = getSecondPatientModel();

            final long sourcePatientId;
            final FXPatient sourcePatient;
            // The destination was cloned from one of the two loaded patients, so its id matches
            // exactly one of them and the other becomes the source. Example: destination cloned
            // from the second patient with id 7, first patient id 3, so the source id is 3.
            if (Objects.equals(destinationPatient.getId(), firstPatient.getId())) {
                sourcePatientId = secondPatient.getId();
                sourcePatient = secondPatient;
            } else {
                sourcePatientId = firstPatient.getId();
                sourcePatient = firstPatient;
            }

            // When offline, each listener is told that the operation ran in offline mode, the
            // exception is logged at FINE and the loading mask is released. The default failure
            // handler runs in every case.
            final var customOnFailure = new CallResponse<Throwable>() {
                @Override
                public void response(final Throwable exception) {
                    for (final MergePatientsControllerListener listener : listeners) {
                        if (!context.isOnline()) {
                            listener.onOperationPerformedInOfflineMode();
                            EMRApp.logException(LOG, exception, Level.FINE);
                            view.done();
                        }
                    }

                    onFailure.response(exception);
                }
            };

            // The second step starts only after the merge succeeds and listeners have been
            // notified. Both steps share the failure handler.
            doAsync(() -> {
                return injector.getInstance(PatientService.class).mergePatients(destinationPatient, sourcePatientId);
            }, (mergedPatient) -> {
                listeners.forEach(l -> l.onSuccessfulPatientMerge());

                doAsync(() -> {
                    Set<FXAddress> mergedAddresses = new LinkedHashSet<>();

                    final FXPerson mergedPerson = mergedPatient.getPerson();
                    // Holds at most one domicile and one residence address, built by
                    // `mapValuesToDestinationPatient`. Each is re-attached to the merged person,
                    // then created if transient or updated otherwise.
                    for (FXAddress address : destinationPatient.getPerson().getAddresses()) {
                        address.setParty(mergedPerson);

                        if (address.isTransient()) {
                            mergedAddresses.add(
                                    injector.getInstance(AddressService.class).createPatientAddress(mergedPatient, address));
                        } else {
                            mergedAddresses
                                    .add(injector.getInstance(AddressService.class).updatePatientAddress(mergedPatient, address));
                        }
                    }

                    return mergedAddresses;
                }, (mergedAddresses) -> {
                    // Clears both selections and builds a new merged model before showing the
                    // success message.
                    reset();
                    view.showMergeSuccessMessage();

                    injector.getInstance(MatomoTrackingService.class).trackPatientMergeExecuted();

                }, customOnFailure);

            }, customOnFailure);

            // refresh patient entities linked to the source patient
            refreshPatientRecord(sourcePatient);
        } else {
            // Reached only when a listener vetoed the merge; the loaded models are kept.
            view.showError(I18NUtility.getMessage("mergepatient.error.message"));
        }
    }

    @Override
    public void onCancel() {
        // Confirmation is asked only when a first patient is loaded. With only a second patient
        // loaded, the screen resets without asking. Any dialog result other than OK leaves the
        // state unchanged.
        if (getFirstPatientModel() != null) {
            dialogs.message(I18NUtility.getMessage("application.popup.close.confirm.msg"),
                    I18NUtility.getMessage("application.popup.close.confirm.title"),
                    true,
                    new CallResponse<Dialogs.DialogResult>() {
                        @Override
                        public void response(final Dialogs.DialogResult value) {
                            switch (value) {
                                case OK:
                                    MergePatientsControllerImpl.this.reset();
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
        } else {
            reset();
        }
    }

    @Override
    public void onPatientQuickSearch(String key) {
        // Results are shown with the flag set to true, while advanced search results pass false.
        doAsync(() -> {
            return injector.getInstance(PatientService.class).quickSearch(key);
        }, (searchPatientResponse) -> {
            view.setPatientSearchResult(searchPatientResponse, true);
        });
    }

    @Override
    public void onPatientAdvancedSearch() {
        advancedSearchController.activate();
    }

    @Override
    public void onAdvancedSearchResultReceived(final FXSearchPatientResponse patients) {
        // Closes the search popup before handing its results to the view.
        advancedSearchController.deactivate();
        view.setPatientSearchResult(patients, false);
    }

    @Override
    public void onAdvancedSearchCancel() {
        advancedSearchController.deactivate();
    }

    public FXPatient getFirstPatientModel() {
        return firstPatientModel;
    }

    public void setFirstPatientModel(FXPatient firstPatientModel) {
        this.firstPatientModel = firstPatientModel;
    }

    public FXPatient getSecondPatientModel() {
        return secondPatientModel;
    }

    public void setSecondPatientModel(FXPatient secondPatientModel) {
        this.secondPatientModel = secondPatientModel;
    }

    public FXPatient getMergedPatientModel() {
        return mergedPatientModel;
    }

    public void setMergedPatientModel(FXPatient mergedPatientModel) {
        this.mergedPatientModel = mergedPatientModel;
    }

    /**
     * Refreshing discards the current selection and edits, just like cancelling without
     * confirmation.
     */
    @Override
    public void refresh() {
        reset();
    }

    /**
     * The refreshed patient is ignored; the call is made only for its effect in the service.
     */
    public void refreshPatientRecord(final FXPatient patient) {
        doAsync(() -> {
            return injector.getInstance(PatientService.class).refresh(patient);
        }, (refreshedPatient) -> {
        });
    }

    /**
     * The new model starts with one empty domicile and one empty residence address.
     * `mapValuesToDestinationPatient` later reads these back by type.
     */
    private void setNewMergePatientModel() {
        FXPatient patient = new FXPatient();
        FXPerson fxPerson = new FXPerson();

        FXAddress domicileAddress = new FXAddress();
        domicileAddress.setAddressType(AddressType.DOMICILE);
        fxPerson.getAddresses().add(domicileAddress);
        FXAddress residenceAddress = new FXAddress();
        residenceAddress.setAddressType(AddressType.RESIDENCE);
        fxPerson.getAddresses().add(residenceAddress);

        patient.setPerson(fxPerson);
        setMergedPatientModel(patient);
        view.setMergedPatientModel(getMergedPatientModel());
    }

    /**
     * Runs off the UI thread. The return values of the address book and user lookups are not used,
     * while later checks read the person's addresses and user from the returned patient.
     */
    private FXPatient loadPatient(final FXSearchPatientResponseItem patient) {
        FXPatient dbPatient = injector.getInstance(PatientService.class).getPatient(patient);
        injector.getInstance(AddressService.class).getPatientAddressBookEntries(dbPatient);
        injector.getInstance(UserService.class).findByPerson(dbPatient.getPerson());

        return dbPatient;
    }

    /**
     * Two patients count as the same when both ids are set and equal, or, if either id is missing,
     * when their local ids compare with ==. Example: ids 5 and 5 show the same-patient error and
     * disable merging. Two user-linked patients are also rejected. Otherwise errors are cleared
     * and merging is enabled. The asserts only run when assertions are enabled.
     */
    private boolean validatePatientModels() {
        FXPatient firstPatientModel = getFirstPatientModel();
        FXPatient secondPatientModel = getSecondPatientModel();
        assert (firstPatientModel != null);
        assert (secondPatientModel != null);

        if (firstPatientModel.getId() != null && secondPatientModel.getId() != null) {
            if (firstPatientModel.getId().equals(secondPatientModel.getId())) {
                LOG.warning("Tryed to merge the same patient: " + firstPatientModel + " into " + secondPatientModel);
                view.showError(I18NUtility.getMessage("mergepatients.error.samepatient"));
                view.setMergeDisabled(true);
                return false;
            }
        } else if (firstPatientModel.getLocalId() == secondPatientModel.getLocalId()) {
            LOG.warning("Tryed to merge the same patient: " + firstPatientModel + " into " + secondPatientModel);
            view.showError(I18NUtility.getMessage("mergepatients.error.samepatient"));
            view.setMergeDisabled(true);
            return false;
        }

        if (isLinkedToUser(firstPatientModel) && isLinkedToUser(secondPatientModel)) {
            view.showError(I18NUtility.getMessage("mergepatient.error.two.users"));
            view.setMergeDisabled(true);
            return false;
        }

        view.clearErrors();
        view.setMergeDisabled(false);
        return true;
    }

    private boolean isLinkedToUser(final FXPatient patient) {
        return patient.getPerson().getUser() != null;
    }

    /**
     * Two user-linked patients are already rejected above, so at most one patient is linked to a
     * user here. That patient's INSS must equal the merged INSS. Example: user patient "A" and
     * merged "B" fail. Merging stays enabled so the user can correct the INSS and try again.
     */
    private boolean validateMergeAction() {
        if (!validatePatientModels()) {
            return false;
        }

        FXPatient firstPatientModel = getFirstPatientModel();
        FXPatient secondPatientModel = getSecondPatientModel();
        FXPatient userPatient = null;
        if (isLinkedToUser(firstPatientModel)) {
            userPatient = firstPatientModel;
        }
        if (isLinkedToUser(secondPatientModel)) {
            userPatient = secondPatientModel;
        }

        if (userPatient != null && !StringUtils.equals(userPatient.getPerson().getInss(),
                getMergedPatientModel().getPerson().getInss())) {
            view.showError(I18NUtility.getMessage("validation.error.inss.linked.user"));
            view.setMergeDisabled(false);
            return false;
        }

        return true;
    }

    /**
     * Returns one of the two loaded instances, never a copy, so callers can compare by reference.
     * With a merged INSS set, the second patient wins only if its INSS equals it; otherwise the
     * first wins, even if its INSS differs too. Without an INSS, the user-linked patient wins,
     * then the first.
     */
    private FXPatient getDestinationPatient() {
        FXPatient firstPatientModel = getFirstPatientModel();
        FXPatient secondPatientModel = getSecondPatientModel();
        FXPerson mergedPatientPerson = getMergedPatientModel().getPerson();

        if (!StringUtils.isEmpty(mergedPatientPerson.getInss())) {
            if (StringUtils.equals(secondPatientModel.getPerson().getInss(), mergedPatientPerson.getInss())) {
                return secondPatientModel;
            } else {
                return firstPatientModel;
            }
        }

        if (isLinkedToUser(firstPatientModel)) {
            return firstPatientModel;
        }

        if (isLinkedToUser(secondPatientModel)) {
            return secondPatientModel;
        }

        return firstPatientModel;
    }

    /**
     * When the destination has an address of this type, that address is kept so its identity
     * survives. When only the other patient has one, the merged model's address of that type is
     * used instead. When neither has one, null drops the type from the result.
     */
    private FXAddress getDestinationAddress(final AddressType addressType) {
        FXPatient firstPatientModel = getFirstPatientModel();
        FXPatient secondPatientModel = getSecondPatientModel();
        FXPatient mergedPatient = getMergedPatientModel();

        FXAddress firstPatientAddress = FXAddressUtility.getLatestAddressOfType(firstPatientModel.getPerson().getAddresses(),
                addressType);
        FXAddress secondPatientAddress = FXAddressUtility.getLatestAddressOfType(secondPatientModel.getPerson().getAddresses(),
                addressType);
        FXAddress mergedPatientAddress = FXAddressUtility.getLatestAddressOfType(mergedPatient.getPerson().getAddresses(),
                addressType);

        // Reference comparison works because `getDestinationPatient` returns the loaded instance
        // itself.
        if (getDestinationPatient() == firstPatientModel) {
            if (firstPatientAddress != null) {
                return firstPatientAddress;
            }

            if (secondPatientAddress != null) {
                return mergedPatientAddress;
            }

        } else {
            if (secondPatientAddress != null) {
                return secondPatientAddress;
            }

            if (firstPatientAddress != null) {
                return mergedPatientAddress;
            }

        }

        return null;
    }

    /**
     * Builds the payload for the merge: a clone of the destination carrying the merged model's
     * record id, record language, person fields and at most one address per type.
     */
    private FXPatient mapValuesToDestinationPatient() {
        FXPatient patient = getDestinationPatient().clone();
        FXPerson person = patient.getPerson();
        FXPerson mergedPatientPerson = getMergedPatientModel().getPerson();

        patient.setPatientRecordId(getMergedPatientModel().getPatientRecordId());
        patient.setRecordLanguage(getMergedPatientModel().getRecordLanguage());

        mapPerson(mergedPatientPerson, person);

        // set addresses
        Set<FXAddress> addresses = new LinkedHashSet<>();

        FXAddress domicileAddress = getDestinationAddress(AddressType.DOMICILE);
        FXAddress mergedPatientDomicileAddress = FXAddressUtility.getLatestAddressOfType(
                getMergedPatientModel().getPerson().getAddresses(),
                AddressType.DOMICILE);
        if (domicileAddress != null) {
            FXAddress clonedAddress = domicileAddress.clone();
            addresses.add(clonedAddress);

            // When the chosen address is already the merged model's own address, its clone holds
            // the edited values, so copying would be redundant. Otherwise the destination's
            // address is overwritten with the merged values.
            if (domicileAddress != mergedPatientDomicileAddress) {
                mapAddress(mergedPatientDomicileAddress, clonedAddress);
            }
        }

        FXAddress residenceAddress = getDestinationAddress(AddressType.RESIDENCE);
        FXAddress mergedPatientResidenceAddress = FXAddressUtility.getLatestAddressOfType(
                getMergedPatientModel().getPerson().getAddresses(),
                AddressType.RESIDENCE);
        if (residenceAddress != null) {
            FXAddress clonedAddress = residenceAddress.clone();
            addresses.add(clonedAddress);

            // Same rule as for the domicile address, applied to the residence type.
            if (residenceAddress != mergedPatientResidenceAddress) {
                mapAddress(mergedPatientResidenceAddress, clonedAddress);
            }
        }

        // Replaces the clone's address set, so addresses of other types, or older ones of the same
        // type, are not sent.
        person.setAddresses(addresses);

        return patient;
    }

    /**
     * `&=` asks every listener even after one returns false. With no listeners, the result is
     * true.
     */
    private boolean checkForOpenedPatients() {
        boolean noOpenPatients = true;
        for (final MergePatientsControllerListener listener : listeners) {
            noOpenPatients &= listener.onCheckForOpenedPatients(getFirstPatientModel(), getSecondPatientModel());
        }

        return noOpenPatients;
    }

    /**
     * Clears both selections and the view's patient details, then installs a new merged model in
     * the view. `view.done()` releases the loading mask shown during a merge.
     */
    private void reset() {
        setFirstPatientModel(null);
        setSecondPatientModel(null);
        view.resetPatientDetails();
        setNewMergePatientModel();
        view.done();
    }
}
