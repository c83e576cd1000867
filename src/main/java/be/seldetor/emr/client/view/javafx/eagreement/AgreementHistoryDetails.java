/*
 * Renders one e-agreement state as a form in a two-column grid: captions on the left and values on
 * the right. A sent section holds the date, serviced date, prescriptions, extended reference,
 * attachments and note, and a received section holds the status, decision reference and decision
 * reasons. setModel clears the grid and calls buildGrid, which adds only rows whose data is
 * present and hides the sent title when no sent row follows it. Caption and value labels are
 * created lazily once and reused on every rebuild. The per-document open buttons and the fixed
 * download button fire AgreementHistoryDetailsListener events carrying the current model's
 * resource id.
 */
package be.seldetor.emr.client.view.javafx.eagreement;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.view.AgreementHistoryDetailsListener;
import be.seldetor.emr.common.dto.agreement.EAgreementAttachment;
import be.seldetor.emr.common.dto.agreement.Prescription;
import be.seldetor.emr.common.dto.agreement.PrescriptionUse;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.eagreement.FXEAgreementState;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.FXConstants;

import java.text.SimpleDateFormat;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.event.EventListenerSupport;

public class AgreementHistoryDetails extends StackPane {

  /**
   * Column 0 takes 25% of the width with right-aligned captions, and column 1 takes 75% with
   * left-aligned values.
   */
  private final GridPane gridPane = new GridPane();

  private final SimpleObjectProperty<Language> recordLanguage = new SimpleObjectProperty<>();
  private final EventListenerSupport<AgreementHistoryDetailsListener> listeners = EventListenerSupport.create(AgreementHistoryDetailsListener.class);

  /**
   * These labels are built on first use by their getters and kept for the life of the pane, so
   * each rebuild re-adds the same instances and overwrites their text.
   */
  private Label sentTitleLabel;
  private Label receivedTitleLabel;

  private Label dateLabel;
  private Label dateValueLabel;

  private Label decisionReferenceLabel;
  private Label decisionReferenceValueLabel;

  private Label extendedDecisionReferenceLabel;
  private Label extendedDecisionReferenceValueLabel;

  private Label statusLabel;
  private Label statusValueLabel;

  private Label servicedDateLabel;
  private Label servicedDateValueLabel;

  private Label primaryPrescriptionLabel;
  private Label primaryPrescriptionFileNameLabel;

  private Label prescriberLabel;
  private Label prescriberValueLabel;

  private Label supportingPrescriptionLabel;
  private Label supportingPrescriptionFileNameLabel;

  private Label attachmentLabel;

  private Label noteLabel;
  private Label noteValueLabel;

  private Label decisionReasonsLabel;
  private Label decisionReasonsValueLabel;

  private Button downloadButton;

  /**
   * Read at click time by the button handlers, so an event always refers to the state shown at
   * that moment, not the one present when the button was built.
   */
  private FXEAgreementState model;

  /**
   * Creates an instance.
   */
  public AgreementHistoryDetails() {

    gridPane.getColumnConstraints().add(Helpers.createColumnConstraint(25, HPos.RIGHT));
    gridPane.getColumnConstraints().add(Helpers.createColumnConstraint(75, HPos.LEFT));
    gridPane.setVgap(FXConstants.PIXELS_10);
    gridPane.setHgap(FXConstants.PIXELS_50);
    getChildren().add(gridPane);

    // The download button is a child of the stack pane and not of the grid, so clearing the grid
    // on each setModel leaves it in place at the top right.
    getChildren().add(getDownloadButton());
    StackPane.setAlignment(getDownloadButton(), Pos.TOP_RIGHT);
    StackPane.setMargin(getDownloadButton(), new Insets(0, FXConstants.PIXELS_20, 0, 0));
  }

  /**
   * Sets the state of the e-agreement to be shown.
   *
   * @param model The state of the e-agreement to be shown.
   */
  public void setModel(final FXEAgreementState model) {
    // The reused labels are still children of the grid from the previous build, and adding them
    // again without clearing would put the same node twice in one parent, which JavaFX rejects.
    gridPane.getChildren().clear();
    this.model = model;
    // The model must be assigned before buildGrid, which reads only the field.
    buildGrid();
  }

  /**
   * Adds an {@link AgreementHistoryDetailsListener} to this instance.
   *
   * @param listener The {@code AgreementHistoryDetailsListener} to be added.
   */
  public void addListener(final AgreementHistoryDetailsListener listener) {
    listeners.addListener(listener);
  }

  /**
   * Sets the {@code Language} for internationalization.
   *
   * @param recordLanguage The {@code Language} for internationalization.
   */
  public void setRecordLanguage(final Language recordLanguage) {
    this.recordLanguage.set(recordLanguage);
  }

  private void buildGrid() {

    // With a null model the grid stays empty after the clear in setModel, while the download
    // button is still shown.
    if (model == null) {
      // Nothing to show
      return;
    }

    // A mutable counter is needed because the optional rows are added inside lambdas, which cannot
    // change a local int; getAndIncrement hands out the current row and moves to the next.
    AtomicInteger rowIndex = new AtomicInteger();

    // Add the generic and sent information

    getDateValueLabel().setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(model.getDate()));
    addRow(getDateLabel(), getDateValueLabel(), rowIndex.getAndIncrement());

    // The row of the sent title is remembered to detect later whether any sent row followed it.
    int rowIndexSent = rowIndex.get();
    addRow(getSentTitleLabel(), null, rowIndex.getAndIncrement());

    model.getServicedDate().ifPresent(servicedDate -> {
      addRow(getServicedDateLabel(), getServicedDateValueLabel(), rowIndex.getAndIncrement());
      getServicedDateValueLabel().setText(new SimpleDateFormat("dd/MM/yy").format(servicedDate));
    });

    getPrescription(PrescriptionUse.PRESCRIPTION).ifPresent(prescription -> {

      // buildPrescriptionLine looks up the same prescription again and puts the shared file-name
      // label next to a document icon and an open button.
      addRow(getPrimaryPrescriptionLabel(), buildPrescriptionLine(PrescriptionUse.PRESCRIPTION), rowIndex.getAndIncrement());
      addRow(getPrescriberLabel(), getPrescriberValueLabel(), rowIndex.getAndIncrement());

      getPrimaryPrescriptionFileNameLabel().setText(prescription.getContent().getFilename());
      // Clear any prescriber left over from a previously shown state
      getPrescriberValueLabel().setText("");
      // The prescriber display name is optional; when it is absent the label keeps the empty text
      // set just above.
      prescription.getPrescriber().getDisplayName().ifPresent(prescriber -> getPrescriberValueLabel().setText(prescriber));
    });

    getPrescription(PrescriptionUse.SUPPORTING).ifPresent(prescription -> {
      addRow(getSupportingPrescriptionLabel(), buildPrescriptionLine(PrescriptionUse.SUPPORTING), rowIndex.getAndIncrement());
      getSupportingPrescriptionFileNameLabel().setText(prescription.getContent().getFilename());
    });

    // Blank references, whether empty or whitespace only, get no row.
    model.getExtendedDecisionReference().filter(StringUtils::isNotBlank).ifPresent(extendedDecisionReference -> {
      addRow(getExtendedDecisionReferenceLabel(), getExtendedDecisionReferenceValueLabel(), rowIndex.getAndIncrement());
      getExtendedDecisionReferenceValueLabel().setText(extendedDecisionReference);
    });

    // isNotEmpty also treats a null attachment collection as empty.
    if (CollectionUtils.isNotEmpty(model.getAttachments())) {
      addRow(getAttachmentLabel(), buildAttachmentLines(), rowIndex.getAndIncrement());
    }

    model.getNote().filter(StringUtils::isNotBlank).ifPresent(note -> {
      addRow(getNoteLabel(), getNoteValueLabel(), rowIndex.getAndIncrement());
      getNoteValueLabel().setText(note);
    });

    // Hide the sent label if no sent information is present
    if (rowIndex.get() == rowIndexSent + 1) {
      getSentTitleLabel().setVisible(false);
    } else {
      getSentTitleLabel().setVisible(true);
    }

    // Now add the received information

    int rowIndexReceived = rowIndex.get();
    addRow(getReceivedTitleLabel(), null, rowIndex.getAndIncrement());

    addRow(getStatusLabel(), getStatusValueLabel(), rowIndex.getAndIncrement());
    // The status text is translated once here, so a later language change only shows up after the
    // next setModel.
    getStatusValueLabel().setText(I18NUtility.getMessageForLanguage(model.getStatus(), recordLanguage.get()));

    model.getDecisionReference().filter(StringUtils::isNotBlank).ifPresent(decisionReference -> {
      addRow(getDecisionReferenceLabel(), getDecisionReferenceValueLabel(), rowIndex.getAndIncrement());
      getDecisionReferenceValueLabel().setText(decisionReference);
    });

    if (CollectionUtils.isNotEmpty(model.getDecisionReasons())) {
      addRow(getDecisionReasonsLabel(), getDecisionReasonsValueLabel(), rowIndex.getAndIncrement());
      // Each reason uses its French description when the record language is FR and its Dutch
      // description for any other value, and the reasons are joined one per line into the wrapping
      // value label.
      String decisionReasons = model.getDecisionReasons().stream()
          .map(decisionReference -> (recordLanguage.get() == Language.FR) ?
              decisionReference.getDescriptionFR() :
              decisionReference.getDescriptionNL())
          .collect(Collectors.joining("\n"));
      getDecisionReasonsValueLabel().setText(decisionReasons);
    }

    // Hide the received label if no received information is present
    if (rowIndex.get() == rowIndexReceived + 1) {
      getReceivedTitleLabel().setVisible(false);
    }
  }

  /**
   * A null right node leaves column 1 empty, which is how the section title rows span only the
   * caption column.
   */
  private void addRow(final Node left, final Node right, final int rowIndex) {
    gridPane.add(left, 0, rowIndex);
    if (right != null) {
      gridPane.add(right, 1, rowIndex);
    }
  }

  /**
   * Returns an empty Label when no prescription has that use; buildGrid only calls it after
   * finding one, so that branch is a fallback.
   */
  private Node buildPrescriptionLine(final PrescriptionUse use) {
    return getPrescription(use)
        .map(prescription -> buildPrescriptionLine(prescription, use))
        .orElseGet(Label::new);
  }

  /**
   * The file-name label is the shared cached one, so building a new line moves it out of the
   * previous line's HBox, as a JavaFX node has only one parent.
   */
  private Node buildPrescriptionLine(final Prescription prescription, final PrescriptionUse use) {

    Label documentIcon = new Label();
    documentIcon.getStyleClass().add("icon-document");

    TransparentButton openPrescriptionDocumentButton = buildOpenDocumentButton();
    // The event carries the state's resource id and the prescription's own resource id, so the
    // listener can find the document within that state.
    openPrescriptionDocumentButton.setOnAction(action ->
        listeners.fire().onOpenPrescriptionDocument(model.getResourceId(), prescription.getResourceId()));

    Label label = (use == PrescriptionUse.PRESCRIPTION) ?
        getPrimaryPrescriptionFileNameLabel() :
        getSupportingPrescriptionFileNameLabel();

    return new HBox(FXConstants.PIXELS_10, documentIcon, label, openPrescriptionDocumentButton);
  }

  /**
   * Only the first prescription with the given use is returned; any further ones with the same use
   * are never shown.
   */
  private Optional<Prescription> getPrescription(final PrescriptionUse use) {
    return model.getPrescriptions()
        .stream()
        .filter(prescription -> prescription.getUse() == use)
        .findFirst();
  }

  /**
   * Unlike the other value labels, attachment labels and buttons are created anew on every build,
   * one line per attachment in list order.
   */
  private VBox buildAttachmentLines() {
    VBox vbox = new VBox();
    vbox.setAlignment(Pos.BOTTOM_CENTER);

    for (EAgreementAttachment attachment : model.getAttachments()) {
      Label filenameLabel = new Label();
      filenameLabel.setText(attachment.getContent().getFilename());

      TransparentButton openAttachmentDocumentButton = buildOpenDocumentButton();
      openAttachmentDocumentButton.setOnAction(action ->
          listeners.fire().onOpenAttachmentDocument(model.getResourceId(), attachment.getResourceId()));

      vbox.getChildren().add(new HBox(FXConstants.PIXELS_10, filenameLabel, openAttachmentDocumentButton));
    }

    return vbox;
  }

  /**
   * All open-document buttons share the search-button style class, which gives them their look.
   */
  private TransparentButton buildOpenDocumentButton() {
    TransparentButton openDocumentButton = new TransparentButton();
    openDocumentButton.getStyleClass().add("search-button");
    return openDocumentButton;
  }

  /**
   * Value labels without translation follow the same pattern: create once, then return the same
   * instance.
   */
  private Label getDateValueLabel() {
    if (dateValueLabel == null) {
      dateValueLabel = new Label();
    }
    return dateValueLabel;
  }

  private Label getPrimaryPrescriptionFileNameLabel() {
    if (primaryPrescriptionFileNameLabel == null) {
      primaryPrescriptionFileNameLabel = new Label();
    }
    return primaryPrescriptionFileNameLabel;
  }

  private Label getPrescriberValueLabel() {
    if (prescriberValueLabel == null) {
      prescriberValueLabel = new Label();
    }
    return prescriberValueLabel;
  }

  private Label getSupportingPrescriptionFileNameLabel() {
    if (supportingPrescriptionFileNameLabel == null) {
      supportingPrescriptionFileNameLabel = new Label();
    }
    return supportingPrescriptionFileNameLabel;
  }

  private Label getExtendedDecisionReferenceValueLabel() {
    if (extendedDecisionReferenceValueLabel == null) {
      extendedDecisionReferenceValueLabel = new Label();
    }
    return extendedDecisionReferenceValueLabel;
  }

  private Label getNoteValueLabel() {
    if (noteValueLabel == null) {
      noteValueLabel = new Label();
    }
    return noteValueLabel;
  }

  private Label getStatusValueLabel() {
    if (statusValueLabel == null) {
      statusValueLabel = new Label();
    }
    return statusValueLabel;
  }

  private Label getServicedDateValueLabel() {
    if (servicedDateValueLabel == null) {
      servicedDateValueLabel = new Label();
    }
    return servicedDateValueLabel;
  }

  private Label getDecisionReferenceValueLabel() {
    if (decisionReferenceValueLabel == null) {
      decisionReferenceValueLabel = new Label();
    }
    return decisionReferenceValueLabel;
  }

  /**
   * Caption labels are decorated with recordLanguage on creation, so their text follows the
   * language property through the decorator.
   */
  private Label getDateLabel() {
    if (dateLabel == null) {
      dateLabel = I18NControlDecorator.I18N(new Label(), "physio.agreement.historyDetails.date", recordLanguage);
    }
    return dateLabel;
  }

  private Label getServicedDateLabel() {
    if (servicedDateLabel == null) {
      servicedDateLabel = I18NControlDecorator.I18N(new Label(), "physio.agreement.historyDetails.servicedDate", recordLanguage);
    }
    return servicedDateLabel;
  }

  private Label getPrimaryPrescriptionLabel() {
    if (primaryPrescriptionLabel == null) {
      primaryPrescriptionLabel = I18NControlDecorator.I18N(new Label(), "physio.agreement.historyDetails.prescription", recordLanguage);
    }
    return primaryPrescriptionLabel;
  }

  private Label getPrescriberLabel() {
    if (prescriberLabel == null) {
      prescriberLabel = I18NControlDecorator.I18N(new Label(), "physio.agreement.historyDetails.prescriber", recordLanguage);
    }
    return prescriberLabel;
  }

  private Label getSupportingPrescriptionLabel() {
    if (supportingPrescriptionLabel == null) {
      supportingPrescriptionLabel = I18NControlDecorator.I18N(new Label(), "physio.agreement.historyDetails.previousPrescription", recordLanguage);
    }
    return supportingPrescriptionLabel;
  }

  private Label getExtendedDecisionReferenceLabel() {
    if (extendedDecisionReferenceLabel == null) {
      extendedDecisionReferenceLabel = I18NControlDecorator.I18N(new Label(), "physio.agreement.historyDetails.extendedDecisionReference", recordLanguage);
    }
    return extendedDecisionReferenceLabel;
  }

  private Label getAttachmentLabel() {
    if (attachmentLabel == null) {
      attachmentLabel = I18NControlDecorator.I18N(new Label(), "physio.agreement.historyDetails.attachment", recordLanguage);
    }
    return attachmentLabel;
  }

  private Label getNoteLabel() {
    if (noteLabel == null) {
      noteLabel = I18NControlDecorator.I18N(new Label(), "physio.agreement.historyDetails.note", recordLanguage);
    }
    return noteLabel;
  }

  private Label getStatusLabel() {
    if (statusLabel == null) {
      statusLabel = I18NControlDecorator.I18N(new Label(), "physio.agreement.historyDetails.state", recordLanguage);
    }
    return statusLabel;
  }

  private Label getDecisionReferenceLabel() {
    if (decisionReferenceLabel == null) {
      decisionReferenceLabel = I18NControlDecorator.I18N(new Label(), "physio.agreement.historyDetails.decisionReference", recordLanguage);
    }
    return decisionReferenceLabel;
  }

  /**
   * Section titles get the sub-title style so they stand apart from the field captions.
   */
  private Label buildTitleLabel() {
    Label label = new Label();
    label.getStyleClass().add("module-sub-title");
    return label;
  }

  private Label getSentTitleLabel() {
    if (sentTitleLabel == null) {
      sentTitleLabel = I18NControlDecorator.I18N(buildTitleLabel(), "physio.agreement.historyDetails.sent", recordLanguage);
    }
    return sentTitleLabel;
  }

  private Label getReceivedTitleLabel() {
    if (receivedTitleLabel == null) {
      receivedTitleLabel = I18NControlDecorator.I18N(buildTitleLabel(), "physio.agreement.historyDetails.received", recordLanguage);
    }
    return receivedTitleLabel;
  }

  private Label getDecisionReasonsLabel() {
    if (decisionReasonsLabel == null) {
      decisionReasonsLabel = I18NControlDecorator.I18N(new Label(), "physio.agreement.historyDetails.decisionReasons", recordLanguage);
    }
    return decisionReasonsLabel;
  }

  private Label getDecisionReasonsValueLabel() {
    if (decisionReasonsValueLabel == null) {
      // Wrapping lets the several joined decision reasons fit within the 75% value column.
      Label label = new Label();
      label.setWrapText(true);
      decisionReasonsValueLabel = label;
    }
    return decisionReasonsValueLabel;
  }

  private Button getDownloadButton() {
    if (downloadButton == null) {
      // Built once in the constructor; its handler fires onDownloadStateContent with the resource
      // id of whatever model is set when it is clicked.
      downloadButton = I18NControlDecorator.I18N(new Button(), "physio.agreement.eagreement.edit.download", recordLanguage);
      downloadButton.getStyleClass().addAll("emr-button");

      Label label = new Label();
      label.getStyleClass().add("download-button");
      downloadButton.setGraphic(label);

      downloadButton.setOnAction(action -> {
        if (model != null) {
          listeners.fire().onDownloadStateContent(model.getResourceId());
        }
      });
    }
    return downloadButton;
  }
}
