/*
 * Runs the screen for editing one contact person of a patient. The model passed to setModel is
 * kept as the original, and the view edits a deep copy that includes the person's addresses, so
 * cancelling leaves the original untouched. activate pushes the language, confidentialities, the
 * copy, the patient and the linked health approaches into the view and registers this controller
 * as its listener; deactivate undoes these steps in reverse order. Saving runs through doAsync,
 * which persists the contact person and then each of its addresses, and reports the stored result
 * to controller listeners. Hospital and lab address book searches are serialized so that at most
 * one runs at a time and only the latest queued key is kept.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.EditContactPersonController;
import be.seldetor.emr.client.controller.EditContactPersonControllerListener;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.AddressBookService;
import be.seldetor.emr.client.service.AddressService;
import be.seldetor.emr.client.service.ContactPersonService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.EditContactPersonView;
import be.seldetor.emr.client.view.EditContactPersonViewListener;
import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.common.dto.request.PaginatedSearchAddressBookRequest;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.communication.PracticeType;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXAddressBookEntry;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXEntityUtils;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.Revisions;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class EditContactPersonControllerImpl extends AbstractContactPersonControllerImpl<EditContactPersonControllerListener> implements EditContactPersonController, EditContactPersonViewListener {
    protected final static Logger LOG = Logger.getLogger(EditContactPersonControllerImpl.class.getName());

    protected final EditContactPersonView editContactPersonView;
    protected final LookupService lookupService;
    protected final SubContactBehaviourHelper subContactBehaviourHelper;
    protected final HealthPagesIntegrationHelper healthPagesHelper;


    /**
     * The instance passed to setModel, kept unchanged. When a transient copy is saved, this is the
     * record deleted before the new one is created.
     */
    private FXContactPerson originalContactPerson;
    private FXPerson person;
    /**
     * The patient's other contact persons. getContactPersonList turns null into an empty list, so
     * callers can stream it without a null check.
     */
    private List<FXContactPerson> contactPersonList;

    /**
     * Latest key typed while a search was running. Each newer key overwrites it, so keys in
     * between are dropped: typing "a", "ab", "abc" during one search runs only "abc" next.
     */
    private String pendingHospitalLaboSearchKey;
    /**
     * True from the start of a search until its chain of follow-up searches ends or fails; it
     * keeps doHospitalLaboSearch from running twice at once.
     */
    private boolean hospitalLaboSearchInProgress;
    /**
     * Approaches worked out from the current sub-contacts in setModel, then handed to the view on
     * activate.
     */
    private Collection<FXHealthApproach> linkedHealthApproaches;


    @Inject
    public EditContactPersonControllerImpl(final Injector injector, LocalContext context, LookupService lookupService, EditContactPersonView editContactPersonView, Dialogs dialogs, SubContactBehaviourHelper subContactBehaviourHelper, final HealthPagesIntegrationHelper healthPagesHelper) {
        super(injector, context, lookupService, dialogs, editContactPersonView);
        this.editContactPersonView = editContactPersonView;
        this.lookupService = lookupService;
        this.subContactBehaviourHelper = subContactBehaviourHelper;
        this.healthPagesHelper = healthPagesHelper;
    }

    @Override
    public void activate() {
        // The inherited activation runs first, and the view is filled and this listener registered
        // before attach, so the attached view already holds its data.
        super.activate();
        this.editContactPersonView.setRecordLanguage(getRecordLanguage());
        this.editContactPersonView.setConfidentialities(FXApplicationUtility.getConfidentialities(context.getUserRoles(), context.isMainLocalContext()));
        this.editContactPersonView.setModel(getContactPerson());
        this.editContactPersonView.setPatient(getPatient());
        this.editContactPersonView.setLinkedHealthApproaches(getLinkedHealthApproaches());
        this.editContactPersonView.addListener(this);
        this.editContactPersonView.attach();
    }

    @Override
    public void deactivate() {
        // Reverse of activate: the view is detached and the listener removed before its
        // approaches, model and patient are cleared, and super.deactivate runs last.
        this.editContactPersonView.detach();
        this.editContactPersonView.removeListener(this);
        this.editContactPersonView.setLinkedHealthApproaches(null);
        this.editContactPersonView.setModel(null);
        this.editContactPersonView.setPatient(null);
        super.deactivate();
    }

    protected FXContactPerson getOriginalContactPerson() {
        return originalContactPerson;
    }

    protected void setOriginalContactPerson(FXContactPerson originalContactPerson) {
        this.originalContactPerson = originalContactPerson;
    }

    public FXPerson getPerson() {
        return person;
    }

    public void setPerson(FXPerson person) {
        this.person = person;
    }

    @Override
    public void setModel(FXContactPerson contactPerson) {
        // Null clears both the original and the copy. The view is only touched while active,
        // because an inactive view receives its model on the next activate.
        if (contactPerson == null) {
            setContactPerson(null);
            setOriginalContactPerson(null);

            if (isActive()) {
                editContactPersonView.setModel(null);
            }
        } else {
            // The view edits the clone, so edits and dirty flags never reach the original. Only a
            // save or a refresh replaces it.
            setOriginalContactPerson(contactPerson);
            setContactPerson(cloneContactPersonWithAddresses(contactPerson));

            initOrLoadLookupData();

            if (isActive()) {
                editContactPersonView.setModel(getContactPerson());
            }
        }

        // Linked health approaches are updated
        extractLinkedHealthApproaches(contactPerson);
    }

    @Override
    public void setPatient(FXPatient patient) {
        super.setPatient(patient);
    }

    public List<FXContactPerson> getContactPersonList() {
        if (contactPersonList == null) {
            contactPersonList = Collections.emptyList();
        }

        return contactPersonList;
    }

    @Override
    public void setContactPersonList(List<FXContactPerson> contactPersonList) {
        this.contactPersonList = contactPersonList;
    }

    @Override
    public void onEditCancel() {
        // With unsaved edits, a confirmation dialog decides. Only OK notifies listeners and clears
        // the view; any other answer just re-enables the view and editing goes on. Without edits,
        // listeners are notified at once and the view model is cleared without checking isActive.
        if (isDirty()) {
            dialogs.message(
                    I18NUtility.getMessage("application.popup.close.confirm.msg", getRecordLanguage()),
                    I18NUtility.getMessage("application.popup.close.confirm.title", getRecordLanguage()),
                    getRecordLanguage(),
                    true,
                    value -> {
                        setViewDisable(false);
                        switch (value) {
                            // OK falls into the empty default, so no break is needed.
                            case OK:
                                listeners.forEach(EditContactPersonControllerListener::onEditCancel);
                                if (isActive()) {
                                    editContactPersonView.setModel(null);
                                }
                            default:
                        }
                    }
            );
        } else {
            setViewDisable(false);
            listeners.forEach(EditContactPersonControllerListener::onEditCancel);

            editContactPersonView.setModel(null);
        }
    }

    @Override
    public void onContactPersonSave() {
        // Saving a contact person who is the current patient is refused with an error key and the
        // view is re-enabled, so nothing is persisted.
        if (isPersonSameAsCurrentPatient()) {
            editContactPersonView.showError("social.contactpersons.currentpatient");
            setViewDisable(false);
        } else {
            saveContactPerson();
        }
    }

    @Override
    public void onHospitalLaboSearch(String key, PracticeType practiceType) {
        // While a search runs, the key is only queued. The completion handler of
        // doHospitalLaboSearch picks it up, so the practice type argument is not used on either
        // path.
        if (hospitalLaboSearchInProgress) {
            this.pendingHospitalLaboSearchKey = key;
        }
        else {
            hospitalLaboSearchInProgress = true;
            doHospitalLaboSearch(key);
        }
    }

    @Override
    public void onLinkHealthApproaches(List<FXHealthApproach> healthApproaches) {
        setLinkedHealthApproaches(healthApproaches);
    }

    @Override
    public void refresh() {
        // Reloads the stored version in the background. A null result keeps the edit as it is;
        // otherwise setModel replaces both the original and the copy, and unsaved edits are lost.
        doAsync(
                () -> injector.getInstance(ContactPersonService.class).findCurrent(getPatient(), getContactPerson()),
                value -> {
                    if (value != null) {
                        setModel(value);
                    }
                });
    }

    @Override
    public void save() {
        editContactPersonView.save();
    }


    @Override
    public boolean isDirty() {
        // Only the edited copy's dirty flag counts; with no model, nothing is dirty.
        FXContactPerson contactPerson = getContactPerson();
        return contactPerson != null && contactPerson.getDirty();
    }


    private void saveContactPerson() {
        // Both are captured before the background task starts, so a later setModel does not change
        // which records this save touches.
        FXContactPerson original = getOriginalContactPerson();
        FXContactPerson model = getContactPerson();
        doAsync(
                () -> {
                    // Everything in this lambda runs off the UI thread; the view is only
                    // re-enabled in the completion handler.
                    model.setActionDate(new Date());

                    // Update linked healthApproaches
                    subContactBehaviourHelper.
                            updateLinkedHealthApproaches(model, editContactPersonView.getSelectedHealthApproaches(), ContactType.FILE_UPDATE);

                    // The addresses are read from the edited copy before the contact person is
                    // persisted, then each is saved against the returned contact person.
                    Set<FXAddress> addresses = model.getPerson().getAddresses();

                    FXContactPerson updatedContactPerson;
                    // A transient copy has no stored row, so the original is deleted and a new
                    // contact person is created; otherwise the stored one is updated in place.
                    if (model.isTransient()) {
                        injector.getInstance(ContactPersonService.class).delete(original);
                        updatedContactPerson = injector.getInstance(ContactPersonService.class).create(model);
                    } else {
                        updatedContactPerson = injector.getInstance(ContactPersonService.class).update(model);
                    }

                    for (FXAddress address : addresses) {
                        // Persisted addresses are updated and new ones are created. Either way,
                        // the stored result is added to the address set of the returned person.
                        if (!address.isTransient()) {
                            FXAddress updatedAddress = injector.getInstance(AddressService.class)
                                    .updateContactPersonAddress(updatedContactPerson, address);
                            updatedContactPerson.getPerson().getAddresses().add(updatedAddress);
                        } else {
                            FXAddress createdAddress = injector.getInstance(AddressService.class).createContactPersonAddress(updatedContactPerson, address);
                            updatedContactPerson.getPerson().getAddresses().add(createdAddress);
                        }
                    }
                    return updatedContactPerson;
                },
                updatedContactPerson -> {
                    // On success, the view is re-enabled, person is cleared and listeners get the
                    // saved instance; the controller's own original and copy are not replaced
                    // here.
                    setViewDisable(false);
                    setPerson(null);

                    listeners.forEach(l -> l.onContactPersonUpdated(updatedContactPerson));
                });
    }

    private void extractLinkedHealthApproaches(FXContactPerson contactPerson) {
        // Needs a patient, because the patient context supplies the health approaches and episodes
        // that the current sub-contact revisions are matched against. With a null contact person,
        // the linked approaches become null.
        assert getPatient() != null;
        if (contactPerson != null) {
            Context.PatientContext patientContext = context.getPatientContext(getPatient());
            setLinkedHealthApproaches(FXEntityUtils.getSelectedHealthApproachesFromSubContact(
                    Revisions.current(contactPerson.getSubContacts()), patientContext.getHealthApproaches(), patientContext.getEpisodes()));
        } else {
            setLinkedHealthApproaches(null);
        }
    }

    /**
     * Check also if the record to check is not the same as the contact for the current patient.
     */
    private boolean isPersonExistsWithINSSAndWithContactPersonForCurrentPatient(String inss) {
        return getContactPersonList()
                .stream()
                .anyMatch(contactPerson -> contactPerson.getPerson().getInss().equals(inss) && contactPerson.getLocalId() != getContactPerson().getLocalId());
    }

    /**
     * Check also if the record to check is not the same as the contact for the current patient.
     */
    private boolean isPersonExistsWithNIHIIAndWithContactPersonForCurrentPatient(String nihii) {
        return getContactPersonList()
                .stream()
                .filter(contactPerson -> (contactPerson.getPerson().getNihii() != null))
                .anyMatch(contactPerson -> contactPerson.getPerson().getNihii().equals(nihii) && contactPerson.getLocalId() != getContactPerson().getLocalId());
    }

    private FXContactPerson cloneContactPersonWithAddresses(FXContactPerson contactPerson) {
        if (contactPerson == null) {
            return null;
        } else {
            // Addresses are cloned separately below, so that editing an address in the copy does
            // not change the original's address objects.
            FXContactPerson contactPersonClone = contactPerson.clone();

            clonePersonAddresses(contactPerson.getPerson(), contactPersonClone.getPerson());
            contactPersonClone.setPerson(contactPersonClone.getPerson());

            return contactPersonClone;
        }
    }

    private void clonePersonAddresses(FXPerson person, FXPerson personClone) {
        Set<FXAddress> addressClones = new HashSet<>();

        // Each address copy is pointed at the cloned person, so the copied graph refers only to
        // copies. The result is a HashSet, so the original order is not kept.
        for (FXAddress address : person.getAddresses()) {
            FXAddress addressClone = address.clone();
            addressClone.setParty(personClone);
            addressClones.add(addressClone);
        }

        personClone.setAddresses(addressClones);
    }

    private void doHospitalLaboSearch(String key) {
        // The language is read before the task starts and captured for the background request.
        Language language = getRecordLanguage();
        doAsync(
                () -> {
                    final AddressBookService addressBookService = injector.getInstance(AddressBookService.class);
                    final PaginatedSearchAddressBookRequest request = new PaginatedSearchAddressBookRequest();
                    request.setSearchQuery(key);
                    // Each search is capped at 30 entries, drawn from both the local and the
                    // HealthPages address book, and then converted to letter locations.
                    request.setMaxResults(30);
                    request.setLanguage(language);
                    List<FXAddressBookEntry> contacts = addressBookService.searchLocalAndHealthPagesAddressBook(request);
                    return healthPagesHelper.convertAddressBookEntryToLetterLocations(contacts);
                },
                letterLocations -> {
                    // Results are only loaded while the view is active, but the queued-key chain
                    // goes on either way.
                    if (isActive()) {
                        this.editContactPersonView.loadHospitalLabo(letterLocations);
                    }
                    // If a newer key arrived, it runs next with the flag still set. Otherwise the
                    // flag is cleared, so the next key starts a search at once.
                    String pendingKey = pendingHospitalLaboSearchKey;
                    if (pendingKey != null) {
                        pendingHospitalLaboSearchKey = null;
                        doHospitalLaboSearch(pendingKey);
                    } else {
                        hospitalLaboSearchInProgress = false;
                    }
                },
                value -> {
                    // On failure the queued key is dropped as well and the flag reset, so the next
                    // key typed starts a fresh search.
                    pendingHospitalLaboSearchKey = null;
                    hospitalLaboSearchInProgress = false;
                    logException(value, Level.SEVERE);
                });
    }

    private Collection<FXHealthApproach> getLinkedHealthApproaches() {
        return linkedHealthApproaches;
    }

    private void setLinkedHealthApproaches(final Collection<FXHealthApproach> linkedHealthApproaches) {
        this.linkedHealthApproaches = linkedHealthApproaches;
    }
}
