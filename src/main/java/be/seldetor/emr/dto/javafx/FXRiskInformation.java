/*
 * Holds one risk record as a JavaFX-bindable bean that is also a JPA entity and an XML/JSON-bound
 * type, adding a risk data type and free text to what FXRisk holds. Each value lives in one JavaFX
 * property, and the getter, setter and property accessor for it all read or write that same
 * object. map, cloneNested and hasChanged each run the FXRisk version first and then handle the
 * two fields declared here. The visitor methods dispatch to visitRiskInformation and leave
 * traversal of children to FXRisk.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.common.enums.medical.RiskDataType;
import be.seldetor.emr.common.validation.constraints.PastDate;
import be.seldetor.emr.dto.IRiskInformation;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Lob;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.validation.constraints.NotNull;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

/**
 * The past-date rule checks actionDate, which this class does not declare, and runs only when
 * validating with the ViewGroup group; the message is a lookup key, not display text. The
 * findByIds and findByLocalIds queries take a collection bound to their in clause, and localId is
 * inherited too.
 */
@PastDate(field = "actionDate", message = "validation.error.futuredate.valid", groups = {ViewGroup.class})
@Entity
@Table(name = "RiskInformation")
@XmlRootElement(name = "RiskInformation")
@XmlType(name = "RiskInformation")
@JsonTypeName("RiskInformation")
@NamedQueries({@NamedQuery(name = "FXRiskInformation.findById", query = "select distinct e from FXRiskInformation e where e.id = :id"), @NamedQuery(name = "FXRiskInformation.findByIds", query = "select distinct e from FXRiskInformation e where e.id in (:ids)"), @NamedQuery(name = "FXRiskInformation.findByLocalIds", query = "select distinct e from FXRiskInformation e where e.localId in (:localIds)")})
public class FXRiskInformation extends FXRisk implements IRiskInformation {

    // Holds no value until set, so getRiskDataType returns null at first; the ViewGroup @NotNull
    // check rejects that, and the column is declared non-null.
    private final SimpleObjectProperty<RiskDataType> riskDataType = new SimpleObjectProperty<>(this, "riskDataType");
    // Starts as the empty string rather than null, so two new records compare equal in hasChanged;
    // setAdditionalInformation(null) still stores null.
    private final SimpleStringProperty additionalInformation = new SimpleStringProperty(this, "additionalInformation", "");

    // The mapping and XML annotations sit on the getter, so JAXB reads and writes the value
    // through these accessors rather than through the property field.
    @Override
    @NotNull(groups = {ViewGroup.class}, message = "validation.error.notnull")
    @Column(nullable = false)
    @XmlElement
    public RiskDataType getRiskDataType() {
        return riskDataType.getValue();
    }
    public void setRiskDataType(final RiskDataType riskDataType) {
        this.riskDataType.setValue(riskDataType);
    }
    // Returns the live property, not a copy, so controls bound to it see every later
    // setRiskDataType call.
    public SimpleObjectProperty<RiskDataType> riskDataTypeProperty() {
        return riskDataType;
    }

    // @Lob lets the free text grow beyond an ordinary string column.
    @Override
    @Lob
    @Column
    @XmlElement
    public String getAdditionalInformation() {
        return additionalInformation.getValue();
    }
    public void setAdditionalInformation(final String additionalInformation) {
        this.additionalInformation.setValue(additionalInformation);
    }
    public SimpleStringProperty additionalInformationProperty() {
        return additionalInformation;
    }

    // Copies values into this existing instance instead of replacing it, so the same property
    // objects stay bound and their listeners fire for each changed value. An argument of another
    // type fails with ClassCastException at the latest at the casts below.
    @Override
    public void map(final Object from) {
        super.map(from);

        setRiskDataType(((FXRiskInformation) from).getRiskDataType());
        setAdditionalInformation(((FXRiskInformation) from).getAdditionalInformation());
    }

    // Builds a fresh instance and lets cloneNested fill it, so each class in the hierarchy copies
    // only its own fields; enum and String values are immutable, so original and copy can share
    // them.
    @Override
    public FXRiskInformation clone() {
        final FXRiskInformation clone = new FXRiskInformation();

        cloneNested(clone);

        return clone;
    }

    @Override
    protected void cloneNested(final Object clone) {
        super.cloneNested(clone);

        final FXRiskInformation typedClone = (FXRiskInformation) clone;

        typedClone.setRiskDataType(getRiskDataType());
        typedClone.setAdditionalInformation(getAdditionalInformation());
    }

    @Override
    public <T> T accept(final Visitor<T> visitor) {
        return visitor.visitRiskInformation(this);
    }

    // Descends into nested content only when the visitor returns non-null for this node, so a
    // visitor prunes a branch by returning null.
    @Override
    public <T> T acceptNested(final Visitor<T> visitor) {
        final T result = visitor.visitRiskInformation(this);

        if (result != null) {
            acceptNestedInternal(visitor);
        }

        return result;
    }

    // Adds nothing because neither field here is a visitable child; traversal is whatever FXRisk
    // provides.
    @Override
    protected <T> void acceptNestedInternal(final Visitor<T> visitor) {
        super.acceptNestedInternal(visitor);
    }

    // Returns true as soon as an inherited field differs, without looking at the fields here. Each
    // comparison below is null-safe: null against null is unchanged, null against "" is changed,
    // and "a" against "a" is unchanged through equals.
    @Override
    public boolean hasChanged(final Object object) {
        if (super.hasChanged(object)) {
            return true;
        }

        boolean changed = false;

        final FXRiskInformation typedObject = (FXRiskInformation) object;

        changed |= getRiskDataType() == null ? typedObject.getRiskDataType() != null : !getRiskDataType().equals(typedObject.getRiskDataType());
        changed |= getAdditionalInformation() == null ? typedObject.getAdditionalInformation() != null : !getAdditionalInformation().equals(typedObject.getAdditionalInformation());

        return changed;
    }

    // Turns the parent's trailing ] into a comma and closes the list again, so a parent string
    // ending "[id=5]" becomes one ending "[id=5, riskDataType=...]"; if the parent string has no
    // trailing ], nothing is replaced. additionalInformation appears only in toFullString.
    @Override
    public String toString() {
        return super.toString().replaceAll("]$", ",") +
                " riskDataType=" + getRiskDataType() +
                "]";
    }

    @Override
    public String toFullString() {
        return super.toFullString().replaceAll("]$", ",") +
                " riskDataType=" + getRiskDataType() +
                ", additionalInformation=" + getAdditionalInformation() +
                "]";
    }

}
