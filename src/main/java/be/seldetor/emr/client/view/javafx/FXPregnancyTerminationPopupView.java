/*
 * Implements the singleton popup dialog for ending a pregnancy: the user picks an end date and an
 * end reason, then either cancels or confirms. setModel binds the combo box, calendar and remarks
 * area two-way to an FXPregnancy and registers the date field with a FormValidator, so edits go
 * straight into the model. The end-reason combo switches between birth options (create child,
 * start breastfeeding) and a free-text remarks area. The breastfeeding checkbox drives a lazily
 * built medication-monitoring pane. Every user outcome (cancel button, closing the dialog, a
 * validated save, a clicked monitoring warning) is forwarded to the registered
 * PregnancyTerminationPopupViewListener instances.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.PregnancyTerminationPopupView;
import be.seldetor.emr.client.view.PregnancyTerminationPopupViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.PregnancyStatusType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponseEntry;
import be.seldetor.emr.dto.javafx.FXPregnancy;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.Dialog;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.calendar.FXCalendar;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.databind.JsonNode;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.util.StringConverter;

@Singleton
public class FXPregnancyTerminationPopupView extends FXPopupView implements PregnancyTerminationPopupView {

   /**
    * A LinkedHashSet ignores a listener added twice and notifies listeners in the order they were
    * registered.
    */
   protected final Collection<PregnancyTerminationPopupViewListener> listeners = new LinkedHashSet<>();
   protected final Context context;

   private final FormValidator<FXPregnancy> pregnancyFormValidator;

   private final FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper();

   private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

   private Button cancelButton;
   private Button endButton;
   private FXPregnancy model;
   private GridPane terminationPane;
   private FXCalendar endDateCalendar;
   private ComboBox<PregnancyStatusType> endReasonComboBox;
   private CheckBox createChildCheckBox;
   private CheckBox createBreastFeadingCheckBox;
   private TextArea remarksTextArea;
   private FXMedicationMonitoringEpisodePane medicationMonitoringEpisodePane;
   /**
    * When true, the breastfeeding checkbox can still hide the monitoring box but can no longer
    * show it.
    */
   private Boolean disableMedicationMonitoring = false;
   /**
    * Only attached while a model is bound. If monitoring is disabled and the box is ticked, then
    * !true || !true is false and nothing happens. Unticking always passes (!false is true), so the
    * box is hidden in every case.
    */
   private final ChangeListener<Boolean> breastfeedingChangeListener = (observable, oldVal, newVal) -> {
      if (!disableMedicationMonitoring || !newVal) {
         getMedicationMonitoringEpisodePane().showOrHideMedicationMonitoringBox(newVal);
      }
   };

   @Inject
   public FXPregnancyTerminationPopupView(@Root final Stage root, final Context context) {
      super(root, POPUP_WIDTH, POPUP_HEIGHT, LengthUnit.PX);
      this.context = context;
      I18NControlDecorator.I18N(titleLabel, "pregnancy.end.popup.title", recordLanguageProperty);
      setTitleAlignment(Pos.CENTER_LEFT);
      setTitleVisible(true);
      setCloseVisible(true);
      // Closing the dialog with its close control reports onCancel, the same as the cancel button,
      // so listeners need only one cancel path.
      setOnDialogClosed(new EventHandler<Dialog.DialogEvent>() {
         @Override
         public void handle(final Dialog.DialogEvent event) {
            for (PregnancyTerminationPopupViewListener listener : listeners) {
               listener.onCancel();
            }
         }
      });

      // Validator
      this.pregnancyFormValidator = I18NControlDecorator.I18N(new FormValidator<>(), recordLanguageProperty());
      // Validation is limited to the ViewGroup group, and failures are shown as tooltips on the
      // registered fields instead of in a separate message area.
      this.getPregnancyFormValidator().setValidationGroups(ViewGroup.class);
      this.getPregnancyFormValidator().setMessageTarget(ValidationMessageTarget.TOOLTIP);
   }

   @Override
   public void attach() {
      super.attach();
      // Makes Enter trigger the end button and Escape trigger cancel while the popup is attached.
      // detach resets both flags so they do not stay set after the popup is gone.
      getEndButton().setDefaultButton(true);
      getCancelButton().setCancelButton(true);
   }

   @Override
   public void detach() {
      getEndButton().setDefaultButton(false);
      getCancelButton().setCancelButton(false);
      // when disable medication monitoring, is used we had to clean up medication monitoring
      getCreateBreastFeedingCheckBox().setSelected(false);
      super.detach();
   }

   /**
    * Replaces the bound pregnancy. The old model is unbound and the validator is cleared before
    * the new model is bound, so a view reused as a singleton never writes into two pregnancies at
    * once. Passing null leaves the view unbound.
    */
   @Override
   public void setModel(final FXPregnancy pregnancy) {
      // save reference
      final FXPregnancy oldModel = this.model;

      if (oldModel != null) {
         // unbind some properties
         this.unbindProperties(oldModel);
         // clean form validator
         getPregnancyFormValidator().clear();
         // End editing
         this.setAutoValidating(false);
      }

      this.model = pregnancy;

      if (pregnancy != null) {
         bindProperties(pregnancy);

         // set model in formValidator
         this.getPregnancyFormValidator().setModel(model);
         // The "endDate" key links validation results for that model property to the calendar's
         // container. That container is the same node that getTerminationPane placed in the grid.
         this.getPregnancyFormValidator().registerFormField("endDate", formFieldContainerHelper.get(getEndDateCalendar()));
      }
   }

   @Override
   public void addListener(final PregnancyTerminationPopupViewListener listener) {
      listeners.add(listener);
   }

   @Override
   public void removeListener(final PregnancyTerminationPopupViewListener listener) {
      listeners.remove(listener);
   }

   @Override
   public boolean isCreateNewPatient() {
      // The child checkbox is not cleared when the reason changes to abortion or miscarriage. The
      // BIRTH check therefore keeps a stale tick from counting, e.g. MISCARRIAGE with the box
      // still ticked returns false.
      return getEndReasonComboBox().getValue() == PregnancyStatusType.BIRTH && getCreateChildCheckBox().isSelected();
   }

   public boolean isCreateBreastFeeding() {
      // Gated on BIRTH in the same way, so a tick left over from an earlier selection cannot
      // request breastfeeding for a non-birth reason.
      return getEndReasonComboBox().getValue() == PregnancyStatusType.BIRTH && getCreateBreastFeedingCheckBox().isSelected();
   }

   public void setAutoValidating(final boolean validate) {
      this.pregnancyFormValidator.setAutoValidating(validate);
   }

   public boolean validate() {
      return this.pregnancyFormValidator.validate();
   }

   public Language getRecordLanguage() {
      return this.recordLanguageProperty.get();
   }

   @Override
   public void setRecordLanguage(final Language recordLanguage) {
      this.recordLanguageProperty.set(recordLanguage);
      // setAll replaces the items rather than appending, so repeated language changes keep exactly
      // these three reasons. Setting them here also makes the combo redisplay them through its
      // converter.
      this.getEndReasonComboBox().getItems().setAll(FXCollections.observableArrayList(PregnancyStatusType.ABORTION, PregnancyStatusType.BIRTH, PregnancyStatusType.MISCARRIAGE));
   }

   @Override
   public void setMedicationMonitoringLoadingMask(final Boolean show) {
      getMedicationMonitoringEpisodePane().setMedicationMonitoringLoadingMask(show);
   }

   @Override
   public void updateMedicationMonitoringBox(final FXEpisode episode) {
      getMedicationMonitoringEpisodePane().updateMedicationMonitoringBox(episode);
   }

   @Override
   public void updateMedicationMonitoringEvaluation(final JsonNode evaluation) {
      getMedicationMonitoringEpisodePane().updateMedicationMonitoringEvaluation(evaluation);
   }

   @Override
   public void showOrHideMedicationMonitoringBox(final boolean show) {
      getMedicationMonitoringEpisodePane().showOrHideMedicationMonitoringBox(show);
   }

   /**
    * Built on first use and cached. Setup happens once: the optional inline card behind the
    * feature flag, hidden by default, language tied to the record language, and warning-row clicks
    * forwarded to listeners.
    */
   public FXMedicationMonitoringEpisodePane getMedicationMonitoringEpisodePane() {
      if (medicationMonitoringEpisodePane == null) {
         medicationMonitoringEpisodePane = new FXMedicationMonitoringEpisodePane();
         if (context.isFeatureFlagEnabled("emrserver.health.medication.monitoring")) {
            medicationMonitoringEpisodePane.useInlineCard(context);
         }
         // Hide the box by default
         medicationMonitoringEpisodePane.showOrHideMedicationMonitoringBox(false);
         medicationMonitoringEpisodePane.languageProperty().bind(recordLanguageProperty());
         medicationMonitoringEpisodePane.setOnWarningRowClicked(event -> {
            // Expects the click event to be an ActionEvent whose source is the clicked
            // FXMedicationMonitoringResponseEntry, and passes that entry to every listener.
            listeners.forEach(l -> l.onMonitoringEntryClicked((FXMedicationMonitoringResponseEntry) event.getSource()));
         });
      }
      return medicationMonitoringEpisodePane;
   }

   @Override
   public void setDisableMedicationMonitoring(final Boolean disableMedicationMonitoring) {
      this.disableMedicationMonitoring = disableMedicationMonitoring;
   }

   ///////////////////// PROTECTED METHODS /////////////////////

   @Override
   protected void init() {
      // The layout is built only on the first init. Later calls reuse it and only reset the
      // controls below.
      if (body.getCenter() == null) {
         final HBox buttonBox = new HBox(FXConstants.PIXELS_10, getCancelButton(), getEndButton());
         buttonBox.setAlignment(Pos.BOTTOM_RIGHT);
         final BorderPane borderPane = new BorderPane();
         borderPane.setPadding(new Insets(FXConstants.PIXELS_10));
         borderPane.setCenter(getTerminationPane());
         borderPane.setBottom(buttonBox);

         setContents(borderPane);
      }

      // Each opening starts with the child checkbox shown and ticked and the remarks hidden, which
      // matches the birth layout. The combo's value comes from the bound model and is not reset
      // here.
      getCreateChildCheckBox().setVisible(true);
      getCreateChildCheckBox().setSelected(true);
      getRemarksTextArea().setVisible(false);
   }

   protected Button getCancelButton() {
      if (this.cancelButton == null) {
         final Button cancelButton = I18NControlDecorator.I18N(new Button(), "treatments.new.cancel", recordLanguageProperty());

         cancelButton.setPrefHeight(FXConstants.PIXELS_30);
         cancelButton.setMaxHeight(FXConstants.PIXELS_30);
         // Reports onCancel directly. It does not close the dialog itself.
         cancelButton.setOnAction(event -> listeners.forEach(l -> l.onCancel()));
         cancelButton.getStyleClass().addAll("emr-button");
         cancelButton.setGraphic(FXTools.buildCancelGraphic());
         cancelButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "treatments.new.cancel", recordLanguageProperty()));

         this.cancelButton = cancelButton;
      }
      return this.cancelButton;
   }

   protected Button getEndButton() {
      if (this.endButton == null) {
         final Button endButton = I18NControlDecorator.I18N(new Button(), "pregnancy.end.popup.end", recordLanguageProperty());

         endButton.setPrefHeight(FXConstants.PIXELS_30);
         endButton.setMaxHeight(FXConstants.PIXELS_30);
         // Routes through saveAction, so listeners are told only after validation passes.
         endButton.setOnAction(event -> saveAction());
         endButton.getStyleClass().addAll("emr-button", "pref-width-8p5");
         endButton.setGraphic(FXTools.buildSaveGraphic());
         endButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "treatments.new.save", recordLanguageProperty()));

         this.endButton = endButton;
      }
      return this.endButton;
   }

   protected ObjectProperty<Language> recordLanguageProperty() {
      return recordLanguageProperty;
   }

   /**
    * A two-column grid built once: the end date in row 0, the reason controls in row 1, and the
    * monitoring pane alone in the right column of row 2, with no label.
    */
   private GridPane getTerminationPane() {
      if (terminationPane == null) {
         final GridPane pane = buildGrid();

         final Label endDate = I18NControlDecorator.I18N(new Label(), "pregnancy.end.popup.endDate", recordLanguageProperty());
         final Label endState = I18NControlDecorator.I18N(new Label(), "pregnancy.end.popup.endReason", recordLanguageProperty());

         pane.addRow(0, endDate, formFieldContainerHelper.get(getEndDateCalendar()));
         pane.addRow(1, endState, getEndReasonContainer());
         pane.add(getMedicationMonitoringEpisodePane(), 1, 2);

         GridPane.setValignment(endDate, VPos.TOP);
         GridPane.setValignment(endState, VPos.TOP);

         terminationPane = pane;
      }

      return terminationPane;
   }

   private TextArea getRemarksTextArea() {
      if (this.remarksTextArea == null) {
         final TextArea remarksTextArea =
               I18NControlDecorator.I18N(new TextArea(), null, "pregnancy.current.remarks", recordLanguageProperty());
         // Binding managed to visible makes the hidden remarks area take no layout space, so the
         // birth checkboxes and remarks can take turns in the same column.
         remarksTextArea.managedProperty().bind(remarksTextArea.visibleProperty());
         remarksTextArea.setWrapText(true);
         this.remarksTextArea = remarksTextArea;
      }
      return this.remarksTextArea;
   }

   private VBox getEndReasonContainer() {
      final VBox vbox = new VBox(FXConstants.PIXELS_5);
      // Only called from the cached getTerminationPane, so these cached controls are placed into a
      // single container.
      vbox.getChildren().addAll(getEndReasonComboBox(), getCreateChildCheckBox(), getCreateBreastFeedingCheckBox(), getRemarksTextArea());
      vbox.setAlignment(Pos.CENTER_LEFT);

      return vbox;
   }

   private CheckBox getCreateChildCheckBox() {
      if (this.createChildCheckBox == null) {
         final CheckBox createChildCheckBox = I18NControlDecorator.I18N(new CheckBox(), "pregnancy.end.popup.newChild", recordLanguageProperty());
         createChildCheckBox.setAlignment(Pos.CENTER_LEFT);
         // Like the remarks area, the child checkbox gives up its space in the layout when it is
         // hidden.
         createChildCheckBox.managedProperty().bind(createChildCheckBox.visibleProperty());
         this.createChildCheckBox = createChildCheckBox;
      }

      return this.createChildCheckBox;
   }

   private CheckBox getCreateBreastFeedingCheckBox() {
      if (this.createBreastFeadingCheckBox == null) {
         final CheckBox createBreastFeadingCheckBox =
               I18NControlDecorator.I18N(new CheckBox(), "pregnancy.end.popup.breastfeeding", recordLanguageProperty());
         createBreastFeadingCheckBox.setAlignment(Pos.CENTER_LEFT);
         this.createBreastFeadingCheckBox = createBreastFeadingCheckBox;
      }
      return this.createBreastFeadingCheckBox;
   }

   private ComboBox<PregnancyStatusType> getEndReasonComboBox() {
      if (this.endReasonComboBox == null) {
         final ComboBox<PregnancyStatusType> endReasonComboBox = new ComboBox<>();
         // Values are shown as messages localised for the current record language. fromString
         // reads a string as an enum constant name through valueOf.
         endReasonComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<PregnancyStatusType>() {
            @Override
            public String toString(final PregnancyStatusType type) {
               return I18NUtility.getMessageForLanguage(type, getRecordLanguage());
            }

            @Override
            public PregnancyStatusType fromString(final String paramString) {
               return paramString != null ? PregnancyStatusType.valueOf(paramString) : null;
            }
         }));

         // Show the birth options or the remarks depending on the end reason
         endReasonComboBox.valueProperty().addListener((observable, old, current) -> {
            // A null value, e.g. a pregnancy with no state yet, leaves the current visibility as
            // it is.
            if (current == null) {
               return;
            }
            switch (current) {
               case BIRTH:
                  getCreateChildCheckBox().setVisible(true);

                  getCreateBreastFeedingCheckBox().setVisible(true);

                  getRemarksTextArea().setVisible(false);
                  break;
               case ABORTION:
               case MISCARRIAGE:
                  getCreateChildCheckBox().setVisible(false);

                  getCreateBreastFeedingCheckBox().setVisible(false);
                  // Unticking breastfeeding also fires breastfeedingChangeListener while a model
                  // is bound, which hides the monitoring box for non-birth endings.
                  getCreateBreastFeedingCheckBox().setSelected(false);

                  getRemarksTextArea().setVisible(true);
                  break;
               default:
                  // Do nothing by default
                  break;
            }
         });

         this.endReasonComboBox = endReasonComboBox;
      }

      return this.endReasonComboBox;
   }

   private FXCalendar getEndDateCalendar() {
      if (endDateCalendar == null) {
         final FXCalendar date =
               I18NControlDecorator.I18N(FXApplicationUtility.buildCalenderField(MIN_CALENDAR_WIDTH), context, recordLanguageProperty());
         endDateCalendar = date;
      }

      return endDateCalendar;
   }

   private GridPane buildGrid() {
      final GridPane pane = new GridPane();

      // First column
      final ColumnConstraints columnConstraints1 = new ColumnConstraints();
      // Labels take 30% of the width and are right-aligned toward their fields. Fields take the
      // remaining 70% and are left-aligned.
      columnConstraints1.setPercentWidth(30);
      columnConstraints1.setHalignment(HPos.RIGHT);

      // 2nd column
      final ColumnConstraints columnConstraints2 = new ColumnConstraints();
      columnConstraints2.setPercentWidth(70);
      columnConstraints2.setHalignment(HPos.LEFT);

      pane.setPadding(new Insets(FXConstants.PIXELS_5));
      pane.setHgap(10);
      pane.setVgap(10);
      pane.getColumnConstraints().addAll(columnConstraints1, columnConstraints2);

      return pane;
   }

   private void saveAction() {
      // On success, auto-validation is switched off and listeners receive both birth flags. On
      // failure, the validator is switched to auto-validating mode and the popup stays open.
      if (this.validate()) {
         this.setAutoValidating(false);
         listeners.forEach(l -> l.onSave(isCreateNewPatient(), isCreateBreastFeeding()));
      } else {
         this.setAutoValidating(true);
      }
   }

   private void bindProperties(final FXPregnancy pregnancy) {
      // Two-way bindings through SyncProperties, so the combo, calendar and remarks area read from
      // and write to the pregnancy's state, end date and end reason. The remarks text is stored in
      // endReasonProperty.
      getEndReasonComboBox().valueProperty().bindBidirectional(SyncProperties.sync(pregnancy.stateProperty()));
      getEndDateCalendar().valueProperty().bindBidirectional(SyncProperties.sync(pregnancy.endDateProperty()));
      getRemarksTextArea().textProperty().bindBidirectional(SyncProperties.sync(pregnancy.endReasonProperty()));
      // Added once per bind and removed in unbindProperties, so each bound model contributes
      // exactly one listener.
      getCreateBreastFeedingCheckBox().selectedProperty().addListener(breastfeedingChangeListener);
   }

   private void unbindProperties(final FXPregnancy oldModel) {
      getEndReasonComboBox().valueProperty().unbindBidirectional(SyncProperties.sync(oldModel.stateProperty()));
      getEndDateCalendar().valueProperty().unbindBidirectional(SyncProperties.sync(oldModel.endDateProperty()));
      getRemarksTextArea().textProperty().unbindBidirectional(SyncProperties.sync(oldModel.endReasonProperty()));
      // The listener is removed before the checkbox is unticked, so this reset does not call
      // showOrHideMedicationMonitoringBox. The next model starts with breastfeeding unticked.
      getCreateBreastFeedingCheckBox().selectedProperty().removeListener(breastfeedingChangeListener);
      getCreateBreastFeedingCheckBox().setSelected(false);
   }

   private FormValidator<FXPregnancy> getPregnancyFormValidator() {
      return pregnancyFormValidator;
   }
}
