/*
 * Drives the journal overview and its button bar for one patient. It builds on
 * AbstractJournalControllerImpl, which supplies the model, patient, record language, contact
 * refresh and paginated search requests. activate pushes stored state into both views and attaches
 * them; deactivate undoes each step and resets the views to defaults. Loading other data fetches
 * the patient's latest contact, and that contact decides whether "edit last contact" is enabled.
 * Edit requests fetch the current contact, deep-clone it and pass the clone to listeners. In a
 * non-main context without an own patient, the contact is held as pending until
 * onEditSubstitutionContact replays it.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.JournalOverviewController;
import be.seldetor.emr.client.controller.JournalOverviewControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.ContactOverviewService;
import be.seldetor.emr.client.service.ContactService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.JournalService;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.utils.DeepCloneContactVisitor;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.JournalButtonBarView;
import be.seldetor.emr.client.view.JournalButtonBarViewListener;
import be.seldetor.emr.client.view.JournalOverview;
import be.seldetor.emr.client.view.JournalOverviewListener;
import be.seldetor.emr.common.dto.request.PaginatedSearchJournalRequest;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXContactWithItems;
import be.seldetor.emr.dto.javafx.FXJournalEntriesContainer;
import be.seldetor.emr.dto.javafx.FXJournalEntriesSearchResponse;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

import org.apache.commons.collections.CollectionUtils;

public class JournalOverviewControllerImpl extends AbstractJournalControllerImpl<JournalOverviewControllerListener> implements JournalOverviewController, JournalOverviewListener, JournalButtonBarViewListener {

    protected final ActiveControllerHelper activeControllerHelper;
    private final JournalOverview journalOverview;
    private final JournalButtonBarView buttonBarView;
    private final PDFCreationService pdfCreationService;
    private final HostServicesDelegate hostServicesDelegate;

    /**
     * Applied once by selectPreselectedContact while active, then cleared.
     */
    private FXContact preselectedContact;
    /**
     * This is null until loadLastContact succeeds, when the patient has no contacts, or outside
     * the main local context; setLastContact keeps the edit button in step with it.
     */
    @Getter
    private FXContactWithItems lastContact;
    /**
     * A contact whose edit waits for listeners to handle onEditSubstitutionContact.
     */
    private FXContact pendingEditContact;


    @Inject
    public JournalOverviewControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs, final JournalOverview journalOverview,
                                         final JournalButtonBarView buttonBarView, final PDFCreationService pdfCreationService, final HostServicesDelegate hostServicesDelegate) {
        super(injector, context, dialogs, journalOverview);
        this.journalOverview = journalOverview;
        this.buttonBarView = buttonBarView;
        this.pdfCreationService = pdfCreationService;
        this.hostServicesDelegate = hostServicesDelegate;
        // The helper is activated at the end of activate and deactivated first in deactivate.
        this.activeControllerHelper = new ActiveControllerHelper(this);
    }

    @Override
    public void activate() {
        super.activate();
        updateViewDisable(isViewDisable());

        this.journalOverview.setRecordLanguage(getRecordLanguage());
        this.journalOverview.setDragEnabled(context.isMainLocalContext());
        this.journalOverview.setModel(getModel());
        // Disabled when there is no last contact, or when the patient's current contact already
        // has a current subcontact, as canEditContact computes.
        this.journalOverview.setDisableEditLastContact(getLastContact() == null || !canEditContact(getPatient()));
        this.journalOverview.addListener(this);
        this.journalOverview.attach();

        this.buttonBarView.setCollapsed(journalOverview.isCollapsed());
        this.buttonBarView.setRecordLanguage(getRecordLanguage());
        this.buttonBarView.addListener(this);
        this.buttonBarView.attach();

        // The flag is true on the first activation, when the stored instant is null, or when the
        // view's filter changed later. Example: last refresh at T and a filter change at T+1 gives
        // isBefore true.
        refreshContacts(lastSelectionFilterChangeInstantOnRefresh == null
            || this.lastSelectionFilterChangeInstantOnRefresh.isBefore(this.abstractJournalView.getLastSelectionFilterChangeInstant()));
        this.activeControllerHelper.activateActiveController();
    }

    @Override
    public void deactivate() {
        this.activeControllerHelper.deactivateActiveController();

        this.buttonBarView.detach();
        this.buttonBarView.removeListener(this);
        this.buttonBarView.setCollapsed(false);
        this.buttonBarView.setRecordLanguage(null);

        this.journalOverview.detach();
        this.journalOverview.removeListener(this);
        this.journalOverview.setDisableEditLastContact(false);
        this.journalOverview.setModel(null);
        this.journalOverview.setDragEnabled(false);
        this.journalOverview.setRecordLanguage(null);

        updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public void onPrintOverview() {

    }

    @Override
    public void refreshOverview() {
        this.refreshContacts(true);
    }

    @Override
    public void onPDF() {
        final FXPatient patient = getPatient();
        // One request object is advanced by updatePaginatedRequest after each page, so each find
        // call fetches the next page.
        final PaginatedSearchJournalRequest request = this.buildSearchRequest();
        final List<FXJournalEntriesContainer> entriesContainers = new ArrayList<>();
        // The view stays disabled for the whole fetch and PDF build; only the success callback
        // re-enables it.
        this.setViewDisable(true);
        doAsync(() -> {
            final JournalService journalService = this.injector.getInstance(JournalService.class);

            // Fetch all pages until no more processed ids are returned
            FXJournalEntriesSearchResponse response;
            do {
                response = journalService.find(patient, request);
                this.updatePaginatedRequest(request, response);
                entriesContainers.addAll(response.getJournalEntriesContainers());
            } while (CollectionUtils.isNotEmpty(response.getProcessedIds()));
            // The visitor merges all containers into one journal container, whose entries feed the
            // PDF.
            final JournalContainerDataVisitor journalContainerDataVisitor = this.injector.getInstance(JournalContainerDataVisitor.class);
            entriesContainers.forEach(c -> c.accept(journalContainerDataVisitor));
            return this.pdfCreationService.createJournalOverview(journalContainerDataVisitor.getJournalContainer().getJournalEntries(), patient);
        }, file -> {
            setViewDisable(false);
            this.hostServicesDelegate.showDocument(file);
        });
    }

    @Override
    public void onCollapseToggle() {
        // toggleCollapse returns the new state; the button bar follows it only while active, and
        // activate copies the state otherwise.
        final boolean newCollapse = this.journalOverview.toggleCollapse();
        if (isActive()) {
            this.buttonBarView.setCollapsed(newCollapse);
        }
    }

    public void setLastContact(final FXContactWithItems lastContact) {
        this.lastContact = lastContact;
        if (isActive()) {
            this.journalOverview.setDisableEditLastContact(lastContact == null || !canEditContact(getPatient()));
        }
    }

    @Override
    public void onEditContact(final FXContact contact) {
        if (contact == null) {
            return;
        }

        final FXPatient patient = getPatient();

        // Outside the main context with no own patient, the edit is deferred: the contact is
        // stored and listeners are asked, and onEditSubstitutionContact later calls this method
        // again with it.
        if (!this.context.isMainLocalContext() && this.context.getPatientContext(patient).getOwnPatient() == null) {
            this.setPendingEditContact(contact);
            listeners.forEach(JournalOverviewControllerListener::onEditSubstitutionContact);
        } else {
            doAsync(() -> {
                final FXContactWithItems currentWithItems = injector.getInstance(ContactService.class).findCurrentWithItems(contact);
                // Throwing keeps the success callback from running with a contact that is gone.
                if (currentWithItems == null) {
                    throw new IllegalStateException("Contact no longer exists!");
                } else {
                    return currentWithItems;
                }
            }, contactWithItems -> {
                // Listeners edit a deep clone, so the fetched contact object is left untouched.
                final FXContactWithItems clonedContactForEdit = new DeepCloneContactVisitor(this.context.getContext()).deepCloneContact(contactWithItems);
                // The first subcontact that is not hidden becomes current; if every subcontact is
                // hidden, none is set.
                if (CollectionUtils.isNotEmpty(clonedContactForEdit.getSubContacts())) {
                    clonedContactForEdit.getSubContacts().stream().filter(s -> !s.getHidden()).findFirst()
                        .ifPresent(s -> clonedContactForEdit.getContact().setCurrentSubContact(s));
                }
                listeners.forEach(l -> l.onEditContact(clonedContactForEdit.getContact()));
            });
            // Cleared as soon as the fetch is scheduled, before it completes.
            this.setPendingEditContact(null);
        }
    }

    @Override
    public void onEditLastContact() {
        final FXContactWithItems contact = this.getLastContact();
        if (contact == null) {
            return;
        }
        final FXContactWithItems clonedContactForEdit = new DeepCloneContactVisitor(this.context.getContext()).deepCloneContact(contact);
        // Unlike onEditContact, this takes the first subcontact whatever its hidden flag is; the
        // list must be non-empty.
        clonedContactForEdit.getContact().setCurrentSubContact(clonedContactForEdit.getSubContacts().get(0));
        listeners.forEach(l -> l.onEditContact(clonedContactForEdit.getContact()));
    }

    @Override
    public void onEditSubstitutionContact() {
        onEditContact(this.getPendingEditContact());
    }

    @Override
    protected void loadOtherData(final FXPatient patient) {
        this.loadLastContact(patient);
    }

    @Override
    protected void selectPreselectedContact() {
        final FXContact preselectedContact = getPreselectedContact();
        // A preselection made while inactive stays stored until a call made while active.
        if (preselectedContact != null && isActive()) {
            this.journalOverview.select(preselectedContact);
            this.setPreselectedContact(null);
        }
    }

    @Override
    protected void setRecordLanguage(final Language recordLanguage) {
        super.setRecordLanguage(recordLanguage);
        if (isActive()) {
            this.buttonBarView.setRecordLanguage(recordLanguage);
        }
    }

    private void loadLastContact(final FXPatient patient) {
        // Cleared first so the edit button stays disabled during the fetch; other contexts keep it
        // null.
        setLastContact(null);
        if (this.context.isMainLocalContext()) {
            doAsync(() -> injector.getInstance(ContactOverviewService.class).findContactByIndex(patient, 0), response -> {
                // A negative maxIndex means the patient has no contacts, so lastContact stays
                // null.
                if (response.getMaxIndex() >= 0) {
                    final FXContactWithItems contactWithItems = new FXContactWithItems();
                    contactWithItems.setContact(response.getContact());
                    contactWithItems.setSubContacts(response.getSubContacts());
                    contactWithItems.setItems(response.getSubContactItems());
                    setLastContact(contactWithItems);
                }
            });
        }
    }

    private boolean canEditContact(final FXPatient patient) {
        final FXContact currentContact = patient.getCurrentContact();
        // Editable when there is no current contact or no open subcontact on it; the patient must
        // be non-null.
        return currentContact == null || currentContact.getCurrentSubContact() == null;
    }

    private FXContact getPreselectedContact() {
        return preselectedContact;
    }

    @Override
    public void setPreselectedContact(final FXContact contact) {
        this.preselectedContact = contact;
    }

    private FXContact getPendingEditContact() {
        return pendingEditContact;
    }

    protected void setPendingEditContact(final FXContact pendingEditContact) {
        this.pendingEditContact = pendingEditContact;
    }
}
