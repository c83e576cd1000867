/*
 * Edits one custom library document in a two-column grid of labels and fields: title, ICPC2 code
 * lines, source and summary. setModel unbinds and clears the previous document, then binds the
 * text fields bidirectionally to the new one and fills the code component from its codes. A shared
 * InvalidationListener marks the bound document dirty on any later edit. validate combines the
 * title FormValidator with the code component's own check, and search and thesaurus requests from
 * the code component are forwarded to LibraryDocumentDetailsPaneListener instances.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.view.CustomLibraryDocumentCodeComponentViewListener;
import be.seldetor.emr.client.view.LibraryDocumentDetailsPaneListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXCustomLibraryDocument;
import be.seldetor.emr.dto.javafx.FXCustomLibraryDocumentCode;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.FXProgressIndicator;
import be.seldetor.javafx.controls.FormFieldContainer;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javafx.beans.InvalidationListener;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

public class FXLibraryDocumentDetailPane extends GridPane implements CustomLibraryDocumentCodeComponentViewListener {

    protected final FXProgressIndicator progressIndicator = new FXProgressIndicator();

    private final ObjectProperty<Language> languageProperty = new SimpleObjectProperty<>();
    private final FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper();
    private final List<LibraryDocumentDetailsPaneListener> listeners = new ArrayList<>();
    private final Stage root;
    /**
     * Fields initialize in declaration order before the constructor body, so title and the helper
     * exist before titleFormFieldContainer wraps title.
     */
    private final TextField title = buildTextField();
    private final FormFieldContainer titleFormFieldContainer = formFieldContainerHelper.get(title);

    protected FormValidator<FXCustomLibraryDocument> formValidator;
    private FXCustomLibraryDocument model;
    /**
     * One listener instance is shared by all fields, so removeListener in unbindAndClearSelection
     * finds the same object that was added.
     */
    private final InvalidationListener formChangeListener = observable -> setDirty();
    private TextField source = buildTextField();
    /**
     * conclusion is still null when this initializer runs, so getConclusion builds and stores the
     * TextArea here.
     */
    private TextArea conclusion = getConclusion();
    private FXCustomLibraryDocumentCodeComponent libraryDocumentCodeComponent;

    @Inject
    public FXLibraryDocumentDetailPane(final Stage root) {
        formValidator = I18NControlDecorator.I18N(new FormValidator(), languageProperty());
        // set FormValidator on TOOLTIP
        formValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);

        // root must be set before buildUploadDocumentFormPane, which creates the code component
        // with it.
        this.root = root;
        setHgap(FXConstants.PIXELS_10);
        setVgap(FXConstants.PIXELS_10);
        getStyleClass().add("control-inner-bg");
        setAlignment(Pos.TOP_RIGHT);
        setPadding(new Insets(10));

        final ColumnConstraints column1 = new ColumnConstraints();
        column1.setHalignment(HPos.RIGHT);
        // Labels take 20 percent of the width, right-aligned; fields take the remaining 80
        // percent, left-aligned.
        column1.setPercentWidth(20);
        final ColumnConstraints column2 = new ColumnConstraints();
        column2.setHalignment(HPos.LEFT);
        column2.setPercentWidth(80);
        getColumnConstraints().addAll(column1, column2);

        buildUploadDocumentFormPane();
        // let this pane grow vertically inside its parent VBox
        VBox.setVgrow(this, Priority.ALWAYS);
    }

    public FXCustomLibraryDocumentCodeComponent getLibraryDocumentCodeComponent() {
        if (libraryDocumentCodeComponent == null) {
            // Created during construction through buildUploadDocumentFormPane. Its records map
            // gets formChangeListener at once, so map changes can arrive while no model is set,
            // which setDirty tolerates.
            final FXCustomLibraryDocumentCodeComponent libraryDocumentCodeComponent = new FXCustomLibraryDocumentCodeComponent(root);
            libraryDocumentCodeComponent.addListener(this);
            libraryDocumentCodeComponent.getRecordsMap().addListener(formChangeListener);
            this.libraryDocumentCodeComponent = libraryDocumentCodeComponent;
        }
        return libraryDocumentCodeComponent;
    }

    public void showErrors() {
        // The message is fetched in the pane's current language and shown through the same target
        // as the validator's own messages.
        titleFormFieldContainer.setErrorMessage(I18NUtility.getMessageForLanguage("validation.error.title.unique", getLanguage()));
        titleFormFieldContainer.setMessageTarget(formValidator.getMessageTarget());
        titleFormFieldContainer.setErrorExists(1);
    }

    public void clearErrors() {
        titleFormFieldContainer.setErrorExists(-1);
    }

    @Override
    public void onClinicalLabelSearch(final String text) {
        // Relayed to every listener in registration order; the list allows duplicates, so a
        // listener added twice is called twice.
        listeners.forEach(listener -> listener.onICPC2CodeSearch(text));
    }

    public void addListener(final LibraryDocumentDetailsPaneListener detailsPaneListener) {
        listeners.add(detailsPaneListener);
    }

    public void removeListener(final LibraryDocumentDetailsPaneListener detailsPaneListener) {
        listeners.remove(detailsPaneListener);
    }

    public Collection<ClinicalLabel> getSelectedCustomLibraryDocumentCodes() {
        // Map.values() is a view, so later changes to the records show through the returned
        // collection.
        return getLibraryDocumentCodeComponent().getRecordsMap().values();
    }

    @Override
    public void onSelectThesaurus() {
        listeners.forEach(listener -> listener.onSelectThesaurus());
    }

    public boolean validate() {
        // Both checks run before combining, so the form and the code lines each mark their errors;
        // a short-circuit && would skip the second check.
        final boolean isFormValidatorValid = formValidator.validate();
        final boolean isCodeComponentValid = getLibraryDocumentCodeComponent().validate();
        return isCodeComponentValid && isFormValidatorValid;
    }

    // LANGUAGE
    public Language getLanguage() {
        return languageProperty.get();
    }

    public void setLanguage(final Language language) {
        // The property feeds the decorated labels and the validator; the code component is told
        // separately.
        languageProperty.set(language);
        getLibraryDocumentCodeComponent().setLanguage(language);
    }

    // MODEL
    protected FXCustomLibraryDocument getModel() {
        return model;
    }

    public void setModel(final FXCustomLibraryDocument model) {
        // Passing the already bound document is a no-op, so its fields are not cleared and
        // rebound.
        if (this.model == model) {
            return;
        }
        // A previous document is unbound and the form emptied first; passing null stops after
        // this, leaving nothing bound.
        if (this.model != null) {
            unbindAndClearSelection();
            // clear the validator
            formValidator.clear();
            // disable auto-validation
            formValidator.setAutoValidating(false);
        }
        this.model = model;
        if (model != null) {
            bind();
            // register fields on validator
            formValidator.registerFormField("title", formFieldContainerHelper.get(title));
            formValidator.setModel(model);
        }
    }

    // FORM FIELDS
    protected TextField getTitle() {
        return title;
    }

    protected FormValidator<FXCustomLibraryDocument> getFormValidator() {
        return formValidator;
    }

    protected TextField getSource() {
        return source;
    }

    protected void setSource(final TextField source) {
        this.source = source;
    }

    protected void clearFields() {
        // Empties the code component's records, map and rendered lines, then rebuilds its lines
        // from the now empty records.
        conclusion.clear();
        source.clear();
        title.clear();
        getLibraryDocumentCodeComponent().getRecords().clear();
        getLibraryDocumentCodeComponent().getRecordsMap().clear();
        getLibraryDocumentCodeComponent().getChildren().clear();
        getLibraryDocumentCodeComponent().addClinicalLabelLines();
    }

    protected TextArea getConclusion() {
        if (conclusion == null) {
            final TextArea conclusion = new TextArea();
            conclusion.setPrefHeight(FXConstants.PIXELS_200);
            conclusion.setMinWidth(FXConstants.PIXELS_500);
            conclusion.setMaxWidth(FXConstants.PIXELS_500);
            conclusion.setWrapText(true);
            this.conclusion = conclusion;
        }
        return conclusion;
    }

    /* **********************************************************************
         **** Private methods
         *********************************************************************** */
    private TextField buildTextField() {
        TextField textField = new TextField();
        textField.setMinHeight(FXConstants.PIXELS_24);
        textField.setMinWidth(FXConstants.PIXELS_500);
        textField.setMaxWidth(FXConstants.PIXELS_500);
        return textField;
    }

    private void buildUploadDocumentFormPane() {
        titleFormFieldContainer.setMaxWidth(FXConstants.PIXELS_500);
        add(I18NControlDecorator.I18N(new Label(), "library.new.title", languageProperty()), 0, 0);
        add(titleFormFieldContainer, 1, 0);
        add(I18NControlDecorator.I18N(new Label(), "library.new.icpc2code", languageProperty()), 0, 1);
        add(getLibraryDocumentCodeComponent(), 1, 1);
        add(I18NControlDecorator.I18N(new Label(), "library.new.source", languageProperty()), 0, 2);
        add(source, 1, 2);
        add(I18NControlDecorator.I18N(new Label(), "library.new.summary", languageProperty()), 0, 3);
        add(conclusion, 1, 3);
    }

    private FormFieldContainerHelper getFormFieldContainerHelper() {
        return formFieldContainerHelper;
    }

    // BIND - UNBIND

    private void bind() {
        // bindBidirectional first copies the model's value into the field, so the new document
        // shows at once.
        title.textProperty().bindBidirectional(SyncProperties.sync(model.titleProperty()));
        source.textProperty().bindBidirectional(SyncProperties.sync(model.sourceProperty()));
        conclusion.textProperty().bindBidirectional(SyncProperties.sync(model.summaryProperty()));
        // The fields and codes are filled before the change listeners are added, so loading a
        // document does not mark it dirty.
        getLibraryDocumentCodeComponent().getRecordsMap().removeListener(formChangeListener);
        getLibraryDocumentCodeComponent().getRecords().addAll(getCodes());
        getLibraryDocumentCodeComponent().addClinicalLabelLines();
        // listen to form fields changes
        title.textProperty().addListener(formChangeListener);
        source.textProperty().addListener(formChangeListener);
        getConclusion().textProperty().addListener(formChangeListener);
        getLibraryDocumentCodeComponent().getRecordsMap().addListener(formChangeListener);
    }

    private Collection<? extends ClinicalLabel> getCodes() {
        final List<ClinicalLabel> clinicalLabels = new ArrayList<>();
        for (FXCustomLibraryDocumentCode customLibraryDocumentCode : model.getCodes()) {
            // Each model code becomes a ClinicalLabel whose NL and FR labels both get the same
            // stored description; an empty code list yields an empty collection.
            final ClinicalLabel clinicalLabel = new ClinicalLabel();
            clinicalLabel.setIcpc2Code(customLibraryDocumentCode.getIcpc2Code());
            clinicalLabel.setClinicalLabelNL(customLibraryDocumentCode.getIcpc2CodeDescription());
            clinicalLabel.setClinicalLabelFR(customLibraryDocumentCode.getIcpc2CodeDescription());
            clinicalLabels.add(clinicalLabel);
        }
        return clinicalLabels;
    }

    private void unbindAndClearSelection() {
        // stop listening to form fields changes
        title.textProperty().removeListener(formChangeListener);
        source.textProperty().removeListener(formChangeListener);
        getConclusion().textProperty().removeListener(formChangeListener);
        getLibraryDocumentCodeComponent().getRecordsMap().removeListener(formChangeListener);

        // Listeners were removed first and unbinding comes before clearFields, so clearing the
        // form neither marks the outgoing document dirty nor writes empty text into it.
        title.textProperty().unbindBidirectional(SyncProperties.sync(model.titleProperty()));
        source.textProperty().unbindBidirectional(SyncProperties.sync(model.sourceProperty()));
        conclusion.textProperty().unbindBidirectional(SyncProperties.sync(model.summaryProperty()));
        clearFields();
    }

    private void setDirty() {
        final FXCustomLibraryDocument model = getModel();
        // Guards against changes that arrive while no document is bound, such as records map
        // changes seen by the listener added when the component was created.
        if (model != null) {
            model.setDirty(true);
        }
    }

    private ObjectProperty<Language> languageProperty() {
        return languageProperty;
    }
}
