/*
 * Shows the details of one selected physiotherapy care approach as a bordered pane: a title bar
 * with a confidentiality icon, a scrollable grid of contact, prescription and agreement sections,
 * and edit and delete buttons at the bottom. Callers inject handlers through the setOn… methods
 * and should supply episodes, contact counts and the record language before calling setModel.
 * setModel then clears the grid and rebuilds it from the summary, showing only the sections the
 * access manager grants READ on. Title, info-label and button bindings are rebuilt from the same
 * summary. Whether edit, delete and the new buttons are enabled depends on
 * areModificationsAllowed, which combines a feature flag with the approach's e-agreement flag.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.utils.FXEpisodeUtility;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.javafx.FXAgreementsInfo;
import be.seldetor.emr.dto.javafx.FXContactInfo;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXPhysioApproachDetails;
import be.seldetor.emr.dto.javafx.FXPhysioApproachSummary;
import be.seldetor.emr.dto.javafx.FXPhysioTreatmentInfo;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.util.FXConstants;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.binding.StringBinding;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;

import static be.seldetor.javafx.util.FXConstants.*;

public class FXPhysioApproachOverviewDetailsPane extends BorderPane {
  /**
   * Observed by every I18N-decorated label and tooltip, so changing it retranslates them in place;
   * it is also read once for the confidentiality icon and the treatment descriptions.
   */
  private final ObjectProperty<Language> recordLanguage = new SimpleObjectProperty<>(this, "recordLanguage");
  private final AccessManager accessManager;
  private final Context context;
  /**
   * Target width for the right-aligned button boxes in each section: always the scroll pane width
   * minus PIXELS_230, kept current by the listener below.
   */
  private final DoubleProperty widthProperty = new SimpleDoubleProperty();
  private final ChangeListener<Number> widthChangeListener = (observable, oldValue, newValue) -> widthProperty.setValue(newValue.doubleValue() - PIXELS_230);
  /**
   * These three info labels are created once in the constructor and reused by every model. Their
   * visibility is rebound in bindProperties each time a model is set.
   */
  private Label deleteButtonInfoLabel;
  private Label newPrescriptionButtonInfoLabel;
  private Label newAgreementButtonInfoLabel;
  private Label contactDetailsLabel;
  private Button openContactButton;
  private Label prescriptionDetailsLabel;
  private Button newPrescriptionButton;
  private Label agreementsDetailsLabel;
  private Button newAgreementButton;
  private GridPane content;
  private Label confidentialityIcon;
  private Label titleLabel;
  private Button editButton;
  private Button deleteButton;
  private FXPhysioApproachSummary model;
  private List<FXEpisode> episodes;
  /**
   * Contact counts keyed by summary, so lookups depend on FXPhysioApproachSummary equality; see
   * getAmountOfContactsForPhysioApproachSummaries for the null case.
   */
  private Map<FXPhysioApproachSummary, Long> amountOfContactsForPhysioApproachSummaries;

  public FXPhysioApproachOverviewDetailsPane(final ViewManager viewManager, final AccessManager accessManager, final Context context) {
    this.accessManager = accessManager;
    this.context = context;
    getStyleClass().add("overview-details-contentspane");

    // The title goes left and the confidentiality icon right in a nested BorderPane, so a long
    // title cannot push the icon out of view.
    var titleHBox = new HBox(PIXELS_10, getTitleLabel());
    setTop(new BorderPane(titleHBox, null, getConfidentialityIcon(), null, null));
    BorderPane.setAlignment(titleHBox, Pos.CENTER_LEFT);

    var centerPane = new ScrollPane(getContent());
    centerPane.setFitToHeight(true);
    centerPane.getStyleClass().add("scroll-pane-transparentbg");
    // Feeding the scroll pane width, not this pane's width, makes the button boxes follow the
    // visible viewport. Example: a 700-pixel viewport gives boxes 700 minus PIXELS_230.
    centerPane.widthProperty().addListener(widthChangeListener);
    setCenter(centerPane);

    // The info labels must exist before the bottom box is built, because it holds
    // deleteButtonInfoLabel, and before any setModel call, which places and binds the other two.
    deleteButtonInfoLabel = getAvailableInCCPWebInfo();
    newPrescriptionButtonInfoLabel = getAvailableInCCPWebInfo();
    newAgreementButtonInfoLabel = getAvailableInCCPWebInfo();
    var bottomHBox = new HBox(PIXELS_5, getEditButton(), getDeleteButton(), deleteButtonInfoLabel);
    bottomHBox.setAlignment(Pos.CENTER_RIGHT);
    setBottom(bottomHBox);

    // Runs last so the lazily created buttons it guards are the same instances already placed in
    // the layout or later added by addContent.
    applyAccessAttributes(viewManager);
  }

  public void setModel(final FXPhysioApproachSummary model) {
    // A previous model's bindings and grid rows are removed first, so sections never pile up
    // across selections; passing null leaves an empty grid.
    if (this.model != null) {
      unbindProperties();
      getContent().getChildren().clear();
    }

    this.model = model;
    if (model != null) {
      // Content is built before bindings, so the prescription and agreement buttons already sit in
      // the grid when bindProperties changes their state.
      addContent(model, getContent());
      bindProperties(model);
    }
  }

  public void setOnEditClicked(EventHandler<ActionEvent> onEditClicked) {
    getEditButton().setOnAction(onEditClicked);
  }

  public void setOnDeleteClicked(EventHandler<ActionEvent> onDeleteClicked) {
    getDeleteButton().setOnAction(onDeleteClicked);
  }

  public void setOnNewPrescriptionClicked(EventHandler<ActionEvent> onNewPrescriptionClicked) {
    getNewPrescriptionButton().setOnAction(onNewPrescriptionClicked);
  }

  public void setOnPrescriptionDetailsClicked(EventHandler<MouseEvent> onPrescriptionDetailsClicked) {
    getPrescriptionDetailsLabel().setOnMouseClicked(onPrescriptionDetailsClicked);
  }

  public void setOnOpenContactClicked(EventHandler<ActionEvent> onOpenContactClicked) {
    getOpenContactButton().setOnAction(onOpenContactClicked);
  }

  public void setOnContactDetailsClicked(EventHandler<MouseEvent> onContactDetailsClicked) {
    getContactDetailsLabel().setOnMouseClicked(onContactDetailsClicked);
  }

  public void setOnAgreementsDetailsClicked(EventHandler<MouseEvent> onAgreementsDetailsClicked) {
    getAgreementsDetailsLabel().setOnMouseClicked(onAgreementsDetailsClicked);
  }

  public void setOnNewAgreementClicked(EventHandler<ActionEvent> onNewAgreementClicked) {
    getNewAgreementButton().setOnAction(onNewAgreementClicked);
  }

  public void disableEditButtonOnMultiSelect(boolean isMultiSelect) {
    // Multi-selection always disables edit. With one selection, edit stays disabled when
    // modifications are blocked; with no model, only the multi-select flag counts.
    getEditButton().setDisable(isMultiSelect || (model != null && !areModificationsAllowed(model.getPhysioApproach())));
  }

  public GridPane getContent() {
    // Lazily built four-column grid: right-aligned captions, a narrow centred separator column,
    // left-aligned values, and an unconstrained fourth column used by the spanning button boxes.
    if (this.content == null) {
      var columnConstraints1 = new ColumnConstraints();
      columnConstraints1.setHalignment(HPos.RIGHT);
      var columnConstraints2 = new ColumnConstraints();
      columnConstraints2.setMinWidth(PIXELS_5);
      columnConstraints2.setHalignment(HPos.CENTER);
      var columnConstraints3 = new ColumnConstraints();
      columnConstraints3.setHalignment(HPos.LEFT);
      var columnConstraints4 = new ColumnConstraints();

      GridPane pane = new GridPane();
      pane.getColumnConstraints().addAll(columnConstraints1, columnConstraints2, columnConstraints3, columnConstraints4);
      pane.setPadding(new Insets(PIXELS_10, 0, PIXELS_10, PIXELS_20));
      pane.setVgap(PIXELS_12);
      pane.setHgap(PIXELS_10);
      this.content = pane;
    }

    return this.content;
  }

  public Button getOpenContactButton() {
    if (this.openContactButton == null) {
      // Same lazy pattern as the other buttons, so the handler set by setOnOpenContactClicked and
      // the access rule both target the instance later placed in the contact section.
      this.openContactButton = buildIconButton("plus-button", "careapproach.physio.overview.details.contact.buton");
    }
    return this.openContactButton;
  }

  public List<FXEpisode> getEpisodes() {
    return episodes;
  }

  /**
   * Read by the title binding when it computes, but the list itself is not observed. Set it before
   * setModel, or the title uses whatever list was there before.
   */
  public void setEpisodes(List<FXEpisode> episodes) {
    this.episodes = episodes;
  }

  /**
   * Each create, update or delete button is tied to its module domain and CRUD right, and
   * ViewManager hides it when the user lacks that right. Edit and delete are checked against the
   * episode domain.
   */
  private void applyAccessAttributes(final ViewManager viewManager) {
    viewManager.applyAccessAttributes(
      getOpenContactButton(),
      new AccessAttributesBuilder()
        .moduleDomain(ModuleDomainEnum.MEDICAL_CONTACT)
        .crudTypes(CRUDType.CREATE)
        .build(),
      ViewAccessAction.HIDE
    );
    viewManager.applyAccessAttributes(
      getNewPrescriptionButton(),
      new AccessAttributesBuilder()
        .moduleDomain(ModuleDomainEnum.MEDICAL_PHYSIO_PRESCRIPTION)
        .crudTypes(CRUDType.CREATE)
        .build(),
      ViewAccessAction.HIDE
    );
    viewManager.applyAccessAttributes(
      getNewAgreementButton(),
      new AccessAttributesBuilder()
        .moduleDomain(ModuleDomainEnum.MEDICAL_AGREEMENT)
        .crudTypes(CRUDType.CREATE)
        .build(),
      ViewAccessAction.HIDE
    );

    viewManager.applyAccessAttributes(
      getEditButton(),
      new AccessAttributesBuilder()
        .moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE)
        .crudTypes(CRUDType.UPDATE)
        .build(),
      ViewAccessAction.HIDE
    );
    viewManager.applyAccessAttributes(
      getDeleteButton(),
      new AccessAttributesBuilder()
        .moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE)
        .crudTypes(CRUDType.DELETE)
        .build(),
      ViewAccessAction.HIDE
    );
  }

  private void bindProperties(FXPhysioApproachSummary model) {
    FXPhysioApproach physioApproach = model.getPhysioApproach();

    // The title is recomputed whenever the approach or episode title changes. Example: episode
    // "Knee" and approach "Rehab" give "Knee - Rehab", where the episode is the most recent one
    // chosen by FXEpisodeUtility from the model's episode and the episodes list.
    this.getTitleLabel().textProperty().bind(new StringBinding() {
      {
        bind(SyncProperties.sync(physioApproach.titleProperty()));
        bind(SyncProperties.sync(model.getEpisode().titleProperty()));
      }

      @Override
      protected String computeValue() {
        return FXEpisodeUtility.getMostRecentEpisode(model.getEpisode(), FXPhysioApproachOverviewDetailsPane.this.getEpisodes()).getTitle() + " - " + physioApproach.getTitle();
      }
    });

    bindAvailableInCCPWebInfo(model, deleteButtonInfoLabel);
    bindAvailableInCCPWebInfo(model, newPrescriptionButtonInfoLabel);
    bindAvailableInCCPWebInfo(model, newAgreementButtonInfoLabel);

    // Set once per model; later changes to confidentiality or record language do not refresh the
    // icon until the next setModel.
    FXApplicationUtility.updateConfidentialityIcon(getConfidentialityIcon(),
      physioApproach.getConfidentiality(), this.getRecordLanguage()); // initial Set

    // Delete requires that the approach have no contacts and that modifications be allowed.
    // Example: a contact count of 2 keeps delete disabled even when the feature flag is on.
    getDeleteButton().setDisable(model.getContactInfo().getContactCount() > 0 || !areModificationsAllowed(physioApproach));
    getEditButton().setDisable(!areModificationsAllowed(physioApproach));

    // Created without dependencies, so it keeps the pathology code as it was when the model was
    // set. The new-prescription button is visible only when that code is not "other".
    final BooleanBinding isNotCareApproachOther = Bindings.createBooleanBinding(() -> physioApproach.getPhysioPathology().getCode().equals("other"))
      .not();
    getNewPrescriptionButton().visibleProperty().bind(isNotCareApproachOther);
  }

  private void bindAvailableInCCPWebInfo(FXPhysioApproachSummary model, Label availableInCCPWebInfo) {
    // Visibility follows the managed flag, so a hidden info label also gives up its layout space
    // instead of leaving a gap beside its button.
    availableInCCPWebInfo.visibleProperty().bind(availableInCCPWebInfo.managedProperty());
    availableInCCPWebInfo.managedProperty().bind(new BooleanBinding() {
      {
        // Recomputed only when the summary's approach object is replaced; the feature flag inside
        // areModificationsAllowed is not observed.
        bind(model.physioApproachProperty());
      }

      @Override
      protected boolean computeValue() {
        return !areModificationsAllowed(model.getPhysioApproach());
      }
    });
  }

  private void unbindProperties() {
    // Only the title text is bound one-way here; the other bindings are replaced when the next
    // model calls bindProperties.
    this.titleLabel.textProperty().unbind();
  }

  private void addContent(FXPhysioApproachSummary summary, GridPane content) {
    // Sections stack in a fixed order, each starting at the row the previous one returned. Example
    // with all rights granted: contact uses rows 0–6 and returns 7, prescription takes 7–11 and
    // returns 12, and agreement starts at 12.
    int rowIndex = 0;
    if (accessManager.hasAccess(new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_CONTACT).crudTypes(CRUDType.READ).build())) {
      rowIndex = addContactContent(summary, content, rowIndex);
    }
    if (accessManager.hasAccess(new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_PHYSIO_PRESCRIPTION).crudTypes(CRUDType.READ).build())) {
      rowIndex = addPrescriptionContent(summary, content, rowIndex);
    }
    // The agreement section also needs the summary's own visible flag, so it can be absent even
    // with READ rights.
    if (accessManager.hasAccess(new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_AGREEMENT).crudTypes(CRUDType.READ).build()) &&
      summary.getAgreementsInfo().getVisible()) {
      addAgreementContent(summary, content, rowIndex);
    }
  }

  private Label getConfidentialityIcon() {
    if (this.confidentialityIcon == null) {
      Label confidentialityIcon = new Label();
      // An empty tooltip is attached up front, presumably so
      // FXApplicationUtility.updateConfidentialityIcon can fill it in.
      confidentialityIcon.setTooltip(new Tooltip());
      this.confidentialityIcon = confidentialityIcon;
    }
    return this.confidentialityIcon;
  }

  private ObjectProperty<Language> recordLanguageProperty() {
    return this.recordLanguage;
  }

  private Language getRecordLanguage() {
    return this.recordLanguage.get();
  }

  public void setRecordLanguage(final Language recordLanguage) {
    this.recordLanguage.set(recordLanguage);
  }

  private Label getTitleLabel() {
    if (this.titleLabel == null) {
      Label label = new Label();
      Tooltip tooltip = new Tooltip();
      // The tooltip mirrors the label text, so a title truncated by the layout can still be read
      // in full on hover.
      tooltip.textProperty().bind(label.textProperty());
      label.setTooltip(tooltip);
      label.getStyleClass().add("module-title");

      this.titleLabel = label;
    }
    return this.titleLabel;
  }

  private int addPrescriptionContent(final FXPhysioApproachSummary summary, final GridPane content, int rowIndex) {
    Label label = I18NControlDecorator.I18N(new Label(), "careapproach.physio.overview.details.prescription.title", this.recordLanguageProperty());
    label.getStyleClass().add("module-sub-title");

    var titleBox = new HBox(label);
    titleBox.setAlignment(Pos.CENTER_LEFT);
    // The section title spans the caption, separator and value columns.
    content.add(titleBox, 0, rowIndex++, 3, 1);

    var numberOfPrescriptionLabel = new Label();
    numberOfPrescriptionLabel.setPrefWidth(PIXELS_200);
    content.addRow(rowIndex++,
      buildOverviewPaneLabel("careapproach.physio.overview.details.prescription.number"),
      buildLabelSeparator(),
      numberOfPrescriptionLabel
    );

    var numberOfTreatmentsLabel = new Label();
    numberOfTreatmentsLabel.setPrefWidth(PIXELS_200);
    content.addRow(rowIndex++,
      buildOverviewPaneLabel("careapproach.physio.overview.details.prescription.treatments"),
      buildLabelSeparator(),
      numberOfTreatmentsLabel
    );

    // The details link sits in column 0, and the new-prescription box shares that row from column
    // 2, spanning two columns.
    content.addRow(rowIndex, getPrescriptionDetailsLabel());

    var newPrescriptionBox = new HBox(PIXELS_5, getNewPrescriptionButton(), newPrescriptionButtonInfoLabel);
    // Set on every rebuild, because the same button instance is reused across models.
    getNewPrescriptionButton().setDisable(!areModificationsAllowed(summary.getPhysioApproach()));
    newPrescriptionBox.setAlignment(Pos.CENTER_RIGHT);
    newPrescriptionBox.setMinWidth(PIXELS_25);
    newPrescriptionBox.prefWidthProperty().bind(widthProperty);
    newPrescriptionBox.maxWidthProperty().bind(widthProperty);

    content.add(newPrescriptionBox, 2, rowIndex++, 2, 1);

    // Adds no nodes and only advances the counter, leaving the next section one index further
    // down.
    content.addRow(rowIndex++);

    final FXPhysioApproachDetails physioApproachDetails = summary.getPhysioApproachDetails();
    if (physioApproachDetails != null) {
      // Labels stay empty when the summary has no details. Otherwise treatments read as current
      // over maximum for the active prescription, for example "3 / 9".
      numberOfPrescriptionLabel.setText("" + physioApproachDetails.getNumberOfPrescriptions());
      numberOfTreatmentsLabel.setText(physioApproachDetails.getCurrentTreatmentsOnActivePrescription() + " / " + physioApproachDetails.getMaxTreatmentsOnActivePrescription());
    }

    return rowIndex;
  }

  private Label getAvailableInCCPWebInfo() {
    // A new label and tooltip on every call, so each of the three info labels has its own
    // instances.
    var info = new Label();
    info.getStyleClass().add("information-button");
    Tooltip tooltip = I18NControlDecorator.I18N(new Tooltip(), "physio.availableInCCPWeb", recordLanguageProperty());

    tooltip.setAutoHide(true);
    info.setTooltip(tooltip);
    // Clicking shows the tooltip at the pointer, not only on hover; autoHide dismisses it when
    // focus leaves.
    info.setOnMouseClicked(event -> {
      tooltip.show(info, event.getScreenX(), event.getScreenY());
    });
    return info;
  }

  private Button getNewPrescriptionButton() {
    if (this.newPrescriptionButton == null) {
      this.newPrescriptionButton = buildIconButton("plus-button", "careapproach.physio.overview.details.prescription.new");

    }
    return this.newPrescriptionButton;
  }

  private Label getPrescriptionDetailsLabel() {
    if (this.prescriptionDetailsLabel == null) {
      var label = I18NControlDecorator.I18N(new Label(), "careapproach.physio.overview.details.prescription.link", recordLanguageProperty());
      label.getStyleClass().add("link-label");
      this.prescriptionDetailsLabel = label;
    }
    return this.prescriptionDetailsLabel;
  }

  private int addContactContent(final FXPhysioApproachSummary summary, final GridPane content, int rowIndex) {
    Label label = I18NControlDecorator.I18N(new Label(), "careapproach.physio.overview.details.contact.title", this.recordLanguageProperty());
    label.getStyleClass().add("module-sub-title");

    var titleBox = new HBox(label);
    titleBox.setAlignment(Pos.CENTER_LEFT);
    content.add(titleBox, 0, rowIndex++, 3, 1);

    var firstContactLabel = new Label();
    content.addRow(rowIndex++,
      buildOverviewPaneLabel("careapproach.physio.overview.details.contact.firstcontact"),
      buildLabelSeparator(),
      firstContactLabel
    );

    var lastContactLabel = new Label();
    content.addRow(rowIndex++,
      buildOverviewPaneLabel("careapproach.physio.overview.details.contact.lastcontact"),
      buildLabelSeparator(),
      lastContactLabel
    );

    var countContactLabel = new Label();
    content.addRow(rowIndex++,
      buildOverviewPaneLabel("careapproach.physio.overview.details.contact.count"),
      buildLabelSeparator(),
      countContactLabel
    );

    // A nested grid holds a variable number of treatment rows without disturbing the row numbering
    // of the outer grid.
    var treatmentsPane = new GridPane();
    treatmentsPane.setVgap(PIXELS_5);
    treatmentsPane.setHgap(PIXELS_10);

    // The caption is top-aligned so it lines up with the first treatment when the nested list
    // grows taller than one row.
    content.addRow(rowIndex,
      buildOverviewPaneLabel("careapproach.physio.overview.details.treatment.title", Pos.TOP_RIGHT),
      FXApplicationUtility.buildHorizontalSeparator(1, 18.0)
    );
    content.add(treatmentsPane, 2, rowIndex++, 2, 1);

    content.addRow(rowIndex, getContactDetailsLabel());

    var openContactButtonBox = new HBox(getOpenContactButton());
    openContactButtonBox.setAlignment(Pos.CENTER_RIGHT);
    openContactButtonBox.setMinWidth(PIXELS_25);
    openContactButtonBox.prefWidthProperty().bind(widthProperty);
    openContactButtonBox.maxWidthProperty().bind(widthProperty);

    content.add(openContactButtonBox, 2, rowIndex++, 2, 1);

    content.addRow(rowIndex++);

    final FXContactInfo contactInfo = summary.getContactInfo();
    if (contactInfo != null) {
      firstContactLabel.setText(DateTimeUtils.toEuropeanDate(contactInfo.getFirstContactDate(), null));
      lastContactLabel.setText(DateTimeUtils.toEuropeanDate(contactInfo.getLastContactDate(), null));
      // The count comes from the injected map, not from contactInfo; a summary missing from the
      // map, or a map never set, shows 0.
      countContactLabel.setText("" + getAmountOfContactsForPhysioApproachSummaries().getOrDefault(summary, 0L));
    }
    final List<FXPhysioTreatmentInfo> physioTreatmentsInfo = summary.getPhysioTreatmentsInfo();
    if (physioTreatmentsInfo != null) {
      // Each treatment takes row i as a bullet with its description in the record language, plus
      // its count in brackets, for example "● Massage (4)".
      for (int i = 0; i < physioTreatmentsInfo.size(); i++) {
        FXPhysioTreatmentInfo info = physioTreatmentsInfo.get(i);
        Label description = new Label("● " + info.getCarePlanActivity().getDescription(this.getRecordLanguage()));
        Label count = new Label("(" + info.getCount() + ")");
        treatmentsPane.addRow(i, description, count);
      }
    }

    return rowIndex;
  }

  private Label getContactDetailsLabel() {
    if (this.contactDetailsLabel == null) {
      Label contactDetailsLabel = I18NControlDecorator.I18N(new Label(), "careapproach.physio.overview.details.contact.link", this.recordLanguageProperty());
      contactDetailsLabel.getStyleClass().add("link-label");
      this.contactDetailsLabel = contactDetailsLabel;
    }
    return this.contactDetailsLabel;
  }

  private void addAgreementContent(FXPhysioApproachSummary summary, final GridPane content, int rowIndex) {
    Label label = I18NControlDecorator.I18N(new Label(), "careapproach.physio.overview.details.agreement.title", this.recordLanguageProperty());
    label.getStyleClass().add("module-sub-title");

    var titleBox = new HBox(label);
    titleBox.setAlignment(Pos.CENTER_LEFT);
    content.add(titleBox, 0, rowIndex++, 3, 1);

    var numberOfAgreementLabel = new Label();
    numberOfAgreementLabel.setPrefWidth(PIXELS_200);
    content.addRow(rowIndex++,
      buildOverviewPaneLabel("careapproach.physio.overview.details.agreement.number"),
      buildLabelSeparator(),
      numberOfAgreementLabel
    );

    var agreementUntilLabel = new Label();
    agreementUntilLabel.setPrefWidth(PIXELS_200);
    content.addRow(rowIndex++,
      buildOverviewPaneLabel("careapproach.physio.overview.details.agreement.until"),
      buildLabelSeparator(),
      agreementUntilLabel
    );

    // The agreement section is placed last and returns no row index, so it adds no trailing spacer
    // row.
    content.addRow(rowIndex, getAgreementsDetailsLabel());

    var newAgreementButtonBox = new HBox(PIXELS_5, getNewAgreementButton(), newAgreementButtonInfoLabel);
    // Uses the field directly, which getNewAgreementButton has just initialised in the line above.
    newAgreementButton.setDisable(!areModificationsAllowed(summary.getPhysioApproach()));
    newAgreementButtonBox.setAlignment(Pos.CENTER_RIGHT);
    newAgreementButtonBox.setMinWidth(PIXELS_25);
    newAgreementButtonBox.prefWidthProperty().bind(widthProperty);
    newAgreementButtonBox.maxWidthProperty().bind(widthProperty);

    content.add(newAgreementButtonBox, 2, rowIndex, 2, 1);

    final FXAgreementsInfo agreementsInfo = summary.getAgreementsInfo();
    if (agreementsInfo != null) {
      numberOfAgreementLabel.setText("" + agreementsInfo.getCount());

      Date endDate = agreementsInfo.getEndDate();
      // A missing end date shows as an empty string instead of passing null to the date formatter.
      agreementUntilLabel.setText(endDate != null ? DateTimeUtils.toEuropeanDate(endDate, null) : "");
    }
  }

  private boolean areModificationsAllowed(FXPhysioApproach physioApproach) {
    // The feature flag, when enabled, allows changes for every approach. With the flag off, only
    // approaches not using e-agreement allow changes. Example: flag off and usesEAgreement true
    // gives false, which disables the buttons and shows the info labels.
    return this.context.getMainLocalContext().isFeatureFlagEnabled("emrserver.physio.eagreement.enableActions") || !physioApproach.getUsesEAgreement();
  }

  private Label getAgreementsDetailsLabel() {
    if (this.agreementsDetailsLabel == null) {
      Label agreementsDetailsLabel = I18NControlDecorator.I18N(new Label(), "careapproach.physio.overview.details.agreement.link", this.recordLanguageProperty());
      agreementsDetailsLabel.getStyleClass().add("link-label");
      this.agreementsDetailsLabel = agreementsDetailsLabel;
    }
    return this.agreementsDetailsLabel;
  }

  private Button getNewAgreementButton() {
    if (this.newAgreementButton == null) {
      this.newAgreementButton = buildIconButton("plus-button", "careapproach.physio.overview.details.agreement.button");
    }
    return this.newAgreementButton;
  }

  private Button getEditButton() {
    if (this.editButton == null) {
      Button editButton = new Button();
      editButton.getStyleClass().addAll("overview-action-button", "edit-button", "emr-button");
      editButton.setPrefWidth(PIXELS_25);
      editButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "careapproach.physio.overview.edit", this.recordLanguageProperty()));

      editButton.setPrefHeight(PIXELS_25);
      this.editButton = editButton;
    }
    return this.editButton;
  }

  private Button getDeleteButton() {
    if (this.deleteButton == null) {
      Button deleteButton = new Button();
      deleteButton.getStyleClass().addAll("overview-action-button", "delete-button", "emr-button");
      deleteButton.setPrefWidth(PIXELS_25);
      deleteButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "careapproach.physio.overview.delete", this.recordLanguageProperty()));

      deleteButton.setPrefHeight(PIXELS_25);
      this.deleteButton = deleteButton;
    }
    return this.deleteButton;
  }

  private Node buildOverviewPaneLabel(String labelText) {
    // Captions default to right alignment so they sit against the separator column.
    return buildOverviewPaneLabel(labelText, Pos.CENTER_RIGHT);
  }

  private Node buildOverviewPaneLabel(String labelText, Pos alignment) {
    Label label = I18NControlDecorator.I18N(new Label(), labelText, this.recordLanguageProperty());
    label.getStyleClass().add("overview-details-label");

    var hBox = new HBox(label);
    hBox.setAlignment(alignment);

    return hBox;
  }

  private Node buildLabelSeparator() {
    // A thin separator capped at PIXELS_18 high, so it does not stretch with taller rows.
    var region = FXApplicationUtility.buildHorizontalSeparator(1, 18.0);
    region.setMaxHeight(FXConstants.PIXELS_18);
    return region;
  }

  private Button buildIconButton(String styleClass, String mouseOverKey) {
    Button button = new Button();
    // A fixed square size keeps all icon buttons identical whatever their style class or tooltip
    // text.
    button.getStyleClass().addAll("overview-watch-button", styleClass);
    button.setMaxHeight(PIXELS_25);
    button.setMinHeight(PIXELS_25);
    button.setMaxWidth(PIXELS_25);
    button.setMinWidth(PIXELS_25);

    Tooltip newPrescriptionTooltip = I18NControlDecorator.I18N(new Tooltip(), mouseOverKey, this.recordLanguageProperty());
    button.setTooltip(newPrescriptionTooltip);

    return button;
  }

  public void setAmountOfContactsForPhysioApproachSummaries(final Map<FXPhysioApproachSummary, Long> amountOfContactsForPhysioApproachSummaries) {
    this.amountOfContactsForPhysioApproachSummaries = amountOfContactsForPhysioApproachSummaries;
  }

  public Map<FXPhysioApproachSummary, Long> getAmountOfContactsForPhysioApproachSummaries() {
    // Falls back to an empty immutable map, so callers never get null and the contact count
    // defaults to 0.
    return Objects.requireNonNullElseGet(amountOfContactsForPhysioApproachSummaries, Map::of);
  }

}
