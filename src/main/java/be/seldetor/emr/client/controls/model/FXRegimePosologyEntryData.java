/*
 * Observable data for one entry of a regime: a day number, the coded posology applied on that day
 * and a date of intake. FXRegimePosologyData keeps a list of these.
 */
package be.seldetor.emr.client.controls.model;

import java.util.Date;

import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;

public class FXRegimePosologyEntryData extends FXAbstractPosologyData {

    /**
     * Starts at 0; the posology data and the date start as null until set.
     */
    private SimpleIntegerProperty dayNumber = new SimpleIntegerProperty();
    private SimpleObjectProperty<FXCodedPosologyData> posologyData = new SimpleObjectProperty<>();
    private SimpleObjectProperty<Date> dateOfIntake = new SimpleObjectProperty<>();

    public SimpleIntegerProperty dayNumberProperty() {
        return dayNumber;
    }

    public int getDayNumber() {
        return dayNumber.get();
    }

    public void setDayNumber(final int number) {
        this.dayNumber.set(number);
    }

    public SimpleObjectProperty<FXCodedPosologyData> posologyDataProperty() {
        return posologyData;
    }

    public FXCodedPosologyData getPosologyData() {
        return posologyData.get();
    }

    public void setPosologyData(final FXCodedPosologyData data) {
        this.posologyData.set(data);
    }

    public SimpleObjectProperty<Date> dateOfIntakeProperty() {
        return dateOfIntake;
    }

    public Date getDateOfIntake() {
        return dateOfIntake.get();
    }

    public void setDateOfIntake(final Date dateOfIntake) {
        this.dateOfIntake.set(dateOfIntake);
    }

}
