/*
 * Shows a box of checkboxes for choosing the diagnoses of an attestation: one row per diagnosis in
 * the model, plus an "other" row whose free-text dropdown looks up codes. setModel releases the
 * previous model and binds the new one. The binding links each checkbox's selection and the
 * dropdown's text both ways to Diagnose properties, and builds labels that recompute from title,
 * codes and the main-episode flag. Dropdown callbacks arrive through CodeComponentListener and are
 * relayed to the registered MultEmediattDiagnoseBoxListener instances. Lookup results come back in
 * through the MultEmediattDiagnoseView setters. One shared click handler caps the selection at
 * three and marks the first ticked diagnosis as main.
 */
package be.seldetor.emr.client.view.javafx.multemediatt;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.data.multemediatt.CreateAttestationViewData;
import be.seldetor.emr.client.view.data.multemediatt.Diagnose;
import be.seldetor.emr.client.view.factory.EpisodeComponentFactory;
import be.seldetor.emr.client.view.javafx.CodeComponentListener;
import be.seldetor.emr.client.view.javafx.FXAbstractCodeComponent;
import be.seldetor.emr.client.view.javafx.FXMultiLinesCodeComponent;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.common.lookup.ICPC2Code;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXCodedEpisodeAdapter;
import be.seldetor.emr.dto.javafx.FXCodedItem;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.lookup.ClinicalLabelSearchResponse;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.util.AutoFocusChangeListener;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javafx.beans.binding.StringBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.util.StringConverter;

import org.apache.commons.lang3.StringUtils;

public class FxMultEmediattDiagnoseBox extends StackPane implements CodeComponentListener, MultEmediattDiagnoseView {

  protected final List<MultEmediattDiagnoseBoxListener> listeners = new ArrayList<>();
  private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
  /**
   * Every checkbox of the current model, the "other" one last; the click handler counts selections
   * across this list, so it is cleared on unbind and refilled on bind.
   */
  private final List<CheckBox> allCheckboxes = new ArrayList<>();
  private final Context context;
  /**
   * Stage passed to the dropdown factory; its scene feeds the auto-focus listener.
   */
  private final Stage root;
  /**
   * Null until setModel; the dropdown text listener and unbindProperties read it.
   */
  private CreateAttestationViewData model;
  private CheckBox otherCheckBox;
  private ScrollPane scrollPane;
  private AutoFocusChangeListener autoFocusChangeListener;
  private FXMultiLinesCodeComponent otherDiagnosis;
  private Label otherMainDiagnoseLabel;
  private Label titleLabel;
  private Label errorMessage;

  public FxMultEmediattDiagnoseBox(final Context context, final Stage stage) {
    root = stage;
    this.context = context;
    setPadding(new Insets(FXConstants.PIXELS_2, FXConstants.PIXELS_2, FXConstants.PIXELS_2, FXConstants.PIXELS_2));
    // Controls are created lazily by their getters; the scroll pane stays empty until setModel
    // gives it content.
    ScrollPane scrollPane = getScrollPane();
    HBox boxTitle = new HBox(FXConstants.PIXELS_10, getTitleLabel(), getErrorMessage());
    getChildren().add(new VBox(FXConstants.PIXELS_5, boxTitle, scrollPane));
  }

  public void setModel(final CreateAttestationViewData model) {
    // Releasing the old model first stops its diagnoses being edited by these controls; passing
    // null leaves the box empty.
    if (this.model != null) {
      unbindProperties();
    }
    this.model = model;
    if (model != null) {
      bindProperties(model);
    }
  }

  public AutoFocusChangeListener getAutoFocusChangeListener() {
    if (autoFocusChangeListener == null) {
      // Created once; the dropdown also asks for this listener while it is being built, so either
      // getter may trigger creation.
      autoFocusChangeListener = new AutoFocusChangeListener(getOtherDiagnosisDropdown().getTextArea(), root.getScene());
    }
    return autoFocusChangeListener;
  }

  public Language getRecordLanguage() {
    return recordLanguageProperty.get();
  }

  public void setRecordLanguage(final Language recordLanguage) {
    recordLanguageProperty.setValue(recordLanguage);
  }

  @Override
  public void setClinicalLabelSearchResponse(final ClinicalLabelSearchResponse response) {
    getOtherDiagnosisDropdown().setClinicalLabelSearchResponse(response);
  }

  @Override
  public void setSelectedClinicalLabel(final ClinicalLabel selectedClinicalLabel) {
    getOtherDiagnosisDropdown().setSelectedClinicalLabel(selectedClinicalLabel, getRecordLanguage());
  }

  @Override
  public void onDeleteLine(final FXAbstractCodeComponent<?> item) {
    // Deleting lines is not supported by this box; any call throws.
    throw new UnsupportedOperationException();
  }

  @Override
  public void setSelectedICPC2Code(final ICPC2Code selectedICPC2Code) {
    getOtherDiagnosisDropdown().setSelectedICPC2Code(selectedICPC2Code);
  }

  @Override
  public void clinicalLabelQuickSearch(final FXAbstractCodeComponent<?> sender, final String key) {
    // Only the search key is forwarded; the sending component is dropped.
    listeners.forEach(l -> l.onClinicalLabelSearch(key));
  }

  @Override
  public void onSelectThesaurus(final FXCodedItem codedItem) {
    listeners.forEach(l -> l.onSelectThesaurus());
  }

  @Override
  public void onICPC2CodeSelection(final FXCodedItem codedItem) {
    listeners.forEach(l -> l.onCodeSelection(codedItem));
  }

  @Override
  public void openAssociatedLibraryDocuments(final List<FXLibraryDocumentData> libraryDocuments,
                                             final List<FXLibraryDocumentData> patientGuidelines) {
    // Only libraryDocuments is passed to listeners; patientGuidelines is not forwarded.
    listeners.forEach(l -> l.openAssociatedLibraryDocuments(libraryDocuments));
  }

  @Override
  public void onMoreResultsClicked(final FXAbstractCodeComponent<?> sender, final String text) {
    listeners.forEach(l -> l.onMoreResultsClicked(text));
  }

  @Override
  public void onCEBAMLinkClicked(final FXCodedItem codedItem) {
    // The current record language is added so listeners can open the link in that language.
    listeners.forEach(l -> l.onCEBAMLinkClicked(codedItem, getRecordLanguage()));
  }

  public void addListener(final MultEmediattDiagnoseBoxListener listener) {
    listeners.add(listener);
  }

  public void removeListener(final MultEmediattDiagnoseBoxListener listener) {
    listeners.remove(listener);
  }

  protected ObjectProperty<Language> recordLanguageProperty() {
    return recordLanguageProperty;
  }

  private ScrollPane getScrollPane() {
    if (this.scrollPane == null) {
      ScrollPane scrollPane = new ScrollPane();
      scrollPane.getStyleClass().add("scroll-pane-transparentbg");
      // Height is capped so a long list of diagnoses scrolls vertically instead of growing the
      // box.
      scrollPane.setMaxHeight(FXConstants.PIXELS_180);
      scrollPane.setMinWidth(getWidth());
      scrollPane.setVbarPolicy(ScrollPane.ScrollBarPolicy.AS_NEEDED);
      scrollPane.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);

      this.scrollPane = scrollPane;
    }
    return this.scrollPane;
  }

  private void bindProperties(final CreateAttestationViewData model) {
    // Bound first, so the labels built below compute their messages in the model's language.
    recordLanguageProperty.bind(model.recordLanguageProperty());

    final List<CheckBox> existingEpisodeCheckboxes = buildExistingEpisodeCheckboxes(model);

    Diagnose otherDiagnose = model.getOtherDiagnose();
    // Ticking "other" writes straight into the model's other diagnose, and model changes show in
    // the box.
    getOtherCheckBox().selectedProperty().bindBidirectional(otherDiagnose.selectedProperty());
    getOtherCheckBox().setOnAction(buildMouseClickEventHandler(otherDiagnose, getOtherCheckBox()));

    getOtherDiagnosisDropdown().setCodedItem(new FXCodedEpisodeAdapter(otherDiagnose, model.getPatient()));
    getOtherDiagnosisDropdown().textProperty().bindBidirectional(
        SyncProperties.sync(otherDiagnose.titleProperty()), new StringConverter<String>() {
          @Override
          public String fromString(final String str) {
            return str.trim();
          }

          @Override
          public String toString(final String str) {
            return str;
          }
        }
    );

    // The label next to the dropdown shows only the SNOMED code and the main flag, since the title
    // is already in the dropdown. For example, SNOMED "123" with main set gives " (123) - "
    // followed by the main-diagnosis message; with neither it is empty.
    getOtherMainDiagnoseLabel().textProperty().bind(new StringBinding() {
      {
        bind(SyncProperties.sync(otherDiagnose.snomedCodeProperty()));
        bind(SyncProperties.sync(otherDiagnose.mainEpisodeProperty()));
        // Selection is a dependency only so the text refreshes when the box is ticked;
        // computeValue does not read it.
        bind(SyncProperties.sync(otherDiagnose.selectedProperty()));
      }

      @Override
      protected String computeValue() {
        StringBuilder stringBuilder = new StringBuilder();
        if (StringUtils.isNotBlank(otherDiagnose.getSnomedCode())) {
          stringBuilder.append(" (").append(otherDiagnose.getSnomedCode()).append(")");
        }
        if (otherDiagnose.getMainEpisode()) {
          stringBuilder.append(" - ")
              .append(I18NUtility.getMessageForLanguage(
                  "mult.emediatt.popup.maindiagnose", FxMultEmediattDiagnoseBox.this.getRecordLanguage()));
        }
        return stringBuilder.toString();
      }
    });

    allCheckboxes.addAll(existingEpisodeCheckboxes);
    // The "other" checkbox is counted by the three-selection cap together with the existing
    // episodes.
    allCheckboxes.add(getOtherCheckBox());

    VBox checkboxContainer = new VBox();
    checkboxContainer.getChildren().addAll(existingEpisodeCheckboxes);
    checkboxContainer.getChildren().add(new HBox(FXConstants.PIXELS_10,
        getOtherCheckBox(), getOtherDiagnosisDropdown(), getOtherMainDiagnoseLabel()));

    getScrollPane().setContent(checkboxContainer);
    // A newly bound model always starts scrolled to the top.
    getScrollPane().setVvalue(0);
  }

  private void unbindProperties() {
    recordLanguageProperty.unbind();
    // Clearing the list empties the pool the click handler counts, so old checkboxes no longer
    // affect the cap.
    allCheckboxes.clear();
    getScrollPane().setContent(null);
    clearErrorMessage();
    // Detaches the handler built for the old model's other diagnose.
    getOtherCheckBox().setOnAction(null);

    getOtherDiagnosisDropdown().clear();

    Diagnose otherDiagnose = model.getOtherDiagnose();
    getOtherDiagnosisDropdown().textProperty().unbindBidirectional(SyncProperties.sync(otherDiagnose.titleProperty()));
    getOtherCheckBox().selectedProperty().unbindBidirectional(SyncProperties.sync(otherDiagnose.selectedProperty()));
    // Text and coded item are reset after the two-way links are released, so no title or code from
    // the old model stays visible.
    getOtherDiagnosisDropdown().textProperty().set("");
    getOtherDiagnosisDropdown().setCodedItem(null);
  }

  private CheckBox getOtherCheckBox() {
    if (otherCheckBox == null) {
      // Its text follows recordLanguageProperty through the i18n key, and it is sized like the
      // rows built in buildCheckbox.
      CheckBox checkBox = I18NControlDecorator.I18N(new CheckBox(), "mult.emediatt.diagnose.other", recordLanguageProperty());
      checkBox.setMinWidth(FXTools.scaleEmsToScreen(6.25));
      checkBox.setMinHeight(FXConstants.PIXELS_22);
      checkBox.setMaxHeight(FXConstants.PIXELS_22);
      checkBox.setPadding(new Insets(0, 0, 0, FXConstants.PIXELS_30));

      otherCheckBox = checkBox;
    }
    return otherCheckBox;
  }

  private List<CheckBox> buildExistingEpisodeCheckboxes(final CreateAttestationViewData model) {
    List<CheckBox> existingEpisodeCheckboxes = new ArrayList<>();
    // One checkbox per model diagnosis, in the model's list order.
    model.getDiagnoses().stream()
        .forEach(diagnose -> existingEpisodeCheckboxes.add(buildCheckbox(diagnose)));
    return existingEpisodeCheckboxes;
  }

  private Label getErrorMessage() {
    if (errorMessage == null) {
      Label label = new Label();
      label.getStyleClass().add("error-label");
      // Binding managed to visible makes the hidden label take no space in the title row.
      label.managedProperty().bind(label.visibleProperty());
      label.setVisible(false);

      errorMessage = label;
    }
    return errorMessage;
  }

  private FXMultiLinesCodeComponent getOtherDiagnosisDropdown() {
    if (otherDiagnosis == null) {
      otherDiagnosis = EpisodeComponentFactory.buildEpisodeDropdown(context, root, recordLanguageProperty());
      otherDiagnosis.setDropupLimit(20);
      otherDiagnosis.textProperty().addListener(new ChangeListener<String>() {
        @Override
        public void changed(final ObservableValue<? extends String> observable, final String oldValue, final String newValue) {
          // Only a real change to non-blank text reacts, and only while fewer than three diagnoses
          // are ticked; blanking the field leaves the checkbox as it is.
          if (!StringUtils.equals(oldValue, newValue) && StringUtils.isNotBlank(newValue)
              && allCheckboxes.stream().filter(c -> c.isSelected()).count() < 3) {
            // Typing a diagnosis ticks "other" automatically. If no existing diagnosis is ticked,
            // "other" also becomes main; for example, with nothing ticked, typing "fever" ticks
            // "other" and sets its main flag.
            otherCheckBox.selectedProperty().set(true);
            if (!model.getDiagnoses().stream().anyMatch(d -> d.isSelected())) {
              model.getOtherDiagnose().mainEpisodeProperty().set(true);
            }
          }
        }
      });
      otherDiagnosis.setMoreResultsClickable(false);
      // Registers this box as the dropdown's CodeComponentListener, so the overrides above receive
      // its events.
      otherDiagnosis.addListener(this);
      // Requests the shared auto-focus listener; on first use this creates it from the dropdown
      // just assigned above.
      otherDiagnosis.addAutoFocusChangeListener(getAutoFocusChangeListener());
    }

    return otherDiagnosis;
  }

  private Label getTitleLabel() {
    if (titleLabel == null) {
      titleLabel = I18NControlDecorator.I18N(new Label(), "mult.emediatt.diagnose", recordLanguageProperty());
    }
    return titleLabel;
  }

  private Label getOtherMainDiagnoseLabel() {
    if (otherMainDiagnoseLabel == null) {
      otherMainDiagnoseLabel = new Label("");
    }
    return otherMainDiagnoseLabel;
  }

  private void showErrorMessage(final String error) {
    // Shown next to the title; the label stays visible until clearErrorMessage runs on an untick
    // or on unbind.
    getErrorMessage().setText(error);
    getErrorMessage().setVisible(true);
  }

  private void clearErrorMessage() {
    getErrorMessage().setText("");
    getErrorMessage().setVisible(false);
  }

  private CheckBox buildCheckbox(final Diagnose diagnose) {
    CheckBox checkBox = new CheckBox(diagnose.getTitle());
    checkBox.setMinWidth(FXTools.scaleEmsToScreen(6.25));
    checkBox.setMinHeight(FXConstants.PIXELS_22);
    checkBox.setMaxHeight(FXConstants.PIXELS_22);
    checkBox.setPadding(new Insets(0, 0, 0, FXConstants.PIXELS_30));
    // Two-way binding keeps the Diagnose's selected flag equal to the checkbox state.
    checkBox.selectedProperty().bindBidirectional(diagnose.selectedProperty());
    checkBox.setOnAction(buildMouseClickEventHandler(diagnose, checkBox));

    // The text recomputes whenever the title, IBUI code, ICPC2 code or main flag changes. For
    // example, title "Asthma" with only ICPC2 "R96" and main set gives "Asthma (R96) - " followed
    // by the main-diagnosis message in the record language.
    checkBox.textProperty().bind(new StringBinding() {
      {
        bind(SyncProperties.sync(diagnose.titleProperty()));
        bind(SyncProperties.sync(diagnose.ibuiCodeProperty()));
        bind(SyncProperties.sync(diagnose.icpc2CodeProperty()));
        bind(SyncProperties.sync(diagnose.mainEpisodeProperty()));
      }

      @Override
      protected String computeValue() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(diagnose.getTitle());
        String codeString = buildCodeString(diagnose);
        if (StringUtils.isNotBlank(codeString)) {
          stringBuilder.append(" (").append(codeString).append(")");
        }
        if (diagnose.getMainEpisode()) {
          stringBuilder.append(" - ")
              .append(I18NUtility.getMessageForLanguage(
                  "mult.emediatt.popup.maindiagnose", FxMultEmediattDiagnoseBox.this.getRecordLanguage()));
        }
        return stringBuilder.toString();
      }
    });

    return checkBox;
  }

  private EventHandler<ActionEvent> buildMouseClickEventHandler(final Diagnose diagnose, final CheckBox checkBox) {
    return new EventHandler<ActionEvent>() {
      @Override
      public void handle(final ActionEvent event) {
        // Reads the state after the click has toggled the box, so true means the user just ticked
        // it.
        boolean newValue = checkBox.isSelected();
        // The count includes the box just clicked.
        long countSelected = allCheckboxes.stream().filter(checkBox -> checkBox.isSelected()).count();

        // At most three diagnoses may be selected; the first one selected becomes the main diagnosis
        if (newValue) {
          // A count of 1 means this is the only ticked box, so it becomes the main diagnosis.
          if (countSelected == 1) {
            diagnose.setMainEpisode(true);
          }
          // With three boxes already ticked, ticking a fourth gives a count of 4, so that box is
          // unticked again and the error is shown.
          if (countSelected <= 3) {
            checkBox.setSelected(true);
            checkBox.selectedProperty().setValue(true);
          } else {
            checkBox.setSelected(false);
            checkBox.selectedProperty().setValue(false);
            showErrorMessage(I18NUtility.getMessageForLanguage("mult.emediatt.diagnose.max3selected", getRecordLanguage()));
          }
        } else {
          clearErrorMessage();
          // Unticking the main diagnosis clears every checkbox, so the next box ticked again
          // counts 1 and becomes main.
          if (diagnose.getMainEpisode()) {
            allCheckboxes.stream().forEach(checkbox -> checkbox.setSelected(false));
            diagnose.setMainEpisode(false);
          }
        }
      }
    };
  }

  /**
   * Joins the non-blank codes in the order ICPC2, ICD10, SNOMED. For example, ICPC2 "R96" with
   * SNOMED "123" gives "R96, 123". With no codes it returns an empty string, so the caller leaves
   * out the parentheses.
   */
  private String buildCodeString(final Diagnose diagnose) {
    List<String> codes = new ArrayList<>();
    if (diagnose.getIcpc2Code() != null && StringUtils.isNotBlank(diagnose.getIcpc2Code())) {
      codes.add(diagnose.getIcpc2Code());
    }
    if (diagnose.getIcd10Code() != null && StringUtils.isNotBlank(diagnose.getIcd10Code())) {
      codes.add(diagnose.getIcd10Code());
    }
    if (diagnose.getSnomedCode() != null && StringUtils.isNotBlank(diagnose.getSnomedCode())) {
      codes.add(diagnose.getSnomedCode());
    }
    return codes.stream().collect(Collectors.joining(", "));
  }

  public void setLibraryDocuments(final List<FXLibraryDocumentData> libraryDocuments) {
    // Hands the documents to the dropdown, which offers them for the selected ICPC2 code.
    getOtherDiagnosisDropdown().setAssociatedLibraryDocumentsForICPC2Code(libraryDocuments);
  }
}
