/*
 * A JavaFX screen for creating a library document. The left column lets the user pick files or
 * type a URL and shows a preview; the right column holds a language toggle, a details pane and a
 * row of buttons. User actions such as choosing files, committing a URL, save/skip/cancel,
 * switching language and searching for codes are passed on to the registered listeners. Results
 * come back through showFile, loadURL, setClinicalLabels and the other view methods. Widgets are
 * created lazily by their getters and put together once by init when attach runs. setModel must be
 * called before showFile or loadURL, because both use the model without a null check.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.jxbrowser.pools.PreviewBrowserEngine;
import be.seldetor.emr.client.utils.KeyCombinationConstant;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.CreateLibraryDocumentView;
import be.seldetor.emr.client.view.CreateLibraryDocumentViewListener;
import be.seldetor.emr.client.view.LibraryDocumentDetailsPaneListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.common.lookup.ICPC2Code;
import be.seldetor.emr.dto.javafx.FXCustomLibraryDocument;
import be.seldetor.emr.dto.javafx.FXCustomLibraryDocumentCode;
import be.seldetor.javafx.controls.CodeSearchTextBox;
import be.seldetor.javafx.controls.Dropup;
import be.seldetor.javafx.controls.LanguageToggleBox;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.input.KeyCode;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Extends StackPane so the loading mask can be laid over the whole content. As the detail pane's
 * listener it receives code-search and thesaurus requests and passes them on.
 */
public class FXCreateLibraryDocumentView extends StackPane implements CreateLibraryDocumentView, LibraryDocumentDetailsPaneListener {

   private static final Logger LOG = Logger.getLogger(FXCreateLibraryDocumentView.class.getName());
   /**
    * Every I18N decorated control is bound to this property, so its texts follow the selected
    * language. The value stays null until setLanguage is first called.
    */
   private final ObjectProperty<Language> languageProperty = new SimpleObjectProperty<>();
   /**
    * A LinkedHashSet notifies each listener once, in the order it was added; adding the same
    * listener twice has no effect.
    */
   private final Collection<CreateLibraryDocumentViewListener> listeners = new LinkedHashSet<>();
   private final ViewManager viewManager;
   private final Stage root;
   /**
    * Sits inside the document container and shares the model handed to setModel.
    */
   private final FXPreviewComponent previewComponent;
   private Button addDocumentButton;
   private Button addHyperlinkButton;
   private Button cancelButton;
   private Button skipButton;
   private Button saveButton;
   private LoadingMask loadingMask;
   private VBox documentContainer;
   private StackPane addDocumentStackPane;
   private TextField urlTextField;
   private LanguageToggleBox languageToggleBox;
   private FXLibraryDocumentDetailPane libraryDetailPane;
   private HBox buttonBox;
   private Label errorLabel;
   /**
    * The model last passed to setModel. The save handler reads this field, while validate and
    * setDirty read the detail pane's copy, so both must be the same object.
    */
   private FXCustomLibraryDocument model;

   @Inject
   public FXCreateLibraryDocumentView(ViewManager viewManager, @Root final Stage root, final PreviewBrowserEngine previewBrowserEngine) {
      this.viewManager = viewManager;
      this.root = root;

      // Created eagerly, unlike the other widgets, because setModel and showFile use it directly.
      previewComponent = new FXPreviewComponent(previewBrowserEngine);
      VBox.setVgrow(previewComponent, Priority.ALWAYS);

      getStyleClass().add("control-inner-bg");
   }

   @Override
   public void attachChild(final Object subView, final ViewLocation location) {
      // The view takes no sub-views; any call fails.
      throw new UnsupportedOperationException();
   }

   @Override
   public void detachChild(final Object subView) {
      throw new UnsupportedOperationException();
   }

   @Override
   public void attach() {
      // The content must exist before the view manager shows this view at LIBRARY_NEW.
      init();
      viewManager.attach(this, ViewLocation.LIBRARY_NEW);
   }

   @Override
   public void detach() {
      viewManager.unregisterLocations(this);
      viewManager.detach(this, ViewLocation.LIBRARY_NEW);
   }

   @Override
   public void done() {
      // Undoes disable and showLoadingMask. The save handler also calls it when validation fails.
      setDisable(false);
      getLoadingMask().hideMask();
   }

   @Override
   public void disable() {
      setDisable(true);
   }

   @Override
   public void addListener(final CreateLibraryDocumentViewListener listener) {
      listeners.add(listener);
   }

   @Override
   public void removeListener(final CreateLibraryDocumentViewListener listener) {
      listeners.remove(listener);
   }

   @Override
   public void setModel(final FXCustomLibraryDocument model) {
      // Clears the old preview and the URL text before the new model is shown.
      clearDocumentContainer();
      getLibraryDetailPane().setModel(model);
      // Unbinding first matters when the new model is null: otherwise the button would stay tied
      // to the previous model's dirty flag.
      getSaveButton().disableProperty().unbind();
      if (model != null) {
         // Save is enabled only while the model is dirty, so a freshly set, unchanged model leaves
         // it greyed out until setDirty runs.
         getSaveButton().disableProperty().bind(model.dirtyProperty().not());
      }
      this.model = model;
      previewComponent.setModel(model);
   }

   @Override
   public void showLoadingMask() {
      getLoadingMask().showMask();
   }

   @Override
   public void showFile(final File file, final String charset) {
      clearDocumentContainer();
      try {
         // A file and a hyperlink exclude each other. Clearing the hyperlink means validate
         // accepts the document only through its binary content.
         model.setHyperlink(null);
         model.setCharset(charset);
         model.setBinaryContent(Files.readAllBytes(file.toPath()));
         // probeContentType may return null when the type cannot be determined; that null is
         // stored as is.
         model.setMediaType(Files.probeContentType(file.toPath()));
      } catch (IOException e) {
         // If reading fails, the model's content is cleared and no preview is shown.
         LOG.log(Level.SEVERE, "Could not read file " + file, e);
         model.setBinaryContent(null);
         model.setMediaType(null);
         return;
      }
      previewComponent.attach();
      getDocumentContainer().setVisible(true);
   }

   @Override
   public void setFilesSelected(final boolean flag) {
      // true changes nothing here; the container becomes visible only through showFile or loadURL.
      if (!flag) {
         getDocumentContainer().setVisible(false);
      }
   }

   @Override
   public void onICPC2CodeSearch(final String text) {
      // Code searches are forwarded as clinical label searches; their results come back through
      // setClinicalLabels.
      listeners.forEach(l -> l.onClinicalLabelSearch(text));
   }

   @Override
   public void loadURL(final String url) {
      clearDocumentContainer();
      // Mirror of showFile: the URL is stored and all file fields are nulled, so validate sees
      // only the hyperlink.
      model.setHyperlink(url);
      model.setCharset(null);
      model.setBinaryContent(null);
      model.setMediaType(null);
      previewComponent.attach();
      getDocumentContainer().setVisible(true);
   }

   @Override
   public void onSelectThesaurus() {
      listeners.forEach(l -> l.onSelectThesaurus());
   }

   @Override
   public void setClinicalLabel(final ClinicalLabel clinicalLabel) {
      // Fills whichever code line is currently being edited in the detail pane.
      getLibraryDetailPane().getLibraryDocumentCodeComponent().setCodeForCurrentClinicalLabelLine(clinicalLabel);
   }

   @Override
   public void setICPC2Code(final ICPC2Code icpc2Code) {
      getLibraryDetailPane().getLibraryDocumentCodeComponent().setCodeForCurrentClinicalLabelLine(icpc2Code);
   }

   @Override
   public List<FXCustomLibraryDocumentCode> getSelectedCustomLibraryDocumentCodes() {
      // Works on a copy of the detail pane's selection, so changes there during the loop don't
      // affect it.
      final List<ClinicalLabel> clinicalLabels = new ArrayList<>(getLibraryDetailPane().getSelectedCustomLibraryDocumentCodes());
      final List<FXCustomLibraryDocumentCode> customLibraryDocumentCodes = new ArrayList<>();
      for (ClinicalLabel clinicalLabel : clinicalLabels) {
         FXCustomLibraryDocumentCode customLibraryDocumentCode = new FXCustomLibraryDocumentCode();
         // Uses the first non-blank code found by getIcpc2code; a label with no code gives null.
         customLibraryDocumentCode.setIcpc2Code(getIcpc2code(clinicalLabel));
         // The description is taken in the view's current language.
         customLibraryDocumentCode.setIcpc2CodeDescription(clinicalLabel.getClinicalLabel(getLanguage()));
         customLibraryDocumentCodes.add(customLibraryDocumentCode);
      }
      return customLibraryDocumentCodes;
   }

   @Override
   public void setClinicalLabels(List<ClinicalLabel> codes) {
      // Search results go to the dropup of the code box that is currently selected, not to all
      // code lines.
      final CodeSearchTextBox<ClinicalLabel> codeSearchTextBox = getLibraryDetailPane().getLibraryDocumentCodeComponent().getCurrentSelectedCodeSearchTextBox();
      setICPC2Data(codeSearchTextBox.getDropup(), codes);
   }

   @Override
   public void showError() {
      getLibraryDetailPane().showErrors();
   }

   @Override
   public void clearErrors() {
      getLibraryDetailPane().clearErrors();
   }

   @Override
   public void setAllClinicalLabels(final List<ClinicalLabel> values) {
      // The full label list is kept in the code component as its fallback list.
      getLibraryDetailPane().getLibraryDocumentCodeComponent().setBackupList(values);
   }

   public LanguageToggleBox getLanguageToggleBox() {
      if (languageToggleBox == null) {
         LanguageToggleBox languageToggleBox = new LanguageToggleBox();
         // On a language switch the code lines are rebuilt from scratch and the form validator is
         // reset. Codes entered under the old language are dropped together with their records and
         // records map.
         languageToggleBox.setOnAction(languageString -> {
            // The toggle passes a string that must match a Language constant name;
            // Language.valueOf throws otherwise.
            setLanguage(Language.valueOf(languageString));
            listeners.forEach(l -> l.onLanguageSelected(Language.valueOf(languageString)));
            getLibraryDetailPane().getLibraryDocumentCodeComponent().getRecords().clear();
            getLibraryDetailPane().getLibraryDocumentCodeComponent().getRecordsMap().clear();
            getLibraryDetailPane().getLibraryDocumentCodeComponent().getChildren().clear();
            getLibraryDetailPane().getLibraryDocumentCodeComponent().addClinicalLabelLines();
            getLibraryDetailPane().getFormValidator().clear();
         });
         // The field is assigned only once the handler is wired, so the getter always returns a
         // fully set-up box.
         this.languageToggleBox = languageToggleBox;
      }
      return languageToggleBox;
   }

   public Language getLanguage() {
      return languageProperty.get();
   }

   @Override
   public void setLanguage(final Language language) {
      // Only a real change updates the toggle and the detail pane. Calling it again with the
      // current language just stores it again.
      final Language oldLanguage = getLanguage();
      languageProperty.set(language);
      if (oldLanguage != language) {
         getLanguageToggleBox().selectLanguageButton(language.getName());
         getLibraryDetailPane().setLanguage(language);
      }
   }

   protected void init() {
      // The content is built only on the first attach; later attaches reuse the same nodes.
      if (getChildren().isEmpty()) {
         getChildren().addAll(buildContent(), getLoadingMask());
      }
      // Every attach starts in single-document mode. The skip button returns only when two or more
      // files are chosen.
      getButtonBox().getChildren().remove(getSkipButton());
   }

   protected FXLibraryDocumentDetailPane getLibraryDetailPane() {
      // The detail pane is built lazily on first use.
      if (libraryDetailPane == null) {
         final FXLibraryDocumentDetailPane libraryDetailPane = new FXLibraryDocumentDetailPane(root);
         libraryDetailPane.addListener(this);
         // The field must be set before addTabHandlers runs. That method calls this getter again,
         // and with a null field it would build a second pane and recurse without end.
         this.libraryDetailPane = libraryDetailPane;
         addTabHandlers();
      }
      return libraryDetailPane;
   }

   protected StackPane getAddDocumentStackPane() {
      if (addDocumentStackPane == null) {
         // The hyperlink button and the URL field share one cell and only one of them is visible
         // at a time. The button click swaps them, and save, skip and cancel swap them back.
         final StackPane addHyperlinkStackPane = new StackPane(getAddHyperlinkButton(), getUrlTextField());
         final VBox vBox = new VBox(getAddDocumentButton(), addHyperlinkStackPane);
         vBox.setSpacing(FXConstants.PIXELS_40);
         vBox.setAlignment(Pos.CENTER);
         final StackPane addDocumentStackPane = new StackPane();
         addDocumentStackPane.getStyleClass().add("document-upload-preview-box");
         // The document container sits above the add buttons in the stack and covers them once a
         // preview is shown.
         addDocumentStackPane.getChildren().addAll(vBox, getDocumentContainer());
         VBox.setVgrow(addDocumentStackPane, Priority.ALWAYS);
         this.addDocumentStackPane = addDocumentStackPane;
      }
      return addDocumentStackPane;
   }

   protected LoadingMask getLoadingMask() {
      if (loadingMask == null) {
         loadingMask = new LoadingMask();
      }
      return loadingMask;
   }

   protected TextField getUrlTextField() {
      if (urlTextField == null) {
         final TextField urlTextField = new TextField();
         urlTextField.setMaxWidth(FXConstants.PIXELS_250);
         urlTextField.setVisible(false);
         // Any non-blank text hides the "nothing selected" error. Clearing the field to "" leaves
         // the label as it is.
         urlTextField.textProperty().addListener((observable, oldValue, newValue) -> {
            if (StringUtils.isNotBlank(newValue)) {
               setErrorLabelVisible(false);
            }
         });
         // Enter commits the URL: the model is marked dirty so save becomes enabled, and the
         // listeners are told about the URL.
         urlTextField.setOnKeyPressed(key -> {
            if (key.getCode().equals(KeyCode.ENTER) && StringUtils.isNotBlank(getUrlTextField().getText())) {
               setDirty();
               listeners.forEach(l -> l.onURLSelected(getUrlTextField().getText()));
            }
         });
         // Losing focus with text in the field also commits it. If a listener answers through
         // loadURL, the field is emptied, so a blur right after Enter does not notify a second
         // time.
         urlTextField.focusedProperty().addListener((observable, oldVal, newVal) -> {
            if (!newVal && StringUtils.isNotBlank(getUrlTextField().getText())) {
               setDirty();
               listeners.forEach(l -> l.onURLSelected(getUrlTextField().getText()));
            }
         });
         this.urlTextField = urlTextField;
      }
      return urlTextField;
   }

   private VBox getDocumentContainer() {
      if (documentContainer == null) {
         final VBox vbox = new VBox();
         // The container holds only the preview and stays hidden until showFile or loadURL runs.
         vbox.setPadding(new Insets(2));
         vbox.getStyleClass().add("document-upload-container-box");
         vbox.setAlignment(Pos.CENTER);
         vbox.getChildren().add(previewComponent);
         documentContainer = vbox;
      }
      return documentContainer;
   }

   private Node buildContent() {
      // A 2x2 grid with rows at 90% and 10% and columns at 40% and 60%. The upload area goes
      // top-left, the toggle and detail pane top-right, and the buttons bottom-right; bottom-left
      // stays empty.
      final RowConstraints rowConstraints1 = new RowConstraints();
      rowConstraints1.setPercentHeight(90);
      final RowConstraints rowConstraints2 = new RowConstraints();
      rowConstraints2.setPercentHeight(10);
      final ColumnConstraints columnConstraints1 = new ColumnConstraints();
      columnConstraints1.setHalignment(HPos.LEFT);
      columnConstraints1.setPercentWidth(40);
      final ColumnConstraints columnConstraints2 = new ColumnConstraints();
      columnConstraints2.setHalignment(HPos.LEFT);
      columnConstraints2.setPercentWidth(60);
      final VBox addDocumentStackPaneBox = new VBox();
      addDocumentStackPaneBox.setPadding(new Insets(1));
      addDocumentStackPaneBox.getChildren().add(getAddDocumentStackPane());
      // With both fit flags set, the detail pane stretches to the viewport and scrolls only when
      // its content is larger.
      final ScrollPane libraryDetailPaneScrollPane = new ScrollPane(getLibraryDetailPane());
      libraryDetailPaneScrollPane.setFitToWidth(true);
      libraryDetailPaneScrollPane.setFitToHeight(true);
      libraryDetailPaneScrollPane.getStyleClass().add("scrollpane-box");
      final GridPane parentGridPane = new GridPane();
      parentGridPane.setAlignment(Pos.TOP_CENTER);
      parentGridPane.setPadding(new Insets(10));
      parentGridPane.getRowConstraints().addAll(rowConstraints1, rowConstraints2);
      parentGridPane.getColumnConstraints().addAll(columnConstraints1, columnConstraints2);
      parentGridPane.add(addDocumentStackPaneBox, 0, 0);
      parentGridPane.add(new VBox(getLanguageToggleBox(), libraryDetailPaneScrollPane), 1, 0);
      parentGridPane.add(getButtonBox(), 1, 1);
      VBox.setVgrow(parentGridPane, Priority.ALWAYS);
      return parentGridPane;
   }

   private Node getAddHyperlinkButton() {
      if (addHyperlinkButton == null) {
         final Button addHyperlinkButton = I18NControlDecorator.I18N(new Button(), "library.new.addlink", languageProperty());
         addHyperlinkButton.getStyleClass().add("document-upload-icon-button");
         addHyperlinkButton.setCursor(Cursor.HAND);
         addHyperlinkButton.setPrefHeight(FXConstants.PIXELS_30);
         addHyperlinkButton.setPrefWidth(FXConstants.PIXELS_30);
         // A click hides this button and shows the URL field in its place.
         addHyperlinkButton.setOnAction(event -> {
            getUrlTextField().setVisible(true);
            addHyperlinkButton.setVisible(false);
         });
         addHyperlinkButton.setMinWidth(FXConstants.PIXELS_150);
         addHyperlinkButton.setGraphic(FXTools.buildAddDarkGraphic());
         this.addHyperlinkButton = addHyperlinkButton;
      }
      return this.addHyperlinkButton;
   }

   private HBox getButtonBox() {
      if (buttonBox == null) {
         // errorLabel is created here as a side effect, so setErrorLabelVisible works only after
         // this getter has run (init makes sure of that through buildContent).
         errorLabel = I18NControlDecorator.I18N(new Label(), "library.validation.selected", languageProperty());
         errorLabel.getStyleClass().add("error-label");
         errorLabel.setVisible(false);
         // Children are the error label, cancel and save; skip is inserted at index 1, between the
         // error label and cancel.
         buttonBox = new HBox(errorLabel, getCancelButton(), getSaveButton());
         buttonBox.setAlignment(Pos.CENTER_RIGHT);
         buttonBox.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_5, FXConstants.PIXELS_5, FXConstants.PIXELS_10));
         buttonBox.setSpacing(FXConstants.PIXELS_10);
      }
      return buttonBox;
   }

   private Button getAddDocumentButton() {
      if (addDocumentButton == null) {
         final Button addDocumentButton = I18NControlDecorator.I18N(new Button(), "library.new.adddocuments", languageProperty());
         addDocumentButton.getStyleClass().addAll("document-upload-icon-button", "min-height-2p5");
         addDocumentButton.setGraphic(FXTools.buildAddDarkGraphic());
         addDocumentButton.setCursor(Cursor.HAND);
         addDocumentButton.setPrefHeight(FXConstants.PIXELS_30);
         addDocumentButton.setPrefWidth(FXConstants.PIXELS_30);
         addDocumentButton.setOnAction(event -> {
            final FileChooser fileChooser = new FileChooser();
            // The dialog is owned by the root stage. It returns null when cancelled, which
            // isNotEmpty treats as empty, so nothing happens.
            final List<File> filesToUpload = fileChooser.showOpenMultipleDialog(root);
            if (CollectionUtils.isNotEmpty(filesToUpload)) {
               // With one file the skip button is removed; with two or more it is added once. For
               // example, picking 3 files twice in a row adds it only the first time, and the
               // contains check stops a duplicate child from being inserted.
               if (filesToUpload.size() < 2) {
                  getButtonBox().getChildren().remove(getSkipButton());
               } else if (!getButtonBox().getChildren().contains(getSkipButton())) {
                  getButtonBox().getChildren().add(1, getSkipButton());
               }
               // The model is marked dirty before the listeners are notified, so save is already
               // enabled when they react.
               setDirty();
               listeners.forEach(l -> l.onFilesSelected(filesToUpload));
               setErrorLabelVisible(false);
            }
         });
         addDocumentButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "uploaddocument.AddDocuments.tooltip", languageProperty()));
         addDocumentButton.setMinWidth(FXConstants.PIXELS_150);
         this.addDocumentButton = addDocumentButton;
      }
      return this.addDocumentButton;
   }

   private Button getSaveButton() {
      if (saveButton == null) {
         final Button saveButton = I18NControlDecorator.I18N(new Button(), "uploaddocument.save", languageProperty());
         saveButton.setGraphic(FXTools.buildSaveGraphic());
         saveButton.setPrefHeight(FXConstants.PIXELS_30);
         saveButton.setMaxHeight(FXConstants.PIXELS_30);
         saveButton.setDisable(true);
         // Save resets the URL field, disables the whole view and copies the selected codes into
         // the model before validating. On success the view stays disabled until done is called;
         // on failure done re-enables it at once.
         saveButton.setOnAction(event -> {
            if (model != null) {
               getUrlTextField().setVisible(false);
               getAddHyperlinkButton().setVisible(true);
               setDisable(true);
               model.setCodes(getSelectedCustomLibraryDocumentCodes());
               if (validate()) {
                  listeners.forEach(l -> l.onDocumentUploadSave());
               } else {
                  done();
               }
            }
         });
         saveButton.getStyleClass().addAll("emr-button", "min-height-2p5");
         saveButton.setOnKeyPressed(key -> {
            // Tab from save wraps round to the title field. runLater lets the default focus move
            // happen first, so this request wins.
            if (KeyCombinationConstant.TAB.match(key)) {
               Platform.runLater(() -> { getLibraryDetailPane().getTitle().requestFocus();});
            }
         });
         this.saveButton = saveButton;
      }
      return saveButton;
   }

   private boolean validate() {
      final boolean isDetailPaneValid = getLibraryDetailPane().validate();
      final FXCustomLibraryDocument model = getLibraryDetailPane().getModel();
      // A document needs binary content or a hyperlink that is not blank. For example, a hyperlink
      // of "  " with no content fails and shows the error label. Both checks always run, so detail
      // pane errors show even when the document is missing.
      final boolean isDocumentOrHyperlinkValid = model.getBinaryContent() != null || (model.getHyperlink() != null && !model.getHyperlink().trim().isEmpty());
      setErrorLabelVisible(!isDocumentOrHyperlinkValid);
      return isDetailPaneValid && isDocumentOrHyperlinkValid;
   }

   private void setErrorLabelVisible(final boolean visible) {
      errorLabel.setVisible(visible);
   }

   private Button getSkipButton() {
      if (skipButton == null) {
         final Button skipButton = I18NControlDecorator.I18N(new Button(), "uploaddocument.skip", languageProperty());
         skipButton.setGraphic(FXTools.buildCancelGraphic());
         skipButton.setPrefHeight(FXConstants.PIXELS_30);
         skipButton.setMaxHeight(FXConstants.PIXELS_30);
         skipButton.setOnAction(event -> {
            getUrlTextField().setVisible(false);
            getAddHyperlinkButton().setVisible(true);
            listeners.forEach(l -> l.onDocumentUploadSkip());
         });
         skipButton.getStyleClass().addAll("emr-button", "pref-width-8p5");
         this.skipButton = skipButton;
      }
      return skipButton;
   }

   private Button getCancelButton() {
      if (cancelButton == null) {
         final Button cancelButton = I18NControlDecorator.I18N(new Button(), "uploaddocument.cancel", languageProperty());
         cancelButton.setGraphic(FXTools.buildCancelGraphic());
         cancelButton.setPrefHeight(FXConstants.PIXELS_30);
         cancelButton.setMaxHeight(FXConstants.PIXELS_30);
         cancelButton.setOnAction(event -> {
            getUrlTextField().setVisible(false);
            getAddHyperlinkButton().setVisible(true);
            listeners.forEach(l -> l.onDocumentUploadCancel());
         });
         cancelButton.getStyleClass().addAll("emr-button");
         cancelButton.setOnKeyPressed(key -> {
            if (KeyCombinationConstant.TAB.match(key)) {
               // Tab from cancel goes to skip if it is enabled and shown, otherwise to save if it is
               // enabled, and otherwise wraps to the title. Shift+Tab goes back to the conclusion
               // field.
               if (getSkipButton().isDisabled() || !getButtonBox().getChildren().contains(getSkipButton())) {
                  if (getSaveButton().isDisabled()) {
                     Platform.runLater(() ->  getLibraryDetailPane().getTitle().requestFocus());
                  } else {
                     Platform.runLater(() ->  getSaveButton().requestFocus());
                  }
               } else {
                  getSkipButton().requestFocus();
               }
            } else if (KeyCombinationConstant.TAB_SHIFT_COMBO.match(key)) {
               Platform.runLater(() ->  getLibraryDetailPane().getConclusion().requestFocus());
            }
         });
         this.cancelButton = cancelButton;
      }
      return cancelButton;
   }

   private void setDirty() {
      // Before any model is set, this does nothing.
      final FXCustomLibraryDocument model = getLibraryDetailPane().getModel();
      if (model != null) {
         model.setDirty(true);
      }
   }

   private void clearDocumentContainer() {
      // The text is set to "", which is blank, so the URL field's text listener leaves the error
      // label alone.
      getUrlTextField().setText("");
      // The preview is released from its previous content before the container is hidden.
      previewComponent.unbind();
      getDocumentContainer().setVisible(false);
   }

   private void setICPC2Data(final Dropup<ClinicalLabel> dropup, final List<ClinicalLabel> clinicalLabels) {
      // Results are dropped when the dropup is not visible, for example when they arrive after the
      // user has left the field.
      if (dropup.isVisible()) {
         if (CollectionUtils.isEmpty(clinicalLabels)) {
            dropup.setNoResultsAvailable(true);
         } else {
            dropup.setNoResultsAvailable(false);
            dropup.setData(FXCollections.observableArrayList(clinicalLabels));
         }
         // The "more" hint shows when over 30 results arrive: 31 labels set it true, 30 set it
         // false, and null sets it false. Data is replaced only for a non-empty list.
         dropup.setMoreResultsAvailable(clinicalLabels != null && clinicalLabels.size() > 30);
      }
   }

   /**
    * Returns the first non-blank code in the order main, 1X, 2X, 1Y, 2Y. For example, if the main
    * code and 1X are blank but 2X is set, 2X is returned. A null label, or one with every code
    * blank, gives null.
    */
   private String getIcpc2code(ClinicalLabel clinicalLabel) {
      if (clinicalLabel != null) {
         if (StringUtils.isNotBlank(clinicalLabel.getIcpc2Code())) {
            return clinicalLabel.getIcpc2Code();
         } else if (StringUtils.isNotBlank(clinicalLabel.getIcpc2Code1X())) {
            return clinicalLabel.getIcpc2Code1X();
         } else if (StringUtils.isNotBlank(clinicalLabel.getIcpc2Code2X())) {
            return clinicalLabel.getIcpc2Code2X();
         } else if (StringUtils.isNotBlank(clinicalLabel.getIcpc2Code1Y())) {
            return clinicalLabel.getIcpc2Code1Y();
         } else if (StringUtils.isNotBlank(clinicalLabel.getIcpc2Code2Y())) {
            return clinicalLabel.getIcpc2Code2Y();
         }
      }
      return null;
   }

   private void addTabHandlers() {
      // Tab from the conclusion goes to cancel and Shift+Tab goes to the source field. Shift+Tab
      // from the title is resolved when the key is pressed: save if it is enabled, else skip if it
      // is enabled and in the box, else cancel.
      FXTools.setFocusTraversalNext(getLibraryDetailPane().getConclusion(), getCancelButton());
      FXTools.setFocusTraversalPrevious(getLibraryDetailPane().getConclusion(), getLibraryDetailPane().getSource());
      FXTools.setFocusTraversalPrevious(getLibraryDetailPane().getTitle(), () -> {
         final Button saveButton = getSaveButton();
         final Button skipButton = getSkipButton();
         final Button cancelButton = getCancelButton();
         if (!saveButton.isDisabled()) {
            return saveButton;
         } else if (!skipButton.isDisabled() && getButtonBox().getChildren().contains(skipButton)) {
            return skipButton;
         } else {
            return cancelButton;
         }
      });
   }

   /**
    * Passed, together with a message key, to every I18N decorator call in this view.
    */
   private ObjectProperty<Language> languageProperty() {
      return languageProperty;
   }
}
