/*
 * Builds and drives the screen for editing a custom library document: a preview on the left, the
 * scrollable detail form on the right, and Cancel and Save buttons below the form. Events raised
 * by the detail pane, such as a code search or a thesaurus request, are passed on to the
 * registered view listeners, and the presenter pushes results back through the setter methods,
 * which route them to the code line being edited. A save disables the whole view, turns the
 * selected clinical labels into document codes on the model, validates, and then notifies
 * listeners. The view stays disabled until done() is called. Widgets are created lazily on first
 * access, and init() must run, through attach(), before the content is shown.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.jxbrowser.pools.PreviewBrowserEngine;
import be.seldetor.emr.client.utils.KeyCombinationConstant;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.EditLibraryDocumentView;
import be.seldetor.emr.client.view.EditLibraryDocumentViewListener;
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
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;

import javafx.application.Platform;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ScrollPane;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyCombination;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import org.apache.commons.lang3.StringUtils;

/**
 * StackPane that layers the loading mask over the content and acts both as the view contract for
 * the presenter and as the listener of its own detail pane.
 */
public class FXEditLibraryDocumentView extends StackPane implements EditLibraryDocumentView, LibraryDocumentDetailsPaneListener {

    /**
     * Current display language; the button labels are bound to it, and it picks the language of
     * the descriptions given to newly created codes.
     */
    private final ObjectProperty<Language> languageProperty = new SimpleObjectProperty<>();
    /**
     * Insertion-ordered set, so listeners are notified in registration order and registering the
     * same listener twice has no effect.
     */
    private final Collection<EditLibraryDocumentViewListener> listeners = new LinkedHashSet<>();
    private final ViewManager viewManager;
    private final Stage root;
    /**
     * Created once in the constructor and placed into the left-hand document container when the
     * layout is built; setModel keeps it on the same model as the form.
     */
    private final FXPreviewComponent previewComponent;
    /**
     * Built on first call to getLibraryDetailPane(); read it through that getter, never directly,
     * so the lazy setup always runs.
     */
    private FXLibraryDocumentDetailPane libraryDetailPane;
    private Button cancelButton;
    private Button saveButton;
    private LoadingMask loadingMask;

    private VBox documentContainer;

    @Inject
    public FXEditLibraryDocumentView(final ViewManager viewManager, @Root final Stage root,
                                     final PreviewBrowserEngine previewBrowserEngine) {
        this.viewManager = viewManager;
        this.root = root;
        this.previewComponent = new FXPreviewComponent(previewBrowserEngine);

        getStyleClass().add("control-inner-bg");
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // This view hosts no sub-views; any attempt to attach or detach one fails.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void attach() {
        // Content is built before registering with the view manager, so the node is complete when
        // placed; init() is idempotent, so a repeated attach adds nothing twice.
        this.init();
        this.viewManager.attach(this, ViewLocation.LIBRARY_EDIT);
    }

    @Override
    public void detach() {
        this.viewManager.unregisterLocations(this);
        this.viewManager.detach(this, ViewLocation.LIBRARY_EDIT);
    }

    @Override
    public void done() {
        // Reverses the setDisable(true) done by the Save action and removes the mask; presenters
        // must call this when a save or load ends, or the view stays unusable.
        this.setDisable(false);
        this.getLoadingMask().hideMask();
    }

    @Override
    public void addListener(final EditLibraryDocumentViewListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public void removeListener(final EditLibraryDocumentViewListener listener) {
        this.listeners.remove(listener);
    }

    @Override
    public void onICPC2CodeSearch(final String text) {
        // The ICPC2 search text from the pane is forwarded to listeners as a clinical label
        // search; results come back through setClinicalLabels.
        for (EditLibraryDocumentViewListener listener : this.listeners) {
            listener.onClinicalLabelSearch(text);
        }
    }

    @Override
    public void onSelectThesaurus() {
        for (EditLibraryDocumentViewListener listener : this.listeners) {
            listener.onSelectThesaurus();
        }
    }

    @Override
    public void setClinicalLabel(final ClinicalLabel clinicalLabel) {
        // The chosen code is written into whichever code line of the pane is current, not a fixed
        // row.
        this.getLibraryDetailPane().getLibraryDocumentCodeComponent().setCodeForCurrentClinicalLabelLine(clinicalLabel);
    }

    @Override
    public void setICPC2Code(final ICPC2Code icpc2Code) {
        this.getLibraryDetailPane().getLibraryDocumentCodeComponent().setCodeForCurrentClinicalLabelLine(icpc2Code);
    }

    @Override
    public List<FXCustomLibraryDocumentCode> getSelectedCustomLibraryDocumentCodes() {
        // Each selected clinical label is mapped to a document code: an existing model code with
        // the same derived ICPC2 code is reused, otherwise a new one is created. For example, a
        // label with a blank main code but an ICPC2 1X code of "X" reuses the model code "X" if
        // present.
        List<ClinicalLabel> clinicalLabels = new ArrayList<>(this.getLibraryDetailPane().getSelectedCustomLibraryDocumentCodes());
        List<FXCustomLibraryDocumentCode> customLibraryDocumentCodes = new ArrayList<>();

        FXCustomLibraryDocumentCode customLibraryDocumentCode;
        for (ClinicalLabel clinicalLabel : clinicalLabels) {
            customLibraryDocumentCode = null;

            for (FXCustomLibraryDocumentCode fxCustomLibraryDocumentCode : this.getLibraryDetailPane().getModel().getCodes()) {
                if (Objects.equals(fxCustomLibraryDocumentCode.getIcpc2Code(), this.getIcpc2code(clinicalLabel))) {
                    customLibraryDocumentCode = fxCustomLibraryDocumentCode;
                    break;
                }
            }

            // No match in the model: the new code carries the derived ICPC2 code and the label's
            // text in the current language as its description.
            if (customLibraryDocumentCode == null) {
                customLibraryDocumentCode = new FXCustomLibraryDocumentCode();
                customLibraryDocumentCode.setIcpc2Code(this.getIcpc2code(clinicalLabel));
                customLibraryDocumentCode.setIcpc2CodeDescription(clinicalLabel.getClinicalLabel(this.getLanguage()));
            }

            customLibraryDocumentCodes.add(customLibraryDocumentCode);
        }
        return customLibraryDocumentCodes;
    }

    @Override
    public void setClinicalLabels(final List<ClinicalLabel> codes) {
        CodeSearchTextBox<ClinicalLabel> codeSearchTextBox = this.getLibraryDetailPane().getLibraryDocumentCodeComponent().getCurrentSelectedCodeSearchTextBox();
        // Search results go to the dropup of the text box currently being typed in.
        this.setClinicalLabelData(codeSearchTextBox.getDropup(), codes);
    }

    @Override
    public void setModel(final FXCustomLibraryDocument model) {
        this.getLibraryDetailPane().setModel(model);
        // Unbinding first detaches the button from the previous model's dirty flag; with a new
        // non-null model, Save is enabled only while that model is dirty.
        this.getSaveButton().disableProperty().unbind();
        if (model != null) {
            this.getSaveButton().disableProperty().bind(model.dirtyProperty().not());
        }

        this.previewComponent.setModel(model);
    }

    @Override
    public void showError() {
        this.getLibraryDetailPane().showErrors();
    }

    @Override
    public void clearErrors() {
        this.getLibraryDetailPane().clearErrors();
    }

    public void addTabHandlers() {
        // Tab leaves the conclusion field instead of keeping a tab character in it
        this.getLibraryDetailPane().getConclusion().setOnKeyPressed(new EventHandler<KeyEvent>() {
            // Combinations built once per handler instance rather than on every key press.
            final KeyCombination combo = new KeyCodeCombination(KeyCode.TAB);
            final KeyCombination tabShiftCombo = new KeyCodeCombination(KeyCode.TAB, KeyCombination.SHIFT_DOWN);

            @Override
            public void handle(final KeyEvent key
            ) {
                // Plain Tab is not consumed, so the field may receive a tab character; the
                // deferred step runs after the key is handled, strips every tab from the text and
                // moves focus to Cancel.
                if (combo.match(key)) {
                    Platform.runLater(
                            new Runnable() {
                                @Override
                                public void run() {
                                    getLibraryDetailPane().getConclusion().setText(getLibraryDetailPane().getConclusion().getText().replaceAll("\t", ""));
                                    getCancelButton().requestFocus();
                                }
                            });
                } else if (tabShiftCombo.match(key)) {
                    // Shift+Tab is consumed so no default traversal competes with the deferred
                    // focus move back to the source field.
                    key.consume();
                    Platform.runLater(
                            new Runnable() {
                                @Override
                                public void run() {
                                    getLibraryDetailPane().getSource().requestFocus();
                                }
                            });
                }
            }
        });

        this.getLibraryDetailPane().getTitle().setOnKeyPressed(new EventHandler<KeyEvent>() {

            final KeyCombination tabShiftCombo = new KeyCodeCombination(KeyCode.TAB, KeyCombination.SHIFT_DOWN);

            @Override
            public void handle(final KeyEvent key
            ) {
                // Shift+Tab from the title wraps backwards to Save when it is enabled, else to
                // Cancel, closing the focus loop title, conclusion, Cancel, Save, title.
                if (tabShiftCombo.match(key)) {
                    key.consume();
                    Platform.runLater(
                            new Runnable() {
                                @Override
                                public void run() {
                                    if (!getSaveButton().isDisabled()) {
                                        getSaveButton().requestFocus();
                                    } else {
                                        getCancelButton().requestFocus();
                                    }
                                }
                            });
                }
            }
        });
    }

    @Override
    public void showLoadingMask() {
        this.getLoadingMask().showMask();
    }

    @Override
    public void setAllClinicalLabels(final List<ClinicalLabel> values) {
        this.getLibraryDetailPane().getLibraryDocumentCodeComponent().setBackupList(values);
    }

    public Language getLanguage() {
        return this.languageProperty.get();
    }

    @Override
    public void setLanguage(final Language language) {
        this.languageProperty.set(language);
        this.getLibraryDetailPane().setLanguage(language);
    }

    protected void init() {
        // The empty-children check makes repeated init calls harmless; the mask is added last so
        // it sits above the content in the stack.
        if (this.getChildren().isEmpty()) {
            this.getChildren().addAll(this.buildContent(), this.getLoadingMask());
        }
    }

    protected FXLibraryDocumentDetailPane getLibraryDetailPane() {
        // Field is assigned before addTabHandlers runs; that method calls this getter again, and
        // the non-null field stops it from building a second pane.
        if (this.libraryDetailPane == null) {
            this.libraryDetailPane = new FXLibraryDocumentDetailPane(root);
            this.libraryDetailPane.addListener(this);

            this.addTabHandlers();
        }

        return this.libraryDetailPane;
    }

    protected LoadingMask getLoadingMask() {
        if (this.loadingMask == null) {
            this.loadingMask = new LoadingMask();
        }

        return this.loadingMask;
    }

    private Node buildContent() {
        // The detail form is sized to the viewport in both directions and scrolls only when it
        // cannot fit.
        ScrollPane scrollPane = new ScrollPane(this.getLibraryDetailPane());
        scrollPane.setFitToWidth(true);
        scrollPane.setFitToHeight(true);
        scrollPane.getStyleClass().add("scrollpane-box");

        // Two rows of 90% and 10% height and two columns of 40% and 60% width: preview at column 0
        // row 0, form at column 1 row 0, buttons at column 1 row 1, leaving the cell under the
        // preview empty.
        RowConstraints rowConstraints1 = new RowConstraints();
        rowConstraints1.setPercentHeight(90);
        RowConstraints rowConstraints2 = new RowConstraints();
        rowConstraints2.setPercentHeight(10);

        GridPane parentGridPane = new GridPane();
        parentGridPane.setAlignment(Pos.TOP_CENTER);
        parentGridPane.setPadding(new Insets(10));
        parentGridPane.getRowConstraints().addAll(rowConstraints1, rowConstraints2);

        ColumnConstraints column1 = new ColumnConstraints();
        column1.setHalignment(HPos.LEFT);
        column1.setPercentWidth(40);

        ColumnConstraints column2 = new ColumnConstraints();
        column2.setHalignment(HPos.LEFT);
        column2.setPercentWidth(60);

        parentGridPane.getColumnConstraints().addAll(column1, column2);

        parentGridPane.add(this.getDocumentContainer(), 0, 0);
        parentGridPane.add(scrollPane, 1, 0);
        parentGridPane.add(this.buildButtonBox(), 1, 1);
        VBox.setVgrow(parentGridPane, Priority.ALWAYS);

        return parentGridPane;
    }

    private Node buildButtonBox() {
        // Cancel comes before Save, matching the focus order kept by the key handlers.
        HBox actionBox = new HBox(FXConstants.PIXELS_10, new Node[]{this.getCancelButton(), this.getSaveButton()});

        actionBox.setAlignment(Pos.CENTER_RIGHT);
        actionBox.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_5, FXConstants.PIXELS_5, FXConstants.PIXELS_10));

        return actionBox;
    }

    private Node getCancelButton() {
        if (this.cancelButton == null) {
            // The label is looked up by key and bound to the language property, so changing the
            // language relabels the button.
            Button cancelButton = I18NControlDecorator.I18N(new Button(), "uploaddocument.cancel", this.languageProperty());
            cancelButton.setPrefHeight(FXConstants.PIXELS_30);
            cancelButton.setMaxHeight(FXConstants.PIXELS_30);
            // Cancel only notifies listeners; it neither re-enables the view nor touches the
            // model.
            cancelButton.setOnAction(action -> this.listeners.forEach(EditLibraryDocumentViewListener::onDocumentUploadCancel));
            cancelButton.getStyleClass().addAll("emr-button");
            cancelButton.setGraphic(FXTools.buildCancelGraphic());

            // Tab from Cancel goes to Save when enabled, otherwise wraps to the title; Shift+Tab
            // goes back to the conclusion. The moves are deferred so they run after the default
            // traversal of the key event.
            cancelButton.setOnKeyPressed(key -> {
                if (KeyCombinationConstant.TAB.match(key)) {
                    if (this.getSaveButton().isDisabled()) {
                        Platform.runLater(() -> this.getLibraryDetailPane().getTitle().requestFocus());
                    } else {
                        Platform.runLater(() -> this.getSaveButton().requestFocus());
                    }
                } else if (KeyCombinationConstant.TAB_SHIFT_COMBO.match(key)) {
                    Platform.runLater(() -> this.getLibraryDetailPane().getConclusion().requestFocus());
                }
            });

            this.cancelButton = cancelButton;
        }

        return this.cancelButton;
    }

    private VBox getDocumentContainer() {
        if (this.documentContainer == null) {
            VBox vbox = new VBox();
            vbox.setPadding(new Insets(2));

            vbox.getStyleClass().add("document-upload-preview-box");
            vbox.setAlignment(Pos.CENTER);
            vbox.getChildren().add(this.previewComponent);
            documentContainer = vbox;
        }
        return this.documentContainer;
    }

    private Node getSaveButton() {
        if (this.saveButton == null) {
            Button saveButton = I18NControlDecorator.I18N(new Button(), "uploaddocument.save", this.languageProperty());
            saveButton.setPrefHeight(FXConstants.PIXELS_30);
            saveButton.setMaxHeight(FXConstants.PIXELS_30);
            // Disabled until setModel binds it to a model's dirty flag.
            saveButton.setDisable(true);
            saveButton.setOnAction(action -> {
                // The whole view is disabled first so nothing can be edited while saving; codes
                // are written to the model before validation so validation sees the current
                // selection.
                this.setDisable(true);
                this.getLibraryDetailPane().getModel().setCodes(this.getSelectedCustomLibraryDocumentCodes());

                if (this.getLibraryDetailPane().validate()) {
                    this.listeners.forEach(EditLibraryDocumentViewListener::onDocumentUploadSave);
                } else {
                    // On failed validation the view is re-enabled at once, since no listener was
                    // told to save.
                    this.done();
                }
            });
            saveButton.getStyleClass().add("emr-button");
            saveButton.setGraphic(FXTools.buildSaveGraphic());
            saveButton.setOnKeyPressed(key -> {
                // Tab from Save wraps forward to the title field.
                if (KeyCombinationConstant.TAB.match(key)) {
                    Platform.runLater(() -> this.getLibraryDetailPane().getTitle().requestFocus());
                }
            });

            this.saveButton = saveButton;
        }

        return this.saveButton;
    }

    /**
     * Returns the first non-blank code in the order main, 1X, 2X, 1Y, 2Y; returns null for a null
     * label or when all five are blank.
     */
    private String getIcpc2code(final ClinicalLabel clinicalLabel) {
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

    private void setClinicalLabelData(Dropup<ClinicalLabel> dropup, final List<ClinicalLabel> clinicalLabels) {
        // Results are applied only while the dropup is shown; results for a dropup that was
        // already closed are dropped.
        if (dropup.isVisible()) {
            ObservableList<ClinicalLabel> data = FXCollections.observableArrayList(clinicalLabels);

            // With no results the flag is set and the previous data is left in place instead of
            // being replaced.
            if (clinicalLabels.isEmpty()) {
                dropup.setNoResultsAvailable(true);
            } else {

                dropup.setNoResultsAvailable(false);
                dropup.setData(data);
            }

            // Flags more results when the list has over 30 entries; 31 gives true, 30 gives false,
            // and in both cases the whole list is shown.
            dropup.setMoreResultsAvailable(clinicalLabels.size() > 30);
        }
    }

    /**
     * Passed to the I18N decorator so button labels follow the language.
     */
    private ObjectProperty<Language> languageProperty() {
        return languageProperty;
    }


}
