/*
 * Holds a patient id, last and first name, inss, street, number and municipality as JavaFX
 * properties, plus a selected flag. Getters and setters read and write the properties, and the
 * accessors return the live property objects for binding. The properties are created without a
 * bean or a name, so listeners receive only the property and its old and new values.
 */
package be.seldetor.emr.dto.javafx;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleLongProperty;
import javafx.beans.property.SimpleStringProperty;

public class FXStatisticsResponseData {
    /**
     * Until set, patientID reads as 0 and selected reads as false.
     */
    private final SimpleLongProperty patientID = new SimpleLongProperty();

    /**
     * Text properties start as the empty string, so their getters return "" until a value,
     * possibly null, is set.
     */
    private final SimpleStringProperty lastName = new SimpleStringProperty("");
    private final SimpleStringProperty firstName = new SimpleStringProperty("");
    private final SimpleStringProperty inss = new SimpleStringProperty("");
    private final SimpleStringProperty street = new SimpleStringProperty("");
    private final SimpleStringProperty municipality = new SimpleStringProperty("");
    private final SimpleStringProperty number = new SimpleStringProperty("");

    private final SimpleBooleanProperty selected = new SimpleBooleanProperty();

    public long getPatientID() {
        return patientID.get();
    }

    public void setPatientID(long id) {
        this.patientID.set(id);
    }

    /**
     * Property accessors return the stored objects themselves, so a control bound to one of them
     * updates this object directly.
     */
    public SimpleLongProperty patientIDProperty() {
        return patientID;
    }

    public String getFirstName() {
        return firstName.getValue();
    }

    public void setFirstName(String firstName) {
        this.firstName.setValue(firstName);
    }

    public SimpleStringProperty firstNameProperty() {
        return firstName;
    }

    public String getLastName() {
        return lastName.getValue();
    }

    public void setLastName(String lastName) {
        this.lastName.setValue(lastName);
    }

    public SimpleStringProperty lastNameProperty() {
        return lastName;
    }

    public String getInss() {
        return inss.getValue();
    }

    public void setInss(String inss) {
        this.inss.setValue(inss);
    }

    public SimpleStringProperty inssProperty() {
        return inss;
    }

    public String getStreet() {
        return street.getValue();
    }

    public void setStreet(String street) {
        this.street.setValue(street);
    }

    public SimpleStringProperty streetProperty() {
        return street;
    }

    public String getNumber() {
        return number.getValue();
    }

    public void setNumber(String number) {
        this.number.setValue(number);
    }

    public String getMunicipality() {
        return municipality.getValue();
    }

    public void setMunicipality(String municipality) {
        this.municipality.setValue(municipality);
    }

    public SimpleStringProperty municipalityProperty() {
        return municipality;
    }

    /**
     * Returns the live number property. It sits apart from the number getter and setter but works
     * like the other accessors.
     */
    public SimpleStringProperty numberProperty() {
        return number;
    }

    public boolean getSelected() {
        return selected.get();
    }

    public void setSelected(boolean selected) {
        this.selected.set(selected);
    }

    public SimpleBooleanProperty selectedProperty() {
        return selected;
    }

}
