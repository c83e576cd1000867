/*
 * Adds library-document opening to the CEBAM-link controller. Given library documents and patient
 * guidelines, it either shows them in a custom popup controller, which an ActiveControllerHelper
 * makes active, or opens a single document directly through the host services. The popup reports a
 * cancel back through the listener interface, and that deactivates and resets the helper. The
 * constructor registers this controller as a listener on the popup, so the popup passed in at
 * construction is the one whose events it receives.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CustomLibraryDocumentPopupController;
import be.seldetor.emr.client.controller.CustomLibraryDocumentPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.View;
import be.seldetor.emr.common.utils.FileUtils;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

import com.google.inject.Injector;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * The controller implementation which interacts with library documents popup controller. It also deactivates active
 * controller.
 *
 * @param <T>
 *            the type of listener
 */
public abstract class ControllerWithLibraryDocumentsImpl<T> extends ControllerWithCebamLinkImpl<T>
    implements CustomLibraryDocumentPopupControllerListener {
  /** The Custom Library Document Popup Controller. */
  protected final CustomLibraryDocumentPopupController customLibraryDocumentPopupController;

  /** The host services. */
  protected final HostServicesDelegate hostServicesDelegate;

  /** The active controller helper. */
  protected final ActiveControllerHelper activeControllerHelper;

  /**
   * Instantiates a new {@link ControllerWithLibraryDocumentsImpl}.
   *
   * @param injector
   *            the injector.
   * @param context
   *            the context.
   * @param dialogs
   *            the dialogs.
   * @param view
   *            the view.
   * @param customLibraryDocumentPopupController
   *            the custom library document popup controller
   * @param hostServicesDelegate
   *            the {@link HostServicesDelegate}
   */
  public ControllerWithLibraryDocumentsImpl(final Injector injector, final LocalContext context, final Dialogs dialogs,
      final View view, final CustomLibraryDocumentPopupController customLibraryDocumentPopupController,
      final HostServicesDelegate hostServicesDelegate) {
    super(injector, context, dialogs, view, hostServicesDelegate);
    this.customLibraryDocumentPopupController = customLibraryDocumentPopupController;
    this.customLibraryDocumentPopupController.addListener(this);
    // This class's field and the inherited field of the same name are given the same delegate, so
    // either reference reaches the same object.
    this.hostServicesDelegate = hostServicesDelegate;
    // The helper is bound to this controller; openLibraryDocuments uses it to activate the popup,
    // and onDocumentCancel uses it to deactivate the popup.
    activeControllerHelper = new ActiveControllerHelper(this);
  }

  @Override
  public void onDocumentCancel() {
    // Called when the popup is cancelled: the controller the helper activated is deactivated
    // first, then the helper is reset.
    activeControllerHelper.deactivateActiveController();
    activeControllerHelper.reset();
  }

  /**
   * Creating a custom document needs no reaction at this level; subclasses may override.
   */
  @Override
  public void onCustomLibraryDocumentCreated(final FXSubContactItem saveCustomLibraryDocument) {
    // Empty implementation
  }

  /**
   * Opens library documents.
   *
   * @param libraryDocuments
   *            a list with library documents.
   * @param patientGuidelines
   *            the list of patient guidelines.
   */
  protected void openLibraryDocuments(final List<FXLibraryDocumentData> libraryDocuments,
      final List<FXLibraryDocumentData> patientGuidelines) {
    // Null and empty lists are treated alike, so when both are null or empty nothing happens.
    if (CollectionUtils.isNotEmpty(libraryDocuments) || CollectionUtils.isNotEmpty(patientGuidelines)) {
      // Path choice: two library documents, or any guideline at all, show the popup; exactly one
      // library document and no guidelines opens that document directly. Because the outer check
      // passed, the else branch always has a non-empty libraryDocuments, so get(0) has an element
      // to return.
      if ((CollectionUtils.isNotEmpty(libraryDocuments) && libraryDocuments.size() > 1)
          || CollectionUtils.isNotEmpty(patientGuidelines)) {
        //Show documents
        customLibraryDocumentPopupController.setModel(libraryDocuments, patientGuidelines);
        // The popup receives the patient as it is at the moment of opening.
        customLibraryDocumentPopupController.setPatient(getPatient());
        activeControllerHelper.activateController(customLibraryDocumentPopupController);
      } else {
        //Else, just open first item from list (if there is a file - or the hyperlink)
        FXLibraryDocumentData libraryDocumentData = libraryDocuments.get(0);
        // The temporary file is written inside the background task, typed by the document's media
        // type; null is returned when there is no binary content.
        doAsync(() -> {
          byte[] binaryContent = libraryDocumentData.getBinaryContent();
          if (binaryContent != null) {
            return FileUtils.createTmpFileWithContent(
                libraryDocumentData.getMediaType(), libraryDocumentData.getBinaryContent(), true);
          } else {
            return null;
          }
        }, file -> {
          // An attached file takes precedence over a hyperlink; with neither a file nor a
          // non-blank hyperlink nothing is opened and no message is shown.
          if (file != null) {
            hostServicesDelegate.showDocument(file);
          } else if (StringUtils.isNotBlank(libraryDocumentData.getHyperlink())) {
            hostServicesDelegate.showDocument(libraryDocumentData.getHyperlink());
          }
        });
      }
    }
  }
}
