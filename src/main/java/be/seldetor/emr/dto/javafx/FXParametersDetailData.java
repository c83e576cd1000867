/*
 * Carries one measurement record for JavaFX screens, on top of the author data from FXAuthorData.
 * It holds a date with its DateMaskEnum mask, a ConfidentialityType, the descriptionNL and
 * descriptionFR strings, an age, a blood-pressure flag, and observable lists of FXResultEntry and
 * FXParameterGroupEntry items. Every value except the flag is a JavaFX property with a getter, a
 * setter and a property accessor, so screens can bind to it. clone builds a new instance, copies
 * each value and adds clones of the list elements.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;

import java.util.Date;
import java.util.List;

import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ListProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;

public class FXParametersDetailData extends FXAuthorData {
    private final ObjectProperty<Date> date = new SimpleObjectProperty<>(this, "date");
    private final ObjectProperty<DateMaskEnum> dateMask = new SimpleObjectProperty<>(this, "dateMask");
    private final ObjectProperty<ConfidentialityType> confidentiality = new SimpleObjectProperty<>(this, "confidentiality");
    /**
     * The lists start empty rather than null, so clone can add straight into a fresh instance's
     * lists.
     */
    private final ListProperty<FXResultEntry> entries =
        new SimpleListProperty<>(this, "entries", FXCollections.<FXResultEntry>observableArrayList());

    /**
     * Both descriptions default to the empty string, not null.
     */
    private final StringProperty descriptionNL = new SimpleStringProperty(this, "descriptionNL", "");
    private final StringProperty descriptionFR = new SimpleStringProperty(this, "descriptionFR", "");
    private final ListProperty<FXParameterGroupEntry> parameterEntries =
        new SimpleListProperty<>(this, "parameterEntries", FXCollections.<FXParameterGroupEntry>observableArrayList());
    /**
     * age defaults to 0.0 until set.
     */
    private final DoubleProperty age = new SimpleDoubleProperty(this, "age");
    /**
     * A plain field, not a property, so nothing can bind to or observe it.
     */
    private boolean isBloodPressure;

    public java.util.Date getDate() {
        return this.date.getValue();
    }

    public void setDate(final java.util.Date date) {
        this.date.setValue(date);
    }

    public ObjectProperty<java.util.Date> dateProperty() {
        return date;
    }

    public DateMaskEnum getDateMask() {
        return this.dateMask.getValue();
    }

    public void setDateMask(final DateMaskEnum dateMask) {
        this.dateMask.setValue(dateMask);
    }

    public ObjectProperty<DateMaskEnum> dateMaskProperty() {
        return dateMask;
    }

    public be.seldetor.emr.common.enums.medical.ConfidentialityType getConfidentiality() {
        return this.confidentiality.getValue();
    }

    public void setConfidentiality(final be.seldetor.emr.common.enums.medical.ConfidentialityType confidentiality) {
        this.confidentiality.set(confidentiality);
    }

    public ObjectProperty<ConfidentialityType> confidentialityProperty() {
        return confidentiality;
    }

    public List<FXResultEntry> getEntries() {
        return this.entries.get();
    }

    public void setEntries(List<FXResultEntry> entries) {
        // The given list is copied into a new observable list, so later changes to the caller's
        // list do not reach this object.
        this.entries.set(FXCollections.<FXResultEntry>observableArrayList(entries));
    }

    public ListProperty<FXResultEntry> entriesProperty() {
        return entries;
    }

    public String getDescriptionNL() {
        return this.descriptionNL.get();
    }

    public void setDescriptionNL(final String descriptionNL) {
        this.descriptionNL.set(descriptionNL);
    }

    public StringProperty descriptionNLProperty() {
        return descriptionNL;
    }

    public String getDescriptionFR() {
        return this.descriptionFR.get();
    }

    public void setDescriptionFR(final String descriptionFR) {
        this.descriptionFR.set(descriptionFR);
    }

    public StringProperty descriptionFRProperty() {
        return descriptionFR;
    }

    public List<FXParameterGroupEntry> getParameterEntries() {
        return this.parameterEntries.get();
    }

    public void setParameterEntries(List<FXParameterGroupEntry> parameterEntries) {
        // Copies the same way as setEntries: the property holds a new observable list that is
        // independent of the argument.
        this.parameterEntries.set((FXCollections.<FXParameterGroupEntry>observableArrayList(parameterEntries)));
    }

    public ListProperty<FXParameterGroupEntry> parameterEntriesProperty() {
        return parameterEntries;
    }

    public double getAge() {
        return this.age.get();
    }

    public void setAge(double age) {
        this.age.set(age);
    }

    public DoubleProperty ageProperty() {
        return age;
    }

    public boolean isBloodPressure() {
        return isBloodPressure;
    }

    public void setBloodPressure(boolean isBloodPressure) {
        this.isBloodPressure = isBloodPressure;
    }

    @Override
    public FXParametersDetailData clone() {
        FXParametersDetailData clone = new FXParametersDetailData();

        // Scalars are copied by value, while the Date object is shared with this instance.
        clone.setAge(getAge());
        // Author and assistant come from FXAuthorData and are set through its setters.
        clone.setAuthor(getAuthor());
        clone.setAssistant(getAssistant());
        // The flag is not a property, so it is copied through its plain accessor.
        clone.setBloodPressure(isBloodPressure());
        clone.setConfidentiality(getConfidentiality());
        clone.setDate(getDate());
        clone.setDateMask(getDateMask());
        clone.setDescriptionFR(getDescriptionFR());
        clone.setDescriptionNL(getDescriptionNL());
        // Each element's own clone is added to the new instance's initially empty lists, so the
        // lists hold new element objects, not this object's.
        getEntries().forEach(entry -> clone.getEntries().add(entry.clone()));
        getParameterEntries().forEach(parameter -> clone.getParameterEntries().add(parameter.clone()));

        return clone;
    }
}
