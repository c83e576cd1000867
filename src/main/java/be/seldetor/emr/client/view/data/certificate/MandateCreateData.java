/*
 * Holds the form state for creating a mandate: the user, a validity period and the chosen access
 * types, each observable so view controls can bind to them. Bean Validation constraints in
 * ViewGroup check the values through the getters. The class-level LessThanDate constraint checks
 * the period across startDate and endDate.
 */
package be.seldetor.emr.client.view.data.certificate;

import be.seldetor.emr.common.mandate.MandateAccessType;
import be.seldetor.emr.common.validation.constraints.FutureDate;
import be.seldetor.emr.common.validation.constraints.LessThanDate;
import be.seldetor.emr.common.validator.Severity;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.javafx.validation.ViewGroup;

import jakarta.validation.constraints.NotNull;

import java.util.Date;

import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

/**
 * The two dates are named here as plain strings, so renaming the startDate or endDate members will
 * not update this constraint; it must be edited by hand.
 */
@LessThanDate(message = "error.incorrectdateperiod",
              groups = {ViewGroup.class},
              first = "startDate",
              second = "endDate")
public class MandateCreateData {

    private final SimpleObjectProperty<FXUser>            user        = new SimpleObjectProperty<>(this, "user");
    // Starts as the instant the object is built, time of day included, so a new form opens with
    // the current moment filled in; endDate starts null.
    private final SimpleObjectProperty<Date>              startDate   = new SimpleObjectProperty<>(this, "startDate", new Date());
    private final SimpleObjectProperty<Date>              endDate     = new SimpleObjectProperty<>(this, "endDate");
    // Final and without a setter, so callers change the selection by editing this one list in
    // place, and any bound view sees those changes.
    private final ObservableList<MandateAccessType> accessTypes = FXCollections.observableArrayList();


    // The constraints sit on the getter, so validation reads the value through it; an unset user
    // yields null and fails NotNull.
    @NotNull(message = "validation.error.notempty", payload = Severity.Error.class, groups = {ViewGroup.class})
    public FXUser getUser() {
        return user.get();
    }

    public void setUser(final FXUser user) {
        this.user.set(user);
    }

    public SimpleObjectProperty<FXUser> userProperty() {
        return user;
    }

    @NotNull(message = "validation.error.notempty", payload = Severity.Error.class, groups = {ViewGroup.class})
    @FutureDate(groups = {ViewGroup.class}, message = "validation.error.pastdate.invalid")
    public Date getStartDate() {
        return startDate.get();
    }

    public void setStartDate(final Date startDate) {
        this.startDate.set(startDate);
    }

    public SimpleObjectProperty<Date> startDateProperty() {
        return startDate;
    }

    // Unlike startDate, this getter has no NotNull, so the end date may stay null; only the
    // class-level period constraint refers to it.
    public Date getEndDate() {
        return endDate.get();
    }

    public void setEndDate(final Date endDate) {
        this.endDate.set(endDate);
    }

    public SimpleObjectProperty<Date> endDateProperty() {
        return endDate;
    }

    public ObservableList<MandateAccessType> getAccessTypes() {
        return accessTypes;
    }

}
