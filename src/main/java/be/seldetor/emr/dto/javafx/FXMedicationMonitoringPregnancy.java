/*
 * Holds ten observable string values for a monitoring response entry: three quarter values, a
 * perinatal value, a justification, a description and four matching codes. These sit on top of the
 * fields kept by FXMedicationMonitoringResponseEntry. Each value lives in a JavaFX property so UI
 * controls can bind to it, while the plain getters carry the XML element annotations and the type
 * name lets JAXB and Jackson recognise this subtype. Copying runs through map and cloneNested,
 * which both let the parent copy its own fields first and then copy these ten strings one by one.
 * Visitor calls go to visitMedicationMonitoringPregnancy, and toFullString extends the parent's
 * text instead of rebuilding it.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.dto.IMedicationMonitoringPregnancy;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import javafx.beans.property.SimpleStringProperty;

@XmlRootElement(name = "MedicationMonitoringPregnancy")
@XmlType(name = "MedicationMonitoringPregnancy")
@JsonTypeName("MedicationMonitoringPregnancy")
public class FXMedicationMonitoringPregnancy extends FXMedicationMonitoringResponseEntry implements IMedicationMonitoringPregnancy {
    /**
     * Each property is created with this bean and its own name so listeners can tell which field
     * changed. Each starts at "", so a fresh instance returns empty strings rather than null until
     * a setter runs.
     */
    private final SimpleStringProperty quarter1 = new SimpleStringProperty(this, "quarter1", "");
    private final SimpleStringProperty quarter2 = new SimpleStringProperty(this, "quarter2", "");
    private final SimpleStringProperty quarter3 = new SimpleStringProperty(this, "quarter3", "");
    private final SimpleStringProperty perinatal = new SimpleStringProperty(this, "perinatal", "");
    private final SimpleStringProperty justification = new SimpleStringProperty(this, "justification", "");
    private final SimpleStringProperty description = new SimpleStringProperty(this, "description", "");
    private final SimpleStringProperty code1 = new SimpleStringProperty(this, "code1", "");
    private final SimpleStringProperty code2 = new SimpleStringProperty(this, "code2", "");
    private final SimpleStringProperty code3 = new SimpleStringProperty(this, "code3", "");
    private final SimpleStringProperty codePerinatal = new SimpleStringProperty(this, "codePerinatal", "");

    /**
     * Getters read through the property, so they always return what the property currently holds,
     * including changes made through quarter1Property() or a binding on it.
     */
    @Override
    @XmlElement
    public String getQuarter1() {
        return quarter1.getValue();
    }

    public void setQuarter1(final String quarter1) {
        this.quarter1.setValue(quarter1);
    }

    /**
     * Returns the live property itself; setting or binding it changes what getQuarter1 returns,
     * and the same holds for every other ...Property() accessor here.
     */
    public SimpleStringProperty quarter1Property() {
        return quarter1;
    }

    @Override
    @XmlElement
    public String getQuarter2() {
        return quarter2.getValue();
    }

    public void setQuarter2(final String quarter2) {
        this.quarter2.setValue(quarter2);
    }

    public SimpleStringProperty quarter2Property() {
        return quarter2;
    }

    @Override
    @XmlElement
    public String getQuarter3() {
        return quarter3.getValue();
    }

    public void setQuarter3(final String quarter3) {
        this.quarter3.setValue(quarter3);
    }

    public SimpleStringProperty quarter3Property() {
        return quarter3;
    }

    @Override
    @XmlElement
    public String getPerinatal() {
        return perinatal.getValue();
    }

    public void setPerinatal(final String perinatal) {
        this.perinatal.setValue(perinatal);
    }

    public SimpleStringProperty perinatalProperty() {
        return perinatal;
    }

    @Override
    @XmlElement
    public String getJustification() {
        return justification.getValue();
    }

    public void setJustification(final String justification) {
        this.justification.setValue(justification);
    }

    public SimpleStringProperty justificationProperty() {
        return justification;
    }

    @Override
    @XmlElement
    public String getDescription() {
        return description.getValue();
    }

    public void setDescription(final String description) {
        this.description.setValue(description);
    }

    public SimpleStringProperty descriptionProperty() {
        return description;
    }

    @Override
    @XmlElement
    public String getCode1() {
        return code1.getValue();
    }

    public void setCode1(final String code1) {
        this.code1.setValue(code1);
    }

    public SimpleStringProperty code1Property() {
        return code1;
    }

    @Override
    @XmlElement
    public String getCode2() {
        return code2.getValue();
    }

    public void setCode2(final String code2) {
        this.code2.setValue(code2);
    }

    public SimpleStringProperty code2Property() {
        return code2;
    }

    @Override
    @XmlElement
    public String getCode3() {
        return code3.getValue();
    }

    public void setCode3(final String code3) {
        this.code3.setValue(code3);
    }

    public SimpleStringProperty code3Property() {
        return code3;
    }

    @Override
    @XmlElement
    public String getCodePerinatal() {
        return codePerinatal.getValue();
    }

    public void setCodePerinatal(final String codePerinatal) {
        this.codePerinatal.setValue(codePerinatal);
    }

    public SimpleStringProperty codePerinatalProperty() {
        return codePerinatal;
    }

    /**
     * Copies another instance's values into this one, with the parent's fields first through
     * super.map and then the ten strings of this class. The argument is cast on each line after
     * super.map returns, so anything that is not an FXMedicationMonitoringPregnancy fails there
     * with a ClassCastException.
     */
    @Override
    public void map(final Object from) {
        super.map(from);
        setQuarter1(((FXMedicationMonitoringPregnancy)from).getQuarter1());
        setQuarter2(((FXMedicationMonitoringPregnancy)from).getQuarter2());
        setQuarter3(((FXMedicationMonitoringPregnancy)from).getQuarter3());
        setPerinatal(((FXMedicationMonitoringPregnancy)from).getPerinatal());
        setJustification(((FXMedicationMonitoringPregnancy)from).getJustification());
        setDescription(((FXMedicationMonitoringPregnancy)from).getDescription());
        setCode1(((FXMedicationMonitoringPregnancy)from).getCode1());
        setCode2(((FXMedicationMonitoringPregnancy)from).getCode2());
        setCode3(((FXMedicationMonitoringPregnancy)from).getCode3());
        setCodePerinatal(((FXMedicationMonitoringPregnancy)from).getCodePerinatal());
    }

    /**
     * Starts from a fresh instance, whose strings are all "", and fills it through cloneNested so
     * parent and child fields are copied by one chain.
     */
    @Override
    public FXMedicationMonitoringPregnancy clone() {
        FXMedicationMonitoringPregnancy clone = new FXMedicationMonitoringPregnancy();
        cloneNested(clone);
        return clone;
    }

    /**
     * The parent runs first so its fields land in the clone before this class's strings. Strings
     * are immutable, so copying the references gives an independent copy.
     */
    @Override
    protected void cloneNested(final Object clone) {
        super.cloneNested(clone);
        FXMedicationMonitoringPregnancy typedClone = (FXMedicationMonitoringPregnancy)clone;
        typedClone.setQuarter1(getQuarter1());
        typedClone.setQuarter2(getQuarter2());
        typedClone.setQuarter3(getQuarter3());
        typedClone.setPerinatal(getPerinatal());
        typedClone.setJustification(getJustification());
        typedClone.setDescription(getDescription());
        typedClone.setCode1(getCode1());
        typedClone.setCode2(getCode2());
        typedClone.setCode3(getCode3());
        typedClone.setCodePerinatal(getCodePerinatal());
    }

    /**
     * Calls the visitor method for this exact type and does not walk into nested values.
     */
    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitMedicationMonitoringPregnancy(this);
    }

    /**
     * Visits this object first. Only a non-null visitor result lets the walk continue through
     * acceptNestedInternal, so a visitor returns null to stop descent here.
     */
    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        T result = visitor.visitMedicationMonitoringPregnancy(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    /**
     * This class adds no nested values of its own and leaves the walk to the parent's nested
     * values.
     */
    @Override
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
        super.acceptNestedInternal(visitor);
    }

    /**
     * Example: if the parent yields "X [id=7]", the trailing "]" becomes "," and the result reads
     * "X [id=7, quarter1=..., ..., codePerinatal=...]". The regex is anchored at the end, so only
     * a final bracket is replaced; if the parent's text does not end with "]", nothing is replaced
     * and the fields follow it directly.
     */
    @Override
    public String toFullString() {
        // Reopens the parent's closing bracket to append this class's fields
        return super.toFullString().replaceAll("]$", ",") + " quarter1=" + getQuarter1() + ", quarter2=" + getQuarter2() + ", quarter3=" + getQuarter3() + ", perinatal=" + getPerinatal() + ", justification=" + getJustification() + ", description=" + getDescription() + ", code1=" + getCode1() + ", code2=" + getCode2() + ", code3=" + getCode3() + ", codePerinatal=" + getCodePerinatal() + "]";
    }
}
