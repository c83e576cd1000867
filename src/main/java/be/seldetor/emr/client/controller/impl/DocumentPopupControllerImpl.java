/*
 * Hosts a create-document sub-controller and an edit-document sub-controller inside one popup, and
 * shows one of them when the popup is activated: the edit controller if a model item is set,
 * otherwise the create controller. Most setters only pass configuration on to the create
 * controller, the edit controller or both, so they must be called before the matching
 * sub-controller is activated. When a sub-controller reports a create, an edit or a cancel, this
 * class clears the selected document, switches the active sub-controller off through
 * ActiveControllerHelper and tells its own listeners. deactivate() clears the model, so the next
 * activation starts in create mode unless a new model is set first.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CreateDocumentController;
import be.seldetor.emr.client.controller.CreateDocumentControllerListener;
import be.seldetor.emr.client.controller.DocumentPopupController;
import be.seldetor.emr.client.controller.DocumentPopupControllerListener;
import be.seldetor.emr.client.controller.EditDocumentController;
import be.seldetor.emr.client.controller.EditDocumentControllerListener;
import be.seldetor.emr.client.controller.NavigationController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.DocumentPopupView;
import be.seldetor.emr.client.view.DocumentPopupViewListener;
import be.seldetor.emr.client.view.javafx.absence.AbsenceCertificateData;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.OKIDOType;
import be.seldetor.emr.common.lookup.EncounterTemplateDocument;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLetterDocument;
import be.seldetor.emr.dto.javafx.FXNewDocument;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class DocumentPopupControllerImpl
    extends AbstractPopupStageController<DocumentPopupControllerListener>
    implements DocumentPopupController, DocumentPopupViewListener, CreateDocumentControllerListener, EditDocumentControllerListener {

  protected final DocumentPopupView documentPopupView;
  protected final CreateDocumentController createDocumentController;
  protected final EditDocumentController editDocumentController;
  protected final ActiveControllerHelper activeControllerHelper;
  /**
   * Null means the popup opens the create controller; a non-null item is handed to the edit
   * controller. It is read only in activateSubController(), so setting it after activate() has no
   * visible effect until the next activation.
   */
  private FXSubContactItem model;
  /**
   * Sent to the view in activate(), and again in setRecordLanguage() whenever the popup is already
   * active.
   */
  private Language recordLanguage;

  @Inject
  public DocumentPopupControllerImpl(
      final DocumentPopupView documentPopupView,
      final CreateDocumentController createDocumentController,
      final EditDocumentController editDocumentController,
      final Injector injector,
      final LocalContext context,
      final Dialogs dialogs,
      final NavigationController navigationController) {
    super(injector, context, dialogs, documentPopupView, navigationController);
    this.documentPopupView = documentPopupView;
    this.createDocumentController = createDocumentController;
    this.editDocumentController = editDocumentController;
    // Both sub-controllers get this popup as a listener once, in the constructor, so their
    // callbacks reach it across every activation, not only the current one.
    this.createDocumentController.addListener(this);
    this.editDocumentController.addListener(this);
    // Records which sub-controller is active, so deactivate() and the callbacks can switch it off
    // without checking which one it is.
    activeControllerHelper = new ActiveControllerHelper(this);
  }

  @Override
  public void activate() {
    super.activate();
    // Re-applies the disable state stored on this controller to the view that is about to be
    // attached.
    updateViewDisable(isViewDisable());
    documentPopupView.setRecordLanguage(getRecordLanguage());
    documentPopupView.addListener(this);
    documentPopupView.attach();
    // The sub-controller is chosen last, after the view has its language and listener and is
    // attached.
    activateSubController();
  }

  @Override
  public void deactivate() {
    // The model is cleared before anything else, so a popup reopened without setModel() falls back
    // to create mode.
    setModel(null);
    activeControllerHelper.deactivateActiveController();
    documentPopupView.detach();
    documentPopupView.removeListener(this);
    updateViewDisable(false);
    super.deactivate();
  }

  @Override
  public void setPatient(final FXPatient patient) {
    createDocumentController.setPatient(patient);
    editDocumentController.setPatient(patient);
    if (patient != null) {
      // The record language comes from the patient's context; a null patient still reaches both
      // sub-controllers but leaves the previous language in place.
      setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
    }
  }

  @Override
  public boolean isDirty() {
    // Reports unsaved work in either sub-controller, whichever one is currently shown.
    return createDocumentController.isDirty()
            || editDocumentController.isDirty();
  }

  @Override
  public void onDocumentCreated(final FXSubContactItem item) {
    // All three callbacks run the same teardown: clear the create controller's selected document,
    // deactivate the active sub-controller, reset the helper, then notify listeners. Create and
    // edit both end in onDocumentSaved, so listeners cannot tell them apart.
    setSelectedDocument(null);
    activeControllerHelper.deactivateActiveController();
    activeControllerHelper.reset();
    listeners.forEach(l -> l.onDocumentSaved(item));
  }

  @Override
  public void onDocumentEdited(final FXSubContactItem item) {
    setSelectedDocument(null);
    activeControllerHelper.deactivateActiveController();
    activeControllerHelper.reset();
    listeners.forEach(l -> l.onDocumentSaved(item));
  }

  @Override
  public void onCancel() {
    setSelectedDocument(null);
    activeControllerHelper.deactivateActiveController();
    activeControllerHelper.reset();
    listeners.forEach(l -> l.onDocumentCancel());
  }

  @Override
  public void onDialogClosed() {
    // An active create controller handles the closing itself, while an active edit controller is
    // treated as a cancel. If neither is active, closing does nothing.
    if (createDocumentController.isActive()) {
      createDocumentController.onDialogClosed();  // delegate
    } else if (editDocumentController.isActive()) {
      onCancel();  // pass through
    }
  }

  public FXSubContactItem getModel() {
    return model;
  }

  @Override
  public void setModel(final FXSubContactItem item) {
    // The check is by identity, so passing the same instance again changes nothing.
    if (model == item) {
      return;
    }
    model = item;
  }

  @Override
  public void setActionDate(final Date actionDate) {
    createDocumentController.setActionDate(actionDate);
  }

  @Override
  public void setFromContactScreen(final boolean fromContactScreen) {
    createDocumentController.setFromContactScreen(fromContactScreen);
    editDocumentController.setFromContactScreen(fromContactScreen);
  }

  @Override
  public void setOKIDOType(final OKIDOType okidoType) {
    createDocumentController.setOKIDOType(okidoType);
    editDocumentController.setOKIDOType(okidoType);
  }

  @Override
  public List<FXLetterDocument> getAttachmentsToDelete() {
    // Only the edit controller tracks attachments removed from an existing document.
    return editDocumentController.getAttachmentsToDelete();
  }

  @Override
  public void setSaveAllowed(final boolean saveAllowed) {
    editDocumentController.setSaveAllowed(saveAllowed);
    createDocumentController.setSaveAllowed(saveAllowed);
  }

  @Override
  public void setSelectedDocument(final FXNewDocument selectedDocument) {
    // Only the create controller holds a selected document; the callbacks pass null here to reset
    // it.
    createDocumentController.setSelectedDocument(selectedDocument);
  }

  @Override
  public void setEncounterDocumentTemplate(
          final EncounterTemplateDocument selectedDocument,
          final Language recordLanguage
  ) {
    createDocumentController.setEncounterDocumentTemplate(selectedDocument, recordLanguage);
  }

  @Override
  public void setDocumentHelenaTitle(final String documentHelenaTitle) {
    createDocumentController.setDocumentHelenaTitle(documentHelenaTitle);
  }

  @Override
  public void setHealthApproach(final FXHealthApproach healthApproach) {
    createDocumentController.setHealthApproach(healthApproach);
  }

  @Override
  public void openEFormScanner(
          final String title,
          final int minFiles,
          final int maxFiles,
          final long maxScannerSize
  ) {
    createDocumentController.openEFormScanner(title, minFiles, maxFiles, maxScannerSize);
  }

  @Override
  public void hideLinkApproaches(final boolean hideLinkApproaches) {
    createDocumentController.hideLinkApproaches(hideLinkApproaches);
    editDocumentController.hideLinkApproaches(hideLinkApproaches);
  }

  @Override
  public void setSubContact(final FXSubContact subContact) {
    createDocumentController.setSubcontact(subContact);
  }

  @Override
  public void setPatientAsReceiver(final boolean patientAsReceiver) {
    createDocumentController.setPatientAsDefaultReceiver(patientAsReceiver);
  }

  @Override
  public void onConsentsDeleted() {
    this.listeners.forEach(l -> l.onConsentsDeleted());
  }

  @Override
  public void onPatientRecordItemCreated() {
    this.listeners.forEach(l -> l.onPatientRecordItemCreated());
  }

  @Override
  public void setDocument(final FXNewDocument document) {
    // Does the same as setSelectedDocument().
    createDocumentController.setSelectedDocument(document);
  }

  @Override
  public void setSearchKey(final String searchKey) {
    createDocumentController.setSearchKey(searchKey);
  }

  @Override
  public void openBlankLetterWithContent(final String htmlContent, final Language language) {
    createDocumentController.openBlankLetterWithContent(htmlContent, language);
  }

  @Override
  public void openPrefilledAbsenceCertificate(
      final AbsenceCertificateData data,
      final Language language
  ) {
    createDocumentController.openPrefilledAbsenceCertificate(data, language);
  }

  @Override
  public void openEform(
      final String eformName,
      final Language language,
      final Runnable onResolved
  ) {
    createDocumentController.openEform(eformName, language, onResolved);
  }

  @Override
  public void setPendingReceivers(final List<Map<String, Object>> receivers) {
    createDocumentController.setPendingReceivers(receivers);
  }

  /**
   * Handles activation of the assigned controller.
   */
  protected void activateSubController() {
    // Example: with no model the create controller is activated; with item X, the edit controller
    // gets X before activation, so it already holds X when it activates.
    if (getModel() == null) {
      activeControllerHelper.activateController(createDocumentController);
    } else {
      editDocumentController.setModel(getModel());
      activeControllerHelper.activateController(editDocumentController);
    }
  }

  protected void showUnsavedInformationPopup() {
    // Whatever the answer, the view is enabled again. Only OK drops the model and reports a
    // cancel; any other answer leaves the popup open as it was.
    dialogs.message(
      I18NUtility.getMessage("application.popup.close.confirm.msg"),
      I18NUtility.getMessage("application.popup.close.confirm.title"),
      true,
      value -> {
        setViewDisable(false);
        if (value == Dialogs.DialogResult.OK) {
          setModel(null);
          listeners.forEach(l -> l.onDocumentCancel());
        }
      });
  }

  protected Language getRecordLanguage() {
    return recordLanguage;
  }

  protected void setRecordLanguage(final Language recordLanguage) {
    this.recordLanguage = recordLanguage;
    // While inactive, only the field changes; activate() later pushes it to the view.
    if (isActive()) {
      documentPopupView.setRecordLanguage(recordLanguage);
    }
  }

}
