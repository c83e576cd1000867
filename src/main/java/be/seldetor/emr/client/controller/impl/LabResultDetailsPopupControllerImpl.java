/*
 * Drives a popup that shows one lab result with its entries and the letter content taken from the
 * result's incoming letter. While inactive, setters only store state in fields; activate replays
 * that state into the view, and deactivate empties the view again. A separate list of lab results
 * backs previous/next navigation: the chosen result's letter documents and entries are loaded off
 * the UI thread before it is shown. Changing the conclusion saves the result and its entries
 * asynchronously, swaps the saved copy into the list and notifies listeners. While the Helena
 * conclusion child popup is open, this view stays disabled.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.HelenaConclusionPopupController;
import be.seldetor.emr.client.controller.HelenaConclusionPopupControllerListener;
import be.seldetor.emr.client.controller.LabResultDetailsPopupController;
import be.seldetor.emr.client.controller.LabResultPopUpControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.LabResultEntryService;
import be.seldetor.emr.client.service.LabResultService;
import be.seldetor.emr.client.service.LetterDocumentService;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.utils.LetterContentExtractor;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.LabResultDetailsPopupView;
import be.seldetor.emr.client.view.LabResultDetailsPopupViewListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXLabResultEntry;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterContent;
import be.seldetor.emr.dto.javafx.FXLetterDocument;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.apache.commons.collections.CollectionUtils;

public class LabResultDetailsPopupControllerImpl extends ControllerWithListenersImpl<LabResultPopUpControllerListener>
    implements LabResultDetailsPopupController, LabResultDetailsPopupViewListener,
    HelenaConclusionPopupControllerListener {
  protected final LabResultDetailsPopupView labResultDetailsPopupView;
  protected final PDFCreationService pdfCreationService;
  protected final ActiveControllerHelper activeControllerHelper;
  private final HelenaConclusionPopupController helenaConclusionPopupController;
  private FXPatient patient;
  private FXLabResult labResult;
  /**
   * Navigation list owned by this controller, separate from labResult; it may be null, and then
   * navigation is disabled.
   */
  private List<FXLabResult> labResults;
  private List<FXLabResultEntry> entries;
  /**
   * Derived from labResult in setLabResult; it is null when there is no result or extraction
   * failed.
   */
  private FXLetterContent letterContent;
  /**
   * When true, previous/next leave the choice of the next result to listeners instead of selecting
   * it here.
   */
  private boolean fromDashboard;
  private boolean printingInProgress;
  private boolean navigationVisible = true;
  private Language recordLanguage;

  @Inject
  public LabResultDetailsPopupControllerImpl(final Injector injector, final LocalContext context,
      final Dialogs dialogs, final LabResultDetailsPopupView labResultDetailsPopupView,
      final PDFCreationService pDFCreationService, final HelenaConclusionPopupController helenaConclusionPopupController) {
    super(injector, context, dialogs, labResultDetailsPopupView);
    this.labResultDetailsPopupView = labResultDetailsPopupView;
    pdfCreationService = pDFCreationService;
    this.helenaConclusionPopupController = helenaConclusionPopupController;
    // Registering here makes the Helena popup's succeeded and cancelled callbacks close it through
    // helenaPublicationPopupClosed.
    this.helenaConclusionPopupController.addListener(this);
    // Tracks the child controller activated on top of this one so it can later be deactivated and
    // reset.
    activeControllerHelper = new ActiveControllerHelper(this);
  }

  @Override
  public void activate() {
    super.activate();
    // State stored while inactive reaches the view only here, so the view is filled before attach
    // and model.
    labResultDetailsPopupView.setRecordLanguage(recordLanguage);
    updateViewDisable(isViewDisable());
    labResultDetailsPopupView.addListener(this);
    labResultDetailsPopupView.attach();
    labResultDetailsPopupView.setPrintingInProgress(isPrintingInProgress());
    labResultDetailsPopupView.setModel(getLabResult(), getEntries(), getLetterContent());
    labResultDetailsPopupView.setNavigationArrowsVisible(isNavigationVisible());
    // Runs after setModel because it reads the same labResult and list to decide which arrows to
    // disable.
    updateDisableNavigation();
  }

  @Override
  public void deactivate() {
    labResultDetailsPopupView.setNavigationArrowsVisible(false);
    // Clearing the model keeps the view from showing the previous result on its next use.
    labResultDetailsPopupView.setModel(null, null, null);
    labResultDetailsPopupView.setPrintingInProgress(false);
    labResultDetailsPopupView.detach();
    labResultDetailsPopupView.removeListener(this);
    updateViewDisable(false);
    super.deactivate();
  }

  public FXPatient getPatient() {
    return patient;
  }

  @Override
  public void setPatient(final FXPatient patient) {
    this.patient = patient;
    labResultDetailsPopupView.setPatient(patient);
    if (patient != null) {
      // setLabResult extracts the letter content in recordLanguage, so the patient must be set
      // before setModel for the right language to apply.
      setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
    }
  }

  public FXLabResult getLabResult() {
    return labResult;
  }

  public void setLabResult(final FXLabResult labResult) {
    this.labResult = labResult;
    FXLetterContent content = null;
    // On a null result or an extraction failure, content stays null, so the letter content is
    // always cleared or replaced and never left stale.
    try {
      if (labResult != null) {
        content = LetterContentExtractor.getLetterContent(labResult.getIncomingLetter(), recordLanguage);
      }
    } catch (Exception e) {
      logException(e, Level.SEVERE);
      // The error is shown, but the lab result itself is still stored.
      dialogs.error(e, null);
    }
    setLetterContent(content);
  }

  public List<FXLabResultEntry> getEntries() {
    return entries;
  }

  public void setEntries(final List<FXLabResultEntry> entries) {
    this.entries = entries;
  }

  @Override
  public void setModel(final FXLabResult labResult, final List<FXLabResultEntry> entries, final boolean fromDashBoard) {
    setLabResult(labResult);
    setEntries(entries);
    setFromDashboard(fromDashBoard);
    // When inactive, activate pushes these values later.
    if (isActive()) {
      labResultDetailsPopupView.setModel(labResult, entries, getLetterContent());
      updateDisableNavigation();
    }
  }

  public List<FXLabResult> getLabResults() {
    return labResults;
  }

  @Override
  public void setLabResults(final List<FXLabResult> labResults) {
    // Copied so that addLabResults and updateLabResults change only this list, not the caller's.
    this.labResults = new ArrayList<>(labResults);
  }

  @Override
  public void addLabResults(final List<FXLabResult> labResults) {
    // Created lazily so results can be appended even if setLabResults was never called.
    if (this.labResults == null) {
      this.labResults = new ArrayList<>();
    }

    this.labResults.addAll(labResults);
  }

  @Override
  public void onClose() {
    listeners.forEach(l -> l.onLabResultClosed());
  }

  @Override
  public void onPrint() {
    listeners.forEach(l -> l.onLabResultPrint(labResult, entries));
  }

  @Override
  public void onGeneratePDF() {
    // Listeners receive onLabResultShow; this controller builds no PDF itself.
    listeners.forEach(l -> l.onLabResultShow(labResult, entries));
  }

  @Override
  public void onHelenaExportRequest() {
    // prevent any further interaction with the GUI while the modal dialog is visible
    setViewDisable(true);

    final FXLabResult labResult = getLabResult();
    helenaConclusionPopupController.setModel(labResult);
    activeControllerHelper.activateController(helenaConclusionPopupController);
  }

  @Override
  public void onHelenaPublicationSucceeded() {
    helenaPublicationPopupClosed();
  }

  @Override
  public void onHelenaPublicationCancelled() {
    helenaPublicationPopupClosed();
  }

  @Override
  public void onNavigateNext() {
    final List<FXLabResult> labResults = getLabResults();
    if (!isFromDashboard() && labResults != null) {
      // If the current result is not in the list, indexOf gives -1, so next selects index 0; the
      // listeners are notified either way.
      selectLabResult(labResults.indexOf(getLabResult()) + 1);
    }
    listeners.forEach(LabResultPopUpControllerListener::onNextLabResult);
  }

  @Override
  public void onNavigatePrevious() {
    final List<FXLabResult> labResults = getLabResults();
    if (!isFromDashboard() && labResults != null) {
      // Clamped in selectLabResult, so on the first item, index -1 selects item 0 again; a missing
      // current result gives -2, also clamped to 0.
      selectLabResult(labResults.indexOf(getLabResult()) - 1);
    }
    listeners.forEach(LabResultPopUpControllerListener::onPreviousLabResult);
  }

  public boolean isFromDashboard() {
    return fromDashboard;
  }

  public void setFromDashboard(final boolean fromDashboard) {
    this.fromDashboard = fromDashboard;
  }

  @Override
  public void hideNavigation() {
    setNavigationVisible(false);
  }

  @Override
  public void onConclusionChanged(final FXLabResult selectedLabResult, final String conclusion) {
    // The first lambda saves and returns the result, which is passed to the second lambda.
    doAsync(() -> {
      // The passed object itself is changed before it is sent for update.
      selectedLabResult.setConclusion(conclusion);
      final FXLabResult savedLabResult = injector.getInstance(LabResultService.class).update(selectedLabResult);
      final List<FXLabResultEntry> updatedLabResultEntries = new ArrayList<>(
          selectedLabResult.getLabResultEntries().size());
      // Every entry is pointed at the saved result, its patient and its sub-contacts, replacing
      // the old sub-contacts, before the entries are saved together.
      for (final FXLabResultEntry labResultEntry : selectedLabResult.getLabResultEntries()) {
        labResultEntry.setLabResult(savedLabResult);
        labResultEntry.setPatient(savedLabResult.getPatient());
        labResultEntry.getSubContacts().clear();
        labResultEntry.subContactsProperty().addAll(savedLabResult.getSubContacts());
        updatedLabResultEntries.add(labResultEntry);
      }
      savedLabResult.setLabResultEntries(injector.getInstance(LabResultEntryService.class)
          .update(savedLabResult.getPatient(), updatedLabResultEntries));
      return savedLabResult;
    }, savedLabResult -> {
      // Must come before setModel: updateDisableNavigation looks up the saved result in the list,
      // and without the swap indexOf would return -1.
      updateLabResults(selectedLabResult, savedLabResult);
      setModel(savedLabResult, savedLabResult.getLabResultEntries(), isFromDashboard());
      // true marks an edit made from this details popup; the edit popup reports false.
      listeners.forEach(l -> l.onLabResultEdited(savedLabResult, true));
    });
  }

  public boolean isPrintingInProgress() {
    return printingInProgress;
  }

  public void setPrintingInProgress(final boolean printingInProgress) {
    this.printingInProgress = printingInProgress;
    if (isActive()) {
      labResultDetailsPopupView.setPrintingInProgress(printingInProgress);
    }
  }

  public boolean isNavigationVisible() {
    return navigationVisible;
  }

  public void setNavigationVisible(final boolean navigationVisible) {
    this.navigationVisible = navigationVisible;
    if (isActive()) {
      labResultDetailsPopupView.setNavigationArrowsVisible(navigationVisible);
    }
  }

  protected Language getRecordLanguage() {
    return recordLanguage;
  }

  protected void setRecordLanguage(final Language recordLanguage) {
    this.recordLanguage = recordLanguage;
    if (isActive()) {
      labResultDetailsPopupView.setRecordLanguage(recordLanguage);
    }
  }

  private void selectLabResult(final int index) {
    final List<FXLabResult> labResults = getLabResults();
    if (labResults != null && !labResults.isEmpty()) {
      // Clamps to [0, size-1]; with 5 results, index 5 becomes 4 and index -1 becomes 0.
      final int indexCappedForUnderflow = Math.max(index, 0);
      final int indexCappedForOverflow = Math.min(indexCappedForUnderflow, labResults.size() - 1);
      selectLabResult(labResults.get(indexCappedForOverflow));
    }
  }

  private void selectLabResult(final FXLabResult labResult) {
    // The view stays disabled until the data is loaded and the callback re-enables it.
    setViewDisable(true);
    doAsync(() -> {
      final FXLetter incomingLetter = labResult.getIncomingLetter();
      if (incomingLetter != null) {
        // Documents are fetched only when none are loaded yet, and are then kept on the letter
        // object for later visits.
        if (CollectionUtils.isEmpty(incomingLetter.getDocuments())) {
          final LetterDocumentService letterDocumentService = injector.getInstance(LetterDocumentService.class);
          final List<FXLetterDocument> labResultDocuments = letterDocumentService.findDocuments(incomingLetter);
          incomingLetter.getDocuments().clear();
          incomingLetter.getDocuments().addAll(labResultDocuments);
        }
      }
      // Entries are also loaded only once and cached on the result.
      if (CollectionUtils.isEmpty(labResult.getLabResultEntries())) {
        labResult.setLabResultEntries(injector.getInstance(LabResultEntryService.class).findByLabResult(labResult));
      }
      return labResult.getLabResultEntries();
    }, entries -> {
      setViewDisable(false);
      setModel(labResult, entries, isFromDashboard());
    });
  }

  private void updateDisableNavigation() {
    final FXLabResult labResult = getLabResult();
    final List<FXLabResult> labResults = getLabResults();
    if (labResult != null && labResults != null) {
      final int labResultIndex = labResults.indexOf(labResult);
      // With 3 results, index 0 disables previous and index 2 disables next; a single result
      // disables both.
      labResultDetailsPopupView.disablePreviousNavigation(labResults.size() == 1 || labResultIndex == 0);
      labResultDetailsPopupView.disableNextNavigation(
          labResults.size() == 1 || labResultIndex == labResults.size() - 1);
    } else {
      // Without a current result or a list there is nothing to navigate.
      labResultDetailsPopupView.disableNextNavigation(true);
      labResultDetailsPopupView.disablePreviousNavigation(true);
    }
  }

  private void updateLabResults(final FXLabResult origLabResult, final FXLabResult savedLabResult) {
    final List<FXLabResult> labResults = getLabResults();
    if (labResults != null) {
      final int index = labResults.indexOf(origLabResult);
      // A result not found in the list leaves the list unchanged.
      if (index > -1) {
        labResults.set(index, savedLabResult);
      }
    }
  }

  private void helenaPublicationPopupClosed() {
    // Deactivates the child popup first, then clears the helper, and only then re-enables this
    // view.
    activeControllerHelper.deactivateActiveController();
    activeControllerHelper.reset();
    setViewDisable(false);
  }

  public FXLetterContent getLetterContent() {
    return letterContent;
  }

  public void setLetterContent(final FXLetterContent letterContent) {
    this.letterContent = letterContent;
  }
}
