/*
 * Summarizes one indication for a vaccination overview as JavaFX properties, so table columns or
 * controls can bind to indicationProperty, amountProperty and the rest and refresh when a setter
 * changes a value. Each plain getter and setter reads or writes its wrapped property. The
 * properties are final, so a listener bound once stays attached for the object's whole life.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.common.enums.DateMaskEnum;

import java.util.Date;
import java.util.List;

import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

public class FXVaccinationOverviewData {
    private final SimpleStringProperty indication = new SimpleStringProperty();
    /**
     * Reads 0 until setAmount is called, while the string and object properties start as null.
     */
    private final SimpleIntegerProperty amount = new SimpleIntegerProperty();
    private final SimpleObjectProperty<Date> lastVaccinationDate = new SimpleObjectProperty<>();
    /**
     * Stored apart from the date, so the date and its mask can each be set and bound on their own.
     */
    private final SimpleObjectProperty<DateMaskEnum> lastVaccinationDateMask = new SimpleObjectProperty<>();
    /**
     * The whole list is the property value: setVaccinations notifies listeners, but adding to or
     * removing from the list that getVaccinations returns fires no change event.
     */
    private final SimpleObjectProperty<List<FXVaccination>> vaccinations = new SimpleObjectProperty<>();

    public String getIndication() {
        return indication.get();
    }

    public void setIndication(final String indication) {
        this.indication.set(indication);
    }

    public SimpleStringProperty indicationProperty() {
        return indication;
    }

    public int getAmount() {
        return amount.get();
    }

    public void setAmount(final int amount) {
        this.amount.set(amount);
    }

    public SimpleIntegerProperty amountProperty() {
        return amount;
    }

    public Date getLastVaccinationDate() {
        return lastVaccinationDate.get();
    }

    public void setLastVaccinationDate(final Date lastVaccinationDate) {
        this.lastVaccinationDate.set(lastVaccinationDate);
    }

    public SimpleObjectProperty<Date> lastVaccinationDateProperty() {
        return lastVaccinationDate;
    }

    public DateMaskEnum getLastVaccinationDateMask() {
        return lastVaccinationDateMask.get();
    }

    public void setLastVaccinationDateMask(final DateMaskEnum lastVaccinationDate) {
        this.lastVaccinationDateMask.set(lastVaccinationDate);
    }

    public SimpleObjectProperty<DateMaskEnum> lastVaccinationDateMaskProperty() {
        return lastVaccinationDateMask;
    }

    public List<FXVaccination> getVaccinations() {
        return vaccinations.get();
    }

    public void setVaccinations(final List<FXVaccination> vaccinations) {
        this.vaccinations.set(vaccinations);
    }

    public SimpleObjectProperty<List<FXVaccination>> vaccinationsProperty() {
        return vaccinations;
    }
}
