/*
 * Holds the form state for editing an existing MandateEntry. The constructor copies the entry's
 * dates and access types into observable properties, and views edit those through the property
 * accessors, since there are no setters. The original entry is kept unchanged for callers that
 * need its identity or other fields. The date constraints match those used when a mandate is
 * created.
 */
package be.seldetor.emr.client.view.data.certificate;

import be.seldetor.emr.common.dto.mandate.MandateEntry;
import be.seldetor.emr.common.mandate.MandateAccessType;
import be.seldetor.emr.common.validation.constraints.FutureDate;
import be.seldetor.emr.common.validation.constraints.LessThanDate;
import be.seldetor.emr.common.validator.Severity;
import be.seldetor.javafx.validation.ViewGroup;

import jakarta.validation.constraints.NotNull;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

@LessThanDate(message = "error.incorrectdateperiod",
              groups = {ViewGroup.class},
              first = "startDate",
              second = "endDate")
public class MandateEditData {
    // No default here; the constructor always fills it from the entry.
    private final SimpleObjectProperty<Date>              startDate   = new SimpleObjectProperty<>(this, "startDate");
    private final SimpleObjectProperty<Date>              endDate     = new SimpleObjectProperty<>(this, "endDate");
    private final ObservableList<MandateAccessType> accessTypes;
    private final MandateEntry                           mandateEntry;

    // The entry and its validFrom must be non-null, or this throws. The edited values live only in
    // the properties and the access type list, never in the entry.
    public MandateEditData(final MandateEntry mandateEntry) {
        this.mandateEntry = mandateEntry;
        // A start date that has already passed is replaced by now. For example, validFrom three
        // days ago becomes the current instant. validFrom equal to today is not before today, so
        // it falls to the else branch and becomes midnight today.
        if (mandateEntry.getValidFrom().isBefore(LocalDate.now())) {
            startDate.set(new Date());
        } else {
            // Converts the LocalDate to midnight in the JVM's default time zone, so the resulting
            // instant depends on that zone.
            startDate.set(Date.from(mandateEntry.getValidFrom().atStartOfDay(ZoneId.systemDefault()).toInstant()));
        }
        // An empty validUntil leaves endDate null, giving an open-ended period in the form.
        mandateEntry
                .getValidUntil()
                .ifPresent(validUntil -> endDate.set(Date.from(validUntil.atStartOfDay(ZoneId.systemDefault()).toInstant())));
        // observableArrayList copies the elements into a new list, so adding or removing access
        // types here leaves the entry's own collection untouched.
        this.accessTypes = FXCollections.observableArrayList(mandateEntry.getMandateAccessTypes());
    }

    // Returns the entry as passed in, not updated with the edited dates or access types.
    public MandateEntry getMandateEntry() {
        return mandateEntry;
    }

    public Date getEndDate() {
        return endDate.get();
    }

    @NotNull(message = "validation.error.notempty", payload = Severity.Error.class, groups = {ViewGroup.class})
    @FutureDate(groups = {ViewGroup.class}, message = "validation.error.pastdate.invalid")
    public Date getStartDate() {
        return startDate.get();
    }

    public SimpleObjectProperty<Date> startDateProperty() {
        return startDate;
    }

    public SimpleObjectProperty<Date> endDateProperty() {
        return endDate;
    }

    public ObservableList<MandateAccessType> getAccessTypes() {
        return accessTypes;
    }
}
