/*
 * Observable data for one moment of intake: a real time text, a day period text and the dosage for
 * that moment. clone copies the three values into a fresh instance, and FXCodedPosologyData.clone
 * relies on it for each moment.
 */
package be.seldetor.emr.client.controls.model;

import java.math.BigDecimal;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

public class FXMomentOfIntakeData extends FXAbstractPosologyData implements Cloneable {

    /**
     * Both text values start as empty strings rather than null, while dosage starts as null.
     */
    private final SimpleStringProperty realtime = new SimpleStringProperty("");
    private final SimpleStringProperty dayperiod = new SimpleStringProperty("");
    private final SimpleObjectProperty<BigDecimal> dosage = new SimpleObjectProperty<>();

    public SimpleStringProperty realtimePropety() {
        return realtime;
    }

    public String getRealtime() {
        return realtime.get();
    }

    public void setRealtime(String realTime) {
        this.realtime.set(realTime);
    }

    public SimpleStringProperty dayperiodProperty() {
        return dayperiod;
    }

    public String getDayperiod() {
        return dayperiod.get();
    }

    public void setDayperiod(String dayperiod) {
        this.dayperiod.set(dayperiod);
    }

    public SimpleObjectProperty<BigDecimal> dosageProperty() {
        return dosage;
    }

    public BigDecimal getDosage() {
        return dosage.get();
    }

    public void setDosage(BigDecimal dosage) {
        this.dosage.set(dosage);
    }

    @Override
    public FXMomentOfIntakeData clone() {
        // Fresh property objects, so listeners bound to the original are not carried over to the
        // copy.
        FXMomentOfIntakeData obj = new FXMomentOfIntakeData();
        obj.setDayperiod(getDayperiod());
        obj.setDosage(getDosage());
        obj.setRealtime(getRealtime());

        return obj;
    }

}
