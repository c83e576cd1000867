/*
 * Editable, observable form of one coded posology: number of intakes, dosage, administration unit,
 * periodicity, strength per dosage unit and a list of moments of intake, each exposed as a JavaFX
 * property for binding. Getters for the boxed numbers turn a null property value into 0. clone
 * yields an independent instance whose moments are cloned one by one through
 * FXMomentOfIntakeData.clone.
 */
package be.seldetor.emr.client.controls.model;

import be.seldetor.emr.common.lookup.AdministrationUnit;
import be.seldetor.emr.common.lookup.Periodicity;

import java.math.BigDecimal;
import java.util.List;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;

public class FXCodedPosologyData extends FXAbstractPosologyData implements Cloneable {

    private SimpleBooleanProperty editable = new SimpleBooleanProperty();

    //Amount of Intake
    private SimpleObjectProperty<Integer> nbOfIntakes = new SimpleObjectProperty<>(0);

    //Dosage
    private SimpleObjectProperty<BigDecimal> dosage = new SimpleObjectProperty<>(new BigDecimal("1"));

    //AdministrationUnit
    private SimpleObjectProperty<AdministrationUnit> administrationUnit = new SimpleObjectProperty<>();

    //Moment Of Intake
    private SimpleListProperty<FXMomentOfIntakeData> momentsOfIntake = new SimpleListProperty<>(FXCollections.observableArrayList());

    //Periodicity
    private SimpleObjectProperty<Periodicity> periodicity = new SimpleObjectProperty<>();

    //Strength
    private SimpleObjectProperty<Double> strenghtPerOneDosageUnit = new SimpleObjectProperty<>(0.0d);


    public SimpleObjectProperty<Integer> nbOfIntakesProperty() {
        return nbOfIntakes;
    }

    public int getNbOfIntakes() {
        Integer value = nbOfIntakes.get();
        // A null from the bound property reads as 0 so callers always get a primitive.
        return value != null ? value : 0;
    }

    public void setNbOfIntakes(final int amount) {
        this.nbOfIntakes.set(amount);
    }

    public SimpleListProperty<FXMomentOfIntakeData> momentsOfIntakeProperty() {
        return momentsOfIntake;
    }

    public List<FXMomentOfIntakeData> getMomentsOfIntake() {
        return momentsOfIntake.get();
    }

    public void setMomentsOfIntake(List<FXMomentOfIntakeData> moments) {
        // The property now wraps the caller's list, so later edits to that list show here, but
        // edits made to it directly raise no change events.
        this.momentsOfIntake.set(FXCollections.observableList(moments));
    }

    public SimpleBooleanProperty editableProperty() {
        return editable;
    }

    public boolean isEditable() {
        return editable.get();
    }

    public void setEditable(final boolean editable) {
        this.editable.set(editable);
    }

    public BigDecimal getDosage() {
        return dosage.get();
    }

    public void setDosage(BigDecimal dosage) {
        this.dosage.set(dosage);
    }

    public SimpleObjectProperty<BigDecimal> dosageProperty() {
        return dosage;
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

    public AdministrationUnit getAdministrationUnit() {
        return administrationUnit.get();
    }

    public void setAdministrationUnit(final AdministrationUnit administrationUnit) {
        this.administrationUnit.set(administrationUnit);
    }

    public SimpleObjectProperty<AdministrationUnit> administrationUnitProperty() {
        return administrationUnit;
    }

    public SimpleObjectProperty<Double> strenghtPerOneDosageUnitProperty() {
        return strenghtPerOneDosageUnit;
    }

    public double getStrenghtPerOneDosageUnit() {
        Double value = strenghtPerOneDosageUnit.get();
        // Same null-to-0 rule as getNbOfIntakes.
        return value != null ? value : 0;
    }

    public void setStrenghtPerOneDosageUnit(final double amount) {
        this.strenghtPerOneDosageUnit.set(amount);
    }

    @Override
    public FXCodedPosologyData clone() {

        // Built through setters on a new instance rather than Object.clone, so the copy owns its
        // properties and carries no listeners from the original.
        FXCodedPosologyData obj = new FXCodedPosologyData();
        obj.setEditable(isEditable());
        obj.setNbOfIntakes(getNbOfIntakes());
        obj.setDosage(getDosage());
        obj.setAdministrationUnit(getAdministrationUnit());
        obj.setPeriodicity(getPeriodicity());
        obj.setStrenghtPerOneDosageUnit(getStrenghtPerOneDosageUnit());

        // Each moment is cloned, so editing the copy's moments leaves the original's untouched;
        // the moment list must not be null here.
        for (FXMomentOfIntakeData data : getMomentsOfIntake()) {
            obj.getMomentsOfIntake().add(data.clone());
        }

        return obj;
    }
}
