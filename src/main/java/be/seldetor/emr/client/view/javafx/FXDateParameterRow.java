/*
 * Shows one date-valued parameter as a calendar field and keeps it in step with the model's string
 * value. bindModel loads the model's string into the field and then listens for changes. Each new
 * date is written back as a European-format string, or an empty string when cleared. unbindModel
 * stops that write-back, and validate flags text that was typed but did not become a date.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.common.lookup.ResultCode;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.javafx.controls.FormFieldContainer;
import be.seldetor.javafx.controls.calendar.FXCalendar;
import be.seldetor.javafx.validation.ValidationMessageTarget;

import java.util.Date;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.Node;

import org.apache.commons.lang3.StringUtils;

public class FXDateParameterRow extends FXParameterRow {

    private final ChangeListener<Date> dateChangeListener = new ChangeListener<Date>() {

        @Override
        public void changed(ObservableValue<? extends Date> observable, Date oldDate, Date date) {
            // A cleared field stores an empty string in the model, never null.
            getModel().setValue(date == null ? "" : DateTimeUtils.toEuropeanDate(date, null));
        }
    };

    private FXCalendar dateField;

    protected FXDateParameterRow(final Context context, final ResultCode resultCode) {
        super(context, resultCode, "d");
        buildContent();
    }

    @Override
    public void clearDisplayValue() {
        getDateField().setValue(null);
    }

    /**
     * Empty text is valid. Text the calendar could not turn into a date, which leaves the value
     * null, is invalid. Any earlier error is cleared first, so a corrected entry loses its mark.
     */
    public boolean validate() {
        boolean validate = true;
        FXCalendar dateField = getDateField();
        // Assumes the field sits two levels below the FormFieldContainer that holds its error
        // state.
        FormFieldContainer ffc = (FormFieldContainer) dateField.getParent().getParent();
        showOrHideError(false, ffc, null);
        if (StringUtils.isNotEmpty(dateField.getTextField().getText()) && dateField.getValue() == null) {
            validate = false;
            showOrHideError(true, ffc, "validation.error.date.valid");
        }
        return validate;
    }

    @Override
    protected Node buildValueContent() {
        final FormFieldContainer dateFormContainer = new FormFieldContainer(getDateField());
        dateFormContainer.setMessageTarget(ValidationMessageTarget.TOOLTIP);
        return dateFormContainer;
    }

    @Override
    protected void bindModel() {
        super.bindModel();
        String modelValue = getModel().getValue();
        // The value is set before the listener is added, so loading the model does not write a
        // reformatted string back into it. A blank model string gives an empty field.
        getDateField().setValue(StringUtils.isBlank(modelValue) ? null : DateTimeUtils.buildDateFromString(modelValue));
        getDateField().valueProperty().addListener(dateChangeListener);
    }

    @Override
    protected void unbindModel() {
        super.unbindModel();
        // Without this removal, later edits to the field would keep writing into the model that
        // was just unbound.
        getDateField().valueProperty().removeListener(dateChangeListener);
    }

    protected void showOrHideError(final boolean showError, final FormFieldContainer formFieldContainer, final String msgKey) {
        if (showError) {
            formFieldContainer.setErrorMessage(I18NUtility.getMessage(msgKey));
            formFieldContainer.setErrorExists(1);
        } else {
            formFieldContainer.setErrorExists(0);
            formFieldContainer.setErrorMessage(null);
        }
    }

    private FXCalendar getDateField() {
        // Created once and decorated for the record language, so binding, display and validate all
        // work on the same field.
        if (dateField == null) {
            dateField = I18NControlDecorator.I18N(FXApplicationUtility.buildCalenderField(80d), getContext(), recordLanguageProperty());
        }
        return dateField;
    }

}
