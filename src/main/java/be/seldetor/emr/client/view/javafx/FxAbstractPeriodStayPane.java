/*
 * Shared base for the period stay panes: it supplies a two-column label/field grid, language-bound
 * labels, a form validator and error display, and a hook that flags the current period as edited.
 * Subclasses build their fields in their constructors with these helpers, bind them to an FXPeriod
 * in setModel and check them in validate. The record language property is shared by the labels,
 * the validator and the error messages, so all of them are tied to one language setting. getModel
 * decides which period setPeriodDirty marks.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.view.PeriodInstituteStaySelect;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXPeriod;
import be.seldetor.javafx.controls.FormFieldContainer;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;
import be.seldetor.javafx.validation.ViewGroup;

import javafx.beans.InvalidationListener;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.HPos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.StackPane;

/**
 * Provides build-up functionality for all subclass pages.
 *
 */
public abstract class FxAbstractPeriodStayPane extends StackPane {

    /**
     * Wraps each control in a FormFieldContainer; validator registration and error display both
     * look up the container through this helper for the same control.
     */
    protected final FormFieldContainerHelper formFieldContainerHelper;
    protected final FormValidator<FXPeriod> periodValidator;
    /**
     * Kept as one instance so subclasses can add it to control properties on bind and remove that
     * same listener on unbind; any invalidation marks the period dirty.
     */
    protected final InvalidationListener periodInvalidationChangeListener = observable -> setPeriodDirty();

    /**
     * Defines the language to display on the page.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

    protected FXPeriod model;

    /**
     * Init the graphical elements.
     */
    public FxAbstractPeriodStayPane() {
        formFieldContainerHelper = new FormFieldContainerHelper();
        // The validator is decorated with the record language property so its messages are tied to
        // the page language.
        periodValidator = I18NControlDecorator.I18N(new FormValidator<>(), getRecordLanguageProperty());
        periodValidator.setValidationGroups(ViewGroup.class);
        // Validation messages appear as tooltips rather than inline text.
        periodValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);
        periodValidator.setValidationGroups(ViewGroup.class, PeriodInstituteStaySelect.class);
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    public void setRecordLanguage(Language recordLanguage) {
        this.recordLanguageProperty.set(recordLanguage);
    }

    public ObjectProperty<Language> getRecordLanguageProperty() {
        return recordLanguageProperty;
    }

    /**
     * Validate the form.
     *
     * @return false if form has errors, true if no errors are detected
     */
    public abstract boolean validate();

    /**
     * Show or hide a validation error on the form field container of the given node.
     */
    protected void toggleErrorDisplay(Node node, String message, boolean show) {
        FormFieldContainer formFieldContainer = formFieldContainerHelper.get(node);
        // The container is switched to tooltip messages before each toggle, matching the
        // validator's message target.
        formFieldContainer.setMessageTarget(ValidationMessageTarget.TOOLTIP);
        FXApplicationUtility.showOrHideValidationError(show, formFieldContainer, message, getRecordLanguage());
    }

    /**
     * Build the grid pane where labels and fields are stored.
     */
    protected GridPane buildGridPane() {
        GridPane pane = new GridPane();
        pane.setVgap(FXConstants.PIXELS_15);
        pane.setHgap(FXConstants.PIXELS_5);
        ColumnConstraints column1 = new ColumnConstraints();
        column1.setPercentWidth(20.0);
        column1.setHalignment(HPos.RIGHT);
        ColumnConstraints column2 = new ColumnConstraints();
        column2.setPercentWidth(80.0);
        column2.setHalignment(HPos.LEFT);
        pane.getColumnConstraints().addAll(column1, column2);
        return pane;
    }

    protected TextField buildTextField() {
        return new TextField();
    }

    /**
     * Build a new label used for all fields on this page.
     *
     * @param labelText
     */
    protected Label buildFormFieldLabel(String labelText) {
        // labelText is passed to the decorator together with the record language property, so each
        // label is tied to that language.
        return I18NControlDecorator.I18N(new Label(), labelText, recordLanguageProperty);
    }

    /**
     * Mark period as dirty.
     */
    protected void setPeriodDirty() {
        FXPeriod period = getModel();
        // A change with no model bound does nothing instead of failing.
        if (period != null) {
            period.setDirty(true);
        }
    }

    protected abstract FXPeriod getModel();

    public abstract void setModel(FXPeriod period);
}
