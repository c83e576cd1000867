/*
 * Observable posology regime: a scheme type, a periodicity, a maximum number of days and a list of
 * per-day entries, each entry holding a coded posology. Every value is a JavaFX property so the UI
 * can bind to it. setPosologyEntries wraps the caller's list rather than copying its contents.
 */
package be.seldetor.emr.client.controls.model;

import be.seldetor.emr.common.lookup.Periodicity;

import java.util.List;

import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;

public class FXRegimePosologyData extends FXAbstractPosologyData {

    /**
     * New regimes start as REPEAT; maxNoOfDays starts at 0 and the entry list starts empty.
     */
    private SimpleObjectProperty<SchemeType> schemeType = new SimpleObjectProperty<>(SchemeType.REPEAT);
    private SimpleObjectProperty<Periodicity> periodicity = new SimpleObjectProperty<>();
    private SimpleIntegerProperty maxNoOfDays = new SimpleIntegerProperty();
    private SimpleListProperty<FXRegimePosologyEntryData> posologyEntries = new SimpleListProperty<>(FXCollections.observableArrayList());

    public SimpleObjectProperty<SchemeType> schemeTypeProperty() {
        return schemeType;
    }

    public SchemeType getSchemeType() {
        return schemeType.get();
    }

    public void setSchemeType(final SchemeType schemeType) {
        this.schemeType.set(schemeType);
    }

    public SimpleObjectProperty<Periodicity> periodicityProperty() {
        return periodicity;
    }

    public Periodicity getPeriodicity() {
        return periodicity.get();
    }

    public void setPeriodicity(final Periodicity periodicity) {
        this.periodicity.set(periodicity);
    }

    public SimpleIntegerProperty maxNoOfDaysProperty() {
        return maxNoOfDays;
    }

    public int getMaxNoOfDays() {
        return maxNoOfDays.get();
    }

    public void setMaxNoOfDays(final int maxNoOfDays) {
        this.maxNoOfDays.set(maxNoOfDays);
    }

    public SimpleListProperty<FXRegimePosologyEntryData> posologyEntriesProperty() {
        return posologyEntries;
    }

    public List<FXRegimePosologyEntryData> getPosologyEntries() {
        return posologyEntries.get();
    }

    public void setPosologyEntries(final List<FXRegimePosologyEntryData> entries) {
        // Later direct edits to the passed list change the entries but fire no list change events.
        this.posologyEntries.set(FXCollections.observableList(entries));
    }

}
