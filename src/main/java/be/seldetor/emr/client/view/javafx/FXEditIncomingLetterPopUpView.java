/*
 * Shows a modal popup that edits an incoming letter's confidentiality and the health approaches
 * linked to it. The controls are created lazily by their getters, and `attach` has `init` assemble
 * them into a scroll pane with a loading mask stacked on top. `setModel` binds the confidentiality
 * combo box both ways to the letter and fills the health approach component from the letter's
 * sub-contacts. A change to the combo box value or to the component's records map marks the
 * current letter dirty, and records map changes are also passed on to every registered listener.
 * Save, cancel and closing the dialog are reported only to the listeners, while `disable` and
 * `done` show or hide the mask around a caller's work.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.EditIncomingLetterPopUpViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.ModalDialog;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.beans.InvalidationListener;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.MapChangeListener;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.util.StringConverter;

@Singleton
public class FXEditIncomingLetterPopUpView extends ModalDialog implements EditIncomingLetterPopUpView {

    protected final ViewManager viewManager;
    /**
     * A `LinkedHashSet` notifies listeners in the order they were registered, and a listener added
     * twice is still notified only once.
     */
    protected final Collection<EditIncomingLetterPopUpViewListener> listeners = new LinkedHashSet<>();
    protected final Context context;
    protected final Stage root;

    /**
     * The title, labels, buttons, tooltips and loading mask are all tied to this property through
     * `I18NControlDecorator`, so setting it relabels the whole dialog. It stays null until
     * `setRecordLanguage` is called.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    private ScrollPane scrollPane;
    private ComboBox<ConfidentialityType> confidentialityComboBox;
    private FXHealthApproachComponent healthApproachComponent;
    private Button saveButton;
    private Button cancelButton;
    private LoadingMask loadingMask;
    private FXLetter model;
    /**
     * One listener instance is shared by the combo box value and the records map. It only flags
     * the letter through `setDirty`, which does nothing while no model is set.
     */
    private final InvalidationListener editIncomingLetterFormChangeListener = observable -> setDirty();
    private FXPatient patient;
    private List<ConfidentialityType> confidentialities = new ArrayList<>();
    /**
     * Every records map change sends the component's whole current health approach collection to
     * each listener, not just the entry that changed.
     */
    private final MapChangeListener<FXHealthApproachComponent.LinkHealthApproachLine, FXHealthApproach> linkedHealthApproachChangeListener = map -> listeners.forEach(l -> l.onLinkHealthApproaches(getHealthApproachComponent().getHealthApproaches()));

    @Inject
    public FXEditIncomingLetterPopUpView(final ViewManager viewManager,
                                         final Context context,
                                         @Root final Stage root) {
        super(root);
        this.viewManager = viewManager;
        this.context = context;
        this.root = root;
        I18NControlDecorator.I18N(titleLabel, "tab.title.documents", recordLanguageProperty());
        setTitleAlignment(Pos.CENTER_LEFT);
        setTitleVisible(true);
        setCloseVisible(true);
        // Closing the dialog with its close control is reported the same way as the cancel button,
        // as `onEditCancel` to every listener.
        setOnDialogClosed(event -> listeners.forEach(l -> l.onEditCancel()));
    }

    /**
     * The combo box is built on the first call and reused afterwards, so its converter and the
     * dirty listener are attached exactly once.
     */
    public ComboBox<ConfidentialityType> getConfidentialityComboBox() {
        if (confidentialityComboBox == null) {
            ComboBox<ConfidentialityType> comboBox = new ComboBox<>();
            comboBox.setPrefWidth(FXConstants.PIXELS_200);
            comboBox.setMinHeight(FXConstants.PIXELS_22);
            comboBox.setMaxHeight(FXConstants.PIXELS_22);
            comboBox.setConverter(
                    new NullSafeStringConverter<>(
                            new StringConverter<ConfidentialityType>() {
                                @Override
                                public String toString(final ConfidentialityType type) {
                                    // The label is looked up with the record language current at
                                    // display time, so a language set later shows up once the
                                    // cells are redrawn.
                                    return I18NUtility.getMessageForLanguage(
                                            type,
                                            getRecordLanguage());
                                }

                                @Override
                                public ConfidentialityType fromString(final String text) {
                                    // `valueOf` expects an exact constant name and throws
                                    // `IllegalArgumentException` for any other text; null text
                                    // gives null.
                                    return null != text ? ConfidentialityType.valueOf(text) : null;
                                }
                            }));
            comboBox.valueProperty().addListener(editIncomingLetterFormChangeListener);
            confidentialityComboBox = comboBox;
        }
        return confidentialityComboBox;
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // This popup hosts no child views, so attaching or detaching one always throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void attach() {
        // `init` builds new containers on every attach and re-parents the same lazily created
        // controls into them.
        init();
        // The minimum body width is `PIXELS_450`, reduced to the stage width minus `PIXELS_200` on
        // a narrow stage, and the minimum height is `PIXELS_400`, capped at the stage height, so
        // the dialog never asks for more room than the root stage has.
        setBodyMinWidth(Math.min(FXConstants.PIXELS_450, root.getWidth() - FXConstants.PIXELS_200), LengthUnit.PX);
        setBodyMinHeight(Math.min(FXConstants.PIXELS_400, root.getHeight()), LengthUnit.PX);
        open();
        // The buttons become default and cancel only after `open`, so Enter triggers save and
        // Escape triggers cancel while the popup is shown. `detach` clears both flags before
        // hiding.
        getSaveButton().setDefaultButton(true);
        getCancelButton().setCancelButton(true);
    }

    @Override
    public void detach() {
        getSaveButton().setDefaultButton(false);
        getCancelButton().setCancelButton(false);
        hide();
    }

    @Override
    public void disable() {
        // `done` undoes these steps in reverse order, so each `disable` must be paired with a
        // `done`, or the mask stays up and the popup stays disabled.
        getLoadingMask().showMask();
        setDisable(true);
    }

    @Override
    public void done() {
        setDisable(false);
        getLoadingMask().hideMask();
    }

    public FXLetter getModel() {
        return model;
    }

    @Override
    public void setModel(final FXLetter letter) {
        FXLetter oldModel = this.model;
        // Setting the same letter again returns early, so its binding is not repeated and no
        // health approach lines are added twice.
        if (oldModel == letter) {
            return;
        }
        if (oldModel != null) {
            // The old letter is unbound first, so the combo box is never tied to two letters at
            // once.
            unbindProperties(oldModel);
        }
        this.model = letter;
        if (letter != null) {
            // `bindProperties` reads the `confidentialityComboBox` field directly, so the combo
            // box must already exist. `setRecordLanguage`, `setConfidentialities` and `attach`
            // create it. Because `model` is assigned before binding, a confidentiality that
            // differs from the combo box's current value marks the new letter dirty.
            bindProperties(letter);
            List<FXHealthApproach> healthApproaches = new ArrayList<>();
            // Only sub-contacts with a non-null health approach contribute. A letter with none
            // gives the component an empty record list, while a null letter leaves the component's
            // records as they were.
            for (FXSubContact subContact : letter.getSubContacts()) {
                if (subContact.getHealthApproach() != null) {
                    healthApproaches.add(subContact.getHealthApproach());
                }
            }

            getHealthApproachComponent().setRecords(healthApproaches);
            getHealthApproachComponent().addHealthApproachLines();
        }
    }

    public FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(final FXPatient patient) {
        // The previous patient's bindings are removed and both lists reset to null first, so a
        // null patient leaves the component with no episodes and no choices.
        if (this.patient != null) {
            getHealthApproachComponent().itemListProperty().unbind();
            getHealthApproachComponent().setItemList(null);
            getHealthApproachComponent().episodesProperty().unbind();
            getHealthApproachComponent().setEpisodes(null);
        }
        this.patient = patient;
        if (patient != null) {
            // The lists are bound to the per-patient context, so they follow that patient's
            // episodes and health approaches as they change.
            Context.PatientContext patientContext = context.getPatientContext(patient);
            getHealthApproachComponent().episodesProperty().bind(patientContext.episodesProperty());
            getHealthApproachComponent().itemListProperty().bind(patientContext.healthApproachesProperty());
        }
    }

    @Override
    public void addListener(final EditIncomingLetterPopUpViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final EditIncomingLetterPopUpViewListener listener) {
        listeners.remove(listener);
    }

    public FXHealthApproachComponent getHealthApproachComponent() {
        if (this.healthApproachComponent == null) {
            final FXHealthApproachComponent healthApproachComponent = new FXHealthApproachComponent();
            // Both records map listeners are registered here, once, so every link added or removed
            // in the component marks the letter dirty and notifies the view's listeners.
            healthApproachComponent.getRecordsMap().addListener(editIncomingLetterFormChangeListener);
            healthApproachComponent.getRecordsMap().addListener(linkedHealthApproachChangeListener);
            this.healthApproachComponent = healthApproachComponent;
        }
        return this.healthApproachComponent;
    }


    @Override
    public Collection<FXHealthApproach> getSelectedHealthApproaches() {
        return getHealthApproachComponent().getHealthApproaches();
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguageProperty.set(recordLanguage);
        getHealthApproachComponent().setRecordLanguage(recordLanguage);
        // Refilling the items from the stored list makes the combo box render them again through
        // the converter in the new language.
        getConfidentialityComboBox().getItems().setAll(getConfidentialities());
    }


    @Override
    public void setLinkedHealthApproaches(final Collection<FXHealthApproach> linkedHealthApproaches) {
        final FXHealthApproachComponent healthApproachComponent = getHealthApproachComponent();
        healthApproachComponent.setRecords(linkedHealthApproaches);
        healthApproachComponent.addHealthApproachLines();
    }

    @Override
    public void onLinkHealthApproaches(final List<FXHealthApproach> healthApproaches) {
        // This forwards the component's callback to the listeners, the same notification the
        // records map listener sends.
        listeners.forEach(l -> l.onLinkHealthApproaches(healthApproaches));
    }

    protected Button getCancelButton() {
        if (this.cancelButton == null) {
            Button cancelButton = I18NControlDecorator.I18N(new Button(), "treatments.new.cancel", recordLanguageProperty());
            cancelButton.setPrefHeight(FXConstants.PIXELS_30);
            cancelButton.setMaxHeight(FXConstants.PIXELS_30);
            // The view saves nothing itself. Cancel sends `onEditCancel` and save sends
            // `onEditIncomingLetterSave`, leaving the work to the listeners.
            cancelButton.setOnAction(event -> listeners.forEach(l -> l.onEditCancel()));
            cancelButton.getStyleClass().addAll("emr-button");
            cancelButton.setGraphic(FXTools.buildCancelGraphic());
            cancelButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "treatments.new.cancel", recordLanguageProperty()));
            this.cancelButton = cancelButton;
        }
        return this.cancelButton;
    }


    protected Button getSaveButton() {
        if (this.saveButton == null) {
            Button saveButton = I18NControlDecorator.I18N(new Button(), "treatments.new.save", recordLanguageProperty());
            saveButton.setPrefHeight(FXConstants.PIXELS_30);
            saveButton.setMaxHeight(FXConstants.PIXELS_30);
            saveButton.setOnAction(event -> listeners.forEach(l -> l.onEditIncomingLetterSave()));
            saveButton.getStyleClass().add("emr-button");
            saveButton.setGraphic(FXTools.buildSaveGraphic());
            saveButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "treatments.new.save", recordLanguageProperty()));
            this.saveButton = saveButton;
        }
        return this.saveButton;
    }

    protected void init() {
        final VBox innerVBox = new VBox();
        innerVBox.setSpacing(FXConstants.PIXELS_10);
        innerVBox.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_20, FXConstants.PIXELS_10, FXConstants.PIXELS_20));
        innerVBox.getChildren().add(buildGridPane(I18NControlDecorator.I18N(new Label(), "treatments.new.confidentiality", recordLanguageProperty()), getConfidentialityComboBox()));
        innerVBox.getChildren().add(buildGridPane(I18NControlDecorator.I18N(new Label(), "risks.new.link", recordLanguageProperty()), getHealthApproachComponent()));

        final ScrollPane innerScrollPane = new ScrollPane();
        innerScrollPane.setFitToHeight(true);
        innerScrollPane.setFitToWidth(true);
        innerScrollPane.getStyleClass().add("scrollpane-box");
        innerScrollPane.setPrefHeight(FXConstants.PIXELS_350);
        innerScrollPane.setContent(innerVBox);

        final HBox buttonBox = new HBox();
        buttonBox.setSpacing(FXConstants.PIXELS_10);
        buttonBox.setPadding(new Insets(FXConstants.PIXELS_10, 0, FXConstants.PIXELS_10, 0));
        buttonBox.setAlignment(Pos.BOTTOM_RIGHT);
        buttonBox.getChildren().addAll(getCancelButton(), getSaveButton());

        final VBox outerVBox = new VBox();
        outerVBox.setSpacing(FXConstants.PIXELS_10);
        outerVBox.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_20, FXConstants.PIXELS_10, FXConstants.PIXELS_20));
        outerVBox.getChildren().addAll(innerScrollPane, buttonBox);

        getScrollPane().setContent(outerVBox);

        // the loading mask is stacked over the content so it can cover it while busy
        setContents(new StackPane(getScrollPane(), getLoadingMask()));
    }

    protected LoadingMask getLoadingMask() {
        if (loadingMask == null) {
            loadingMask = new LoadingMask("application.message.loading", recordLanguageProperty());
        }
        return loadingMask;
    }

    protected ScrollPane getScrollPane() {
        if (this.scrollPane == null) {
            ScrollPane scrollPane = new ScrollPane();
            scrollPane.setFitToHeight(true);
            scrollPane.setFitToWidth(true);
            scrollPane.getStyleClass().add("scrollpane-box");
            this.scrollPane = scrollPane;
        }
        return this.scrollPane;
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }


    protected List<ConfidentialityType> getConfidentialities() {
        // This returns the list reference last passed to `setConfidentialities`; it starts as an
        // empty list.
        return confidentialities;
    }

    @Override
    public void setConfidentialities(final List<ConfidentialityType> confidentialities) {
        // The list is kept so that `setRecordLanguage` can refill the combo box items later.
        this.confidentialities = confidentialities;
        getConfidentialityComboBox().getItems().setAll(confidentialities);
    }

    /**
     * Builds a single row with the label in the left 25% and the control in the right 75%. The row
     * is top-aligned so the label stays level with the first line when the control grows tall.
     */
    private GridPane buildGridPane(final Node col1Node,
                                   final Node col2Node) {
        final ColumnConstraints col1 = new ColumnConstraints();
        col1.setPercentWidth(25);
        final ColumnConstraints col2 = new ColumnConstraints();
        col2.setPercentWidth(75);
        final RowConstraints row1 = new RowConstraints();
        row1.setValignment(VPos.TOP);
        final GridPane layout = new GridPane();
        layout.setHgap(FXConstants.PIXELS_10);
        layout.getColumnConstraints().addAll(col1, col2);
        layout.getRowConstraints().add(row1);
        layout.addRow(0, col1Node, col2Node);
        return layout;
    }


    private void bindProperties(final FXLetter model) {
        confidentialityComboBox.valueProperty().bindBidirectional(SyncProperties.sync(model.confidentialityProperty()));
    }

    private void unbindProperties(final FXLetter model) {
        confidentialityComboBox.valueProperty().unbindBidirectional(SyncProperties.sync(model.confidentialityProperty()));

    }

    private void setDirty() {
        final FXLetter model = getModel();
        if (model != null) {
            model.setDirty(true);
        }
    }
}
