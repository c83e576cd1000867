/*
 * Shows the GMRPlus parameter questionnaire above Cancel and Save buttons, and passes user actions
 * on to registered GMRPlusDetailsViewListener instances. The singleton StackPane builds its
 * children on the first attach and places the content under a LoadingMask, which disable shows and
 * done hides. Callers supply state through setPatient, setRecordLanguage, setModel and
 * initDisplayData. setPatient must come before initDisplayData, because initDisplayData reads the
 * gender from the patient. The embedded FXParameterSetPane reports navigation and edits back
 * through FXParameterSetPaneListener, and this class turns those into model dirtiness and listener
 * callbacks.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.FXParameterSetPaneListener;
import be.seldetor.emr.client.view.GMRPlusDetailsView;
import be.seldetor.emr.client.view.GMRPlusDetailsViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.BuiltInParameterCodeSetLink;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.NavigableParameterGroup;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.function.Function;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;

@Singleton
public class FXGMRPlusDetailsView extends StackPane implements GMRPlusDetailsView, FXParameterSetPaneListener {

    /**
     * Every I18N-decorated control built here shares this property, so one set call relabels them
     * all. It holds null until setRecordLanguage is called.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    private final ViewManager viewManager;
    private final Context context;
    /**
     * A LinkedHashSet notifies listeners in registration order and ignores a listener that is
     * added twice.
     */
    private final Collection<GMRPlusDetailsViewListener> listeners = new LinkedHashSet<>();

    private FXPatient patient;
    private FXParameterSetPane gmrPlusParameterSetPane;
    private NavigableParameterGroup model;
    private LoadingMask loadingMask;
    private Button cancelButton;
    private Button saveButton;

    @Inject
    public FXGMRPlusDetailsView(ViewManager viewManager, Context context) {
        super();
        this.viewManager = viewManager;
        this.context = context;
    }

    @Override
    public void attach() {
        // init runs before the view manager places the view, so the node tree already exists. init
        // is guarded, so attaching again after a detach does not rebuild the children.
        init();
        viewManager.attach(this, ViewLocation.HEALTH_APPROACH_GMR_PLUS);
    }

    @Override
    public void detach() {
        viewManager.detach(this, ViewLocation.HEALTH_APPROACH_GMR_PLUS);
    }

    @Override
    public void attachChild(Object subView, ViewLocation location) {
        // This view hosts no sub-views, so any attempt to nest one fails immediately.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void disable() {
        setDisable(true);
        // This is the same mask instance that init stacks above the content, so it covers the form
        // while the view is disabled.
        getLoadingMask().showMask();
    }

    @Override
    public void done() {
        setDisable(false);
        getLoadingMask().hideMask();
    }

    @Override
    public void setPatient(FXPatient patient) {
        this.patient = patient;
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(Language recordLanguage) {
        this.recordLanguageProperty.set(recordLanguage);
        // Forwarding to the pane creates the pane if it does not exist yet, so this may be called
        // before attach.
        getGmrPlusParameterSetPane().setRecordLanguage(recordLanguage);
    }

    @Override
    public void addListener(GMRPlusDetailsViewListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public void removeListener(GMRPlusDetailsViewListener listener) {
        this.listeners.remove(listener);
    }

    @Override
    public void onNavigatePrevious() {
        listeners.forEach(l -> l.onNavigatePrevious());
    }

    @Override
    public void onNavigateNext() {
        listeners.forEach(l -> l.onNavigateNext());
    }

    @Override
    public void onParameterModified() {
        // The model is marked dirty first, which enables Save through the binding made in
        // setModel. Only then are listeners told the group is dirty.
        setDirty(true);
        listeners.forEach(l -> l.onParameterGroupDirty());
    }

    @Override
    public void initDisplayData(List<BuiltInParameterCodeSetLink> displayData) {
        // A person with no recorded gender is passed to the pane as Gender.UNKNOWN instead of
        // null. If setPatient has not been called yet, this line throws a NullPointerException.
        Gender displayGender = patient.getPerson().getGender() == null ? Gender.UNKNOWN : patient.getPerson().getGender();
        getGmrPlusParameterSetPane().initParameterSet(displayData, displayGender);
    }

    protected ObjectProperty<Language> recordLanguageProperty() { return recordLanguageProperty; }
    protected LoadingMask getLoadingMask() {
        if (loadingMask == null) {
            loadingMask = new LoadingMask();
        }
        return loadingMask;
    }
    private NavigableParameterGroup getModel() { return model; }

    @Override
    public void setModel(NavigableParameterGroup parameterGroup) {
        // Only a previous non-null model left a binding on Save. Unbinding matters most when the
        // new group is null, because otherwise Save would keep following the old group's dirty
        // flag.
        if (model != null) {
            getSaveButton().disableProperty().unbind();
        }
        this.model = parameterGroup;
        getGmrPlusParameterSetPane().setModel(parameterGroup);
        if (parameterGroup != null) {
            // Save is disabled exactly while the group is not dirty. For example, a freshly loaded
            // group with dirty false shows a disabled Save until onParameterModified sets dirty to
            // true.
            getSaveButton().disableProperty().bind(parameterGroup.dirtyProperty().not());
        }
    }

    private void init() {
        // attach calls init every time, so this empty-children check keeps init from building the
        // children twice.
        if (getChildren().isEmpty()) {

            // Buttons
            HBox buttonsRow = new HBox(FXConstants.PIXELS_10);
            buttonsRow.setAlignment(Pos.BOTTOM_RIGHT);
            buttonsRow.setPadding(new Insets(FXConstants.PIXELS_10));
            buttonsRow.getChildren().addAll(getCancelButton(), getSaveButton());

            BorderPane contentBox = new BorderPane();
            contentBox.setCenter(getGmrPlusParameterSetPane());
            contentBox.setBottom(buttonsRow);
            contentBox.setPadding(new Insets(FXTools.scaleEmsToScreen(0.417)));

            // A StackPane draws later children on top, so the loading mask is added last to cover
            // the content.
            getChildren().addAll(contentBox, getLoadingMask());
        }
    }

    private FXParameterSetPane getGmrPlusParameterSetPane() {
        if (gmrPlusParameterSetPane == null) {
            // The pane is created only once and registers this view as its listener. That wires
            // onNavigatePrevious, onNavigateNext and onParameterModified back into this class.
            FXParameterSetPane gmrPlusParametersPane = new FXParameterSetPane(context);
            gmrPlusParametersPane.setTitleNode(builGmrPlusParameterSetTitle());
            gmrPlusParametersPane.addListener(this);
            this.gmrPlusParameterSetPane = gmrPlusParametersPane;
        }
        return gmrPlusParameterSetPane;
    }

    private HBox builGmrPlusParameterSetTitle() {
        String questionnaireTextKey = "careapproach.gmrplus.questionnaire";

        Node questionnaireGraphic = FXTools.buildGmrPlusQuestionnaireGraphic();
        Label questionnaireLabel = I18NControlDecorator.I18N(new Label(), questionnaireTextKey, recordLanguageProperty());
        questionnaireLabel.setTooltip(I18NControlDecorator.I18N(new Tooltip(), questionnaireTextKey, recordLanguageProperty()));
        questionnaireLabel.getStyleClass().add("gmrplus-questionnaire-label");

        // The questionnaire download link is only offered in Dutch
        Function<Language, EventHandler<ActionEvent>> onActionFunction = (language) -> {
            if (language == Language.NL) {
                // The handler looks up listeners at click time, so listeners added after the title
                // was built still receive the download request.
                return (event) -> listeners.forEach(GMRPlusDetailsViewListener::onDownloadGmrPlusFile);
            }
            return null;
        };
        Function<Language, Label> graphicFunction = (language) -> {
            if (language == Language.NL) {
                return FXTools.buildInfoGraphic();
            }
            return null;
        };

        final Button questionnaireLink = new TransparentButton();

        I18NControlDecorator.I18N(questionnaireLink, onActionFunction, recordLanguageProperty());
        I18NControlDecorator.I18NGraphic(questionnaireLink, graphicFunction, recordLanguageProperty());

        HBox parameterTitleBox = new HBox(FXConstants.PIXELS_10);
        parameterTitleBox.getChildren().addAll(questionnaireGraphic, questionnaireLabel, questionnaireLink);
        return parameterTitleBox;
    }

    private Button getCancelButton() {
        if (cancelButton == null) {
            final Button button = I18NControlDecorator.I18N(new Button(), "gmrplus.cancel", recordLanguageProperty());
            button.setOnAction((ActionEvent event) -> listeners.forEach((l) -> l.onCancel()));
            button.getStyleClass().add("emr-button");
            button.setGraphic(FXTools.buildCancelGraphic());
            cancelButton = button;
        }
        return cancelButton;
    }

    private Button getSaveButton() {
        if (saveButton == null) {
            final Button button = I18NControlDecorator.I18N(new Button(), "gmrplus.save", recordLanguageProperty());
            button.setOnAction((ActionEvent event) -> {
                // Listeners receive onSave only when the parameter pane validates. A failed
                // validation sends them nothing.
                if (getGmrPlusParameterSetPane().validate()) {
                    listeners.forEach((l) -> l.onSave());
                }
            });
            button.getStyleClass().add("emr-button");
            button.setGraphic(FXTools.buildSaveGraphic());
            saveButton = button;
        }
        return saveButton;
    }

    private void setDirty(boolean dirty) {
        // Without a model there is nothing to flag, so edits reported before setModel leave no
        // dirty state. onParameterModified still notifies listeners in that case.
        if (getModel() != null) {
            getModel().setDirty(dirty);
        }
    }

}
