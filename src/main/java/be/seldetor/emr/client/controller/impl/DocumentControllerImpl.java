/*
 * Runs the documents tab by switching between three child controllers: the overview, the create
 * controller and the edit controller. The view and the child controllers call back into this class
 * through the listener interfaces it implements. Each callback picks the next child, activates it
 * through ActiveControllerHelper, and passes document changes on to this controller's own
 * listeners. The showEditTab flag is kept while the tab is inactive and is pushed to the view only
 * while the tab is active. activate must run before the view shows anything: it pushes the cached
 * state into the view, attaches the view and makes the overview the active child.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.ShortcutHandler;
import be.seldetor.emr.client.controller.CreateDocumentController;
import be.seldetor.emr.client.controller.CreateDocumentControllerListener;
import be.seldetor.emr.client.controller.DocumentController;
import be.seldetor.emr.client.controller.DocumentControllerListener;
import be.seldetor.emr.client.controller.DocumentOverviewController;
import be.seldetor.emr.client.controller.DocumentOverviewControllerListener;
import be.seldetor.emr.client.controller.EditDocumentController;
import be.seldetor.emr.client.controller.EditDocumentControllerListener;
import be.seldetor.emr.client.controller.SubContactItemControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.STSService;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.DocumentView;
import be.seldetor.emr.client.view.DocumentViewListener;
import be.seldetor.emr.client.view.javafx.absence.AbsenceCertificateData;
import be.seldetor.emr.client.view.javafx.document.CompanionLetterOptions;
import be.seldetor.emr.client.view.javafx.document.CompanionLetterSnapshot;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.LetterType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSickLeave;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * The controller for the documents tab of the patient overview.
 */
public class DocumentControllerImpl extends SubContactItemAbstractControllerImpl<DocumentControllerListener, FXSubContactItem>
        implements ShortcutHandler, DocumentController, DocumentViewListener, CreateDocumentControllerListener,
                   DocumentOverviewControllerListener, EditDocumentControllerListener {
    /**
     * Also passed to the superclass. This class registers as its listener only between activate
     * and deactivate.
     */
    protected final DocumentView documentView;

    /**
     * The document overview controller.
     */
    protected final DocumentOverviewController documentOverviewController;

    /**
     * The create document controller.
     */
    protected final CreateDocumentController createDocumentController;

    /**
     * The active controller helper.
     */
    protected final ActiveControllerHelper activeControllerHelper;

    /**
     * Shares its model with the overview through clones made in onDocumentEdit, editItem and
     * onDocumentSend.
     */
    protected final EditDocumentController editDocumentController;

    /**
     * Decides whether the edit and delete shortcuts may act. It checks UPDATE and DELETE rights on
     * the MEDICAL_COMMUNICATION module domain.
     */
    private final AccessManager accessManager;

    /**
     * Remembers whether the edit tab should show, so that activate can restore it after a
     * deactivate. Change it only through setShowEditTab.
     */
    private boolean showEditTab;

    /**
     * Creates a new DocumentControllerImpl with the given view and controllers.
     *
     * @param documentView                the document view
     * @param documentOverviewController  the overview controller
     * @param createDocumentController    the create document controller
     * @param editDocumentController      the edit document controller
     * @param subContactBehaviourHelper   the subcontact behaviour helper
     * @param injector                    the injector
     * @param context                     the EMR context
     * @param dialogs                     the dialog helper
     * @param accessManager               the access manager
     */
    @Inject
    public DocumentControllerImpl(final DocumentView documentView, final DocumentOverviewController documentOverviewController,
                                  final CreateDocumentController createDocumentController,
                                  final EditDocumentController editDocumentController,
                                  final SubContactBehaviourHelper subContactBehaviourHelper, final Injector injector,
                                  final LocalContext context, final Dialogs dialogs, final AccessManager accessManager) {
        super(injector, context, dialogs, documentView, subContactBehaviourHelper);
        this.documentView = documentView;
        this.documentOverviewController = documentOverviewController;
        this.createDocumentController = createDocumentController;
        this.editDocumentController = editDocumentController;
        // The child listeners are registered once here and stay for the whole life of the
        // controller. The view listener, by contrast, is added and removed on every activate and
        // deactivate.
        this.documentOverviewController.addListener(this);
        this.createDocumentController.addListener(this);
        this.editDocumentController.addListener(this);
        this.accessManager = accessManager;
        this.activeControllerHelper = new ActiveControllerHelper(this);
    }

    @Override
    public void activate() {
        super.activate();
        // Pushes the cached disable flag, record language and edit-tab visibility into the view
        // before it is attached.
        updateViewDisable(isViewDisable());
        documentView.setRecordLanguage(getRecordLanguage());
        documentView.showOrHideEditTab(isShowEditTab());
        documentView.addListener(this);
        documentView.attach();

        // Start with the document overview as the active controller.
        activeControllerHelper.initActiveController(this.documentOverviewController);
        activeControllerHelper.activateActiveController();
    }

    @Override
    public void deactivate() {
        // Runs activate in reverse order. The child is deactivated before the view is detached.
        this.activeControllerHelper.deactivateActiveController();
        this.documentView.detach();
        this.documentView.removeListener(this);
        // Calls the view directly rather than setShowEditTab, so the showEditTab field keeps its
        // value and the next activate shows the edit tab again.
        this.documentView.showOrHideEditTab(false);
        this.updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public void refresh() {
        // Reloads only the overview, whichever child is active. Compare onRefresh, which refreshes
        // the active child.
        this.documentOverviewController.reloadDocuments();
    }

    @Override
    public void onDocumentNew() {
        // The running-contact flag and action date must reach the create controller before it
        // becomes active.
        this.prepareCreateForRunningContact();
        this.activeControllerHelper.activateController(this.createDocumentController);
        this.setViewDisable(false);
    }

    @Override
    public void openBlankLetterWithContent(final String htmlContent, final Language language) {
        // Replace the content in place when the create controller accepts it; pending receivers are then cleared.
        if (this.createDocumentController.replaceLetterContent(htmlContent, language)) {
            this.createDocumentController.setPendingReceivers(null);
            return;
        }
        // Prepares the contact state before opening, so the new letter sees the right contact flag
        // and action date.
        this.prepareCreateForRunningContact();
        this.createDocumentController.openBlankLetterWithContent(htmlContent, language);
        this.activeControllerHelper.activateController(this.createDocumentController);
    }

    @Override
    public void openPrefilledAbsenceCertificate(AbsenceCertificateData data, Language language) {
        this.prepareCreateForRunningContact();
        this.createDocumentController.openPrefilledAbsenceCertificate(data, language);
        this.activeControllerHelper.activateController(this.createDocumentController);
    }

    @Override
    public void openEform(String eformName, Language language, Runnable onResolved) {
        this.prepareCreateForRunningContact();
        this.createDocumentController.openEform(eformName, language, onResolved);
        this.activeControllerHelper.activateController(this.createDocumentController);
    }

    @Override
    public void setPendingReceivers(List<Map<String, Object>> receivers) {
        this.createDocumentController.setPendingReceivers(receivers);
    }

    @Override
    public void setPendingCompanionOptions(CompanionLetterOptions options) {
        this.createDocumentController.setPendingCompanionOptions(options);
    }

    @Override
    public Optional<CompanionLetterSnapshot> openLetterSnapshot() {
        return this.createDocumentController.openLetterSnapshot();
    }

    @Override
    public void setActionDate(Date actionDate) {
        this.createDocumentController.setActionDate(actionDate);
    }

    @Override
    public void setFromContactScreen(boolean fromContactScreen) {
        this.createDocumentController.setFromContactScreen(fromContactScreen);
    }

    /**
     * Tells the create controller whether a contact is running, and if so gives it the current
     * contact's action date. When no contact is running, setActionDate is not called, so any date
     * set earlier through setActionDate stays in place.
     */
    private void prepareCreateForRunningContact() {
        final boolean contactRunning = isContactRunning();
        this.createDocumentController.setFromContactScreen(contactRunning);
        if (contactRunning) {
            // isContactRunning has already checked that the patient and the current contact are
            // non-null, so this chain cannot hit a null.
            this.createDocumentController.setActionDate(getPatient().getCurrentContact().getActionDate());
        }
    }

    /**
     * A contact counts as running only when the patient, its current contact and that contact's
     * current subcontact are all non-null. With no patient set the result is false.
     */
    private boolean isContactRunning() {
        return getPatient() != null && getPatient().getCurrentContact() != null
                && getPatient().getCurrentContact().getCurrentSubContact() != null;
    }

    @Override
    public void onDocumentOverview() {
        this.activeControllerHelper.activateController(this.documentOverviewController);
        this.setViewDisable(false);
    }

    @Override
    public void setPatient(final FXPatient patient) {
        // Hands the same patient to all three children, so each one works on the patient this tab
        // shows.
        super.setPatient(patient);
        this.documentOverviewController.setPatient(patient);
        this.createDocumentController.setPatient(patient);
        this.editDocumentController.setPatient(patient);
    }

    @Override
    public void onDocumentEdit(final FXSubContactItem item) {
        // Create a working dto and set it as model
        this.editDocumentController.setModel(item.clone());

        // Edit a letter from overview, so we are not in a contact
        this.editDocumentController.setFromContactScreen(false);

        // The tab is shown before the edit controller is activated.
        this.setShowEditTab(true);
        this.activeControllerHelper.activateController(this.editDocumentController);
        this.setViewDisable(false);
    }

    @Override
    public void editItem(final FXSubContactItem item) {
        // Unlike onDocumentEdit, this activates the controller before setting the model and leaves
        // the fromContactScreen flag as it was.
        this.activeControllerHelper.activateController(this.editDocumentController);
        this.editDocumentController.setModel(item.clone());
        this.setShowEditTab(true);
        this.setViewDisable(false);
    }

    @Override
    public boolean isDirty() {
        // The overview holds no unsaved state, so only the create and edit controllers count.
        // Either one being dirty makes the whole tab dirty.
        return this.createDocumentController.isDirty() || this.editDocumentController.isDirty();
    }

    @Override
    public void onPrintOverview() {
        // Printing is a feature of the overview list, so the call is dropped while another child
        // is active.
        if (this.documentOverviewController.isActive()) {
            this.documentOverviewController.onPrintOverview();
        }
    }

    @Override
    public void onDocumentCreated(final FXSubContactItem item) {
        // Returns to the overview, then tells the listeners the items changed. A new anonymous
        // letter also switches the overview filter type to ANONYMOUS.
        this.onDocumentOverview();
        this.onDocumentModified();
        if (this.isAnonymousLetter(item)) {
            this.documentOverviewController.changeFilterType(LetterType.ANONYMOUS);
        }
        // Sick leaves and multiple eMediAtt attestations also require the periods to be reloaded.
        final boolean reloadPeriods = item instanceof FXSickLeave
                || (item instanceof FXLetter fxl && fxl.getType() == LetterType.MULT_EMEDIATT_ATTESTATION);
        // Every listener gets an alerts reload. Only sick leaves and MULT_EMEDIATT_ATTESTATION
        // letters add a period reload: a letter of that type triggers both reloads, while any
        // other letter triggers the alerts reload only.
        this.listeners.forEach(l -> {
            l.requestAlertsReload();
            if (reloadPeriods) {
                l.requestPeriodReload();
            }
        });
    }

    @Override
    public void onDocumentEdited(final FXSubContactItem item) {
        this.onDocumentOverview();
        this.onDocumentModified();
        if (this.isAnonymousLetter(item)) {
            this.documentOverviewController.changeFilterType(LetterType.ANONYMOUS);
        }
        // The edit tab is hidden once the edit is saved. onDocumentCreated never changes the tab,
        // because creating does not use it.
        this.setShowEditTab(false);
    }

    @Override
    public void onDocumentDeleted() {
        // A delete stays in the overview, so only the listeners are told and no child switch
        // happens.
        this.onDocumentModified();
    }

    @Override
    public void onCancel() {
        // Whichever child was active, cancelling returns to the overview and hides the edit tab.
        this.activeControllerHelper.activateController(this.documentOverviewController);
        this.setViewDisable(false);
        this.setShowEditTab(false);
    }

    @Override
    public void onDocumentSend(final FXLetter letter) {
        // The controller works on a clone, so the caller's letter is left untouched. A
        // HELENA_MESSAGE letter goes to the create controller and every other letter goes to the
        // edit controller. Neither path changes showEditTab.
        FXLetter letterClone = letter.clone();
        // send from message or edit document
        if (letter.getType() == LetterType.HELENA_MESSAGE) {
            this.createDocumentController.setModel(letterClone);
            this.activeControllerHelper.activateController(this.createDocumentController);
        } else {
            // Create a working dto and set it as model
            this.editDocumentController.setModel(letterClone);
            this.activeControllerHelper.activateController(this.editDocumentController);
        }
        this.setViewDisable(false);
    }

    @Override
    public void reloadDocuments() {
        this.documentOverviewController.reloadDocuments();
    }

    @Override
    public void onDocumentEdit() {
        // Activates the edit controller with whatever model it already holds; no model is set
        // here.
        this.activeControllerHelper.activateController(this.editDocumentController);
    }

    @Override
    public void onOpenUhmep() {
        // Opens the configured uhmep.external.url with single sign-on through STSService, as an
        // asynchronous online task. The result is ignored, and any exception is shown as an error
        // dialog.
        this.doAsyncOnline(() -> {
            this.injector.getInstance(HostServicesDelegate.class)
                    .showDocumentWithSso(Configuration.getProperty("uhmep.external.url")
                            , this.injector.getInstance(STSService.class));
            return null;
        }, ignore -> {
            //nothing to do
        }, exception -> this.dialogs.error(exception, null));
    }

    @Override
    public void onEditShortcutPressed() {
        // Both conditions must hold: the user needs UPDATE rights on MEDICAL_COMMUNICATION, and
        // the overview must be the active child.
        if (this.accessManager.hasAccess(new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_COMMUNICATION)
                .crudTypes(CRUDType.UPDATE).build()) && this.documentOverviewController.isActive()) {
            this.documentOverviewController.onEditShortcutPressed();
        }
    }

    @Override
    public void onRefresh() {
        // Refreshes the first active child, checking in the order overview, create, edit. When
        // none is active, nothing happens.
        if (this.documentOverviewController.isActive()) {
            this.documentOverviewController.reloadDocuments();
        } else if (this.createDocumentController.isActive()) {
            this.createDocumentController.refresh();
        } else if (this.editDocumentController.isActive()) {
            this.editDocumentController.refresh();
        }
    }

    @Override
    public void onSaveShortCutPressed() {
        // The overview has nothing to save, so the shortcut does nothing while it is active.
        if (this.createDocumentController.isActive()) {
            this.createDocumentController.save();
        } else if (this.editDocumentController.isActive()) {
            this.editDocumentController.save();
        }
    }

    @Override
    public void onDeleteShortcutPressed() {
        // Deleting needs DELETE rights and an active overview, since the overview supplies the
        // selected document.
        if (this.accessManager.hasAccess(new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_COMMUNICATION)
                .crudTypes(CRUDType.DELETE).build()) && this.documentOverviewController.isActive()) {

            this.documentOverviewController.delete();
        }
    }

    @Override
    public void onConsentsDeleted() {
        // This callback and the next two all send the same item-modified notification to the
        // listeners.
        this.listeners.forEach(SubContactItemControllerListener::onSubContactItemModifiedFromTab);
    }

    @Override
    public void onPatientRecordItemCreated() {
        this.listeners.forEach(l -> l.onSubContactItemModifiedFromTab());
    }

    @Override
    public void onEpisodeCreated(final FXEpisode episode) {
        this.listeners.forEach(SubContactItemControllerListener::onSubContactItemModifiedFromTab);
    }

    @Override
    public void selectLetter(final FXLetter letter) {
        // The preselection is set before activation, so the overview can select the letter when it
        // becomes active.
        this.documentOverviewController.setPreselectLetter(letter);
        this.activeControllerHelper.activateController(this.documentOverviewController);
    }

    @Override
    public void openExportDocument(final FXHealthApproach healthApproach, final String enrollmentCode) {
        // Unlike the other create paths, this one does not call prepareCreateForRunningContact, so
        // the contact flag and action date stay as they were.
        this.createDocumentController.loadExportDocument(healthApproach, enrollmentCode);
        this.activeControllerHelper.activateController(this.createDocumentController);
    }

    @Override
    public void requestTreatmentsReload() {
        this.listeners.forEach(l -> l.requestTreatmentsReload());
    }

    @Override
    protected void setRecordLanguage(final Language recordLanguage) {
        // The view is updated only while the tab is active. Otherwise activate pushes
        // getRecordLanguage into the view when the tab next opens.
        super.setRecordLanguage(recordLanguage);

        if (this.isActive()) {
            this.documentView.setRecordLanguage(recordLanguage);
        }
    }

    private void onDocumentModified() {
        this.listeners.forEach(SubContactItemControllerListener::onSubContactItemModifiedFromTab);
    }

    private boolean isShowEditTab() {
        return this.showEditTab;
    }

    private void setShowEditTab(final boolean showEditTab) {
        // The field is always updated; the view follows it only while the tab is active, and
        // activate brings the view back in line.
        this.showEditTab = showEditTab;
        if (this.isActive()) {
            this.documentView.showOrHideEditTab(showEditTab);
        }
    }

    private boolean isAnonymousLetter(final FXSubContactItem item) {
        // Any item that is not an FXLetter, such as a sick leave, gives false.
        return item instanceof FXLetter fxl && fxl.getType().equals(LetterType.ANONYMOUS);
    }
}
