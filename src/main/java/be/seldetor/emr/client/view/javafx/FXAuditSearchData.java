/*
 * Holds the criteria of an audit log search as JavaFX properties, so form controls can bind to
 * them, and converts them into a SearchAuditEntryRequest. Bean Validation rules in ViewGroup apply
 * at class level and on getters. One class rule orders the start and end date-times, another
 * checks patient and user together, and the getters add not-null date and HH_MM time-format rules.
 * mapToRequest copies only action, patient id, user id and the two dates.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.validation.AuditSearchNotNull;
import be.seldetor.emr.common.dto.request.SearchAuditEntryRequest;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.TimeFormatEnum;
import be.seldetor.emr.common.enums.security.LogAction;
import be.seldetor.emr.common.validation.constraints.LessThanDate;
import be.seldetor.emr.common.validation.constraints.TimeFormat;
import be.seldetor.emr.dto.javafx.FXAuditUser;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponseItem;
import be.seldetor.javafx.validation.ViewGroup;

import jakarta.validation.constraints.NotNull;

import java.util.Date;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

/**
 * includeTime makes the start/end comparison also use the startDateTime and endDateTime strings. A
 * failure is reported with the "error.incorrectdateperiod" key. The field names are given as
 * strings, so renaming a property means updating them here.
 */
@LessThanDate(
        groups = ViewGroup.class,
        message = "error.incorrectdateperiod",
        first = "startDate",
        second = "endDate",
        includeTime = "true",
        startTime = "startDateTime",
        endTime = "endDateTime")
@AuditSearchNotNull(
        groups = ViewGroup.class,
        message = "audit.mandatory.userorpatient",
        first = "patient",
        second = "user")
public class FXAuditSearchData {

    /**
     * Optional filter, copied to the request as is, including null.
     */
    private SimpleObjectProperty<LogAction> action = new SimpleObjectProperty<>();
    private SimpleObjectProperty<FXSearchPatientResponseItem> patient = new SimpleObjectProperty<>();
    private SimpleObjectProperty<FXAuditUser> user = new SimpleObjectProperty<>();
    private SimpleObjectProperty<Date> startDate = new SimpleObjectProperty<>();
    /**
     * The masks are kept for the form's date controls but are not copied into the request.
     */
    private SimpleObjectProperty<DateMaskEnum> startDateMask = new SimpleObjectProperty<>();
    private SimpleObjectProperty<Date> endDate = new SimpleObjectProperty<>();
    private SimpleObjectProperty<DateMaskEnum> endDateMask = new SimpleObjectProperty<>();

    /**
     * Free-text times in HH_MM form, used only by the validation rules and not sent in the
     * request.
     */
    private SimpleStringProperty startDateTime = new SimpleStringProperty();
    private SimpleStringProperty endDateTime = new SimpleStringProperty();

    public SimpleObjectProperty<LogAction> actionProperty() {
        return this.action;
    }

    public LogAction getAction() {
        return action.get();
    }

    public void setAction(LogAction action) {
        this.action.set(action);
    }

    public SimpleObjectProperty<FXSearchPatientResponseItem> patientProperty() {
        return this.patient;
    }

    public FXSearchPatientResponseItem getPatient() {
        return patient.get();
    }

    public void setPatient(FXSearchPatientResponseItem patient) {
        this.patient.set(patient);
    }

    public SimpleObjectProperty<FXAuditUser> userProperty() {
        return this.user;
    }

    public FXAuditUser getUser() {
        return user.get();
    }

    public void setUser(FXAuditUser user) {
        this.user.set(user);
    }

    public SimpleObjectProperty<Date> startDateProperty() {
        return this.startDate;
    }

    /**
     * The constraint sits on the getter, so the validator reads the property's current value. It
     * is checked only when the ViewGroup group is validated.
     */
    @NotNull(groups = ViewGroup.class, message = "validation.error.notnull")
    public Date getStartDate() {
        return startDate.get();
    }

    public void setStartDate(Date startDate) {
        this.startDate.set(startDate);
    }

    public SimpleObjectProperty<DateMaskEnum> startDateMaskProperty() {
        return this.startDateMask;
    }

    public DateMaskEnum getStartDateMask() {
        return startDateMask.get();
    }

    public void setStartDateMask(DateMaskEnum startDateMask) {
        this.startDateMask.set(startDateMask);
    }

    public SimpleObjectProperty<Date> endDateProperty() {
        return this.endDate;
    }

    @NotNull(groups = ViewGroup.class, message = "validation.error.notnull")
    public Date getEndDate() {
        return endDate.get();
    }

    public void setEndDate(Date endDate) {
        this.endDate.set(endDate);
    }

    public SimpleObjectProperty<DateMaskEnum> endDateMaskProperty() {
        return this.endDateMask;
    }

    public DateMaskEnum getEndDateMask() {
        return endDateMask.get();
    }

    public void setEndDateMask(DateMaskEnum endDateMask) {
        this.endDateMask.set(endDateMask);
    }

    /**
     * Checked against TimeFormatEnum.HH_MM in ViewGroup. The field-level rule and the class-level
     * date comparison both read this value.
     */
    @TimeFormat(
            groups = ViewGroup.class,
            message = "validation.error.realtime.valid",
            timeformat = TimeFormatEnum.HH_MM)
    public String getStartDateTime() {
        return startDateTime.getValue();
    }

    public void setStartDateTime(final String startDateTime) {
        this.startDateTime.setValue(startDateTime);
    }

    public SimpleStringProperty startDateTimeProperty() {
        return startDateTime;
    }

    @TimeFormat(
            groups = ViewGroup.class,
            message = "validation.error.realtime.valid",
            timeformat = TimeFormatEnum.HH_MM)
    public String getEndDateTime() {
        return endDateTime.getValue();
    }

    public void setEndDateTime(final String endDateTime) {
        this.endDateTime.setValue(endDateTime);
    }

    public SimpleStringProperty endDateTimeProperty() {
        return endDateTime;
    }

    /**
     * Fills a new request from the current property values. A null patient or user leaves its id
     * unset instead of failing. Mask and time fields are dropped, so any time the user entered
     * does not reach the request unless the dates already carry it.
     */
    public SearchAuditEntryRequest mapToRequest() {
        SearchAuditEntryRequest request = new SearchAuditEntryRequest();
        request.setAction(getAction());
        if (getPatient() != null) {
            request.setPatientId(getPatient().getId());
        }
        if (getUser() != null) {
            request.setUserId(getUser().getUserId());
        }
        request.setStartDate(getStartDate());
        request.setEndDate(getEndDate());
        return request;
    }

    @Override
    public String toString() {
        // Lists every property, including masks and times, using each value's own toString. Null
        // values print as "null".
        return "FXAuditSearchData [action="
                + getAction()
                + ", patient="
                + getPatient()
                + ", user="
                + getUser()
                + ", startDate="
                + getStartDate()
                + ", startDateMask="
                + getStartDateMask()
                + ", endDate="
                + getEndDate()
                + ", endDateMask="
                + getEndDateMask()
                + ", startDateTime="
                + getStartDateTime()
                + ", endDateTime="
                + getEndDateTime()
                + "]";
    }
}
