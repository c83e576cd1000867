/*
 * Joins a `ResultCode` and a `ResultUnit` to an `FXParameterSet` as a JPA entity whose values sit
 * in JavaFX properties. The code and the unit are marked `@Transient` and `@XmlTransient`, so
 * neither this mapping nor XML output includes them. Only the parameter set is mapped, as an
 * optional lazy many-to-one relation that is also kept out of XML and print output. Cloning copies
 * all three references, whereas `map` copies only the base-class fields.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.common.lookup.ResultCode;
import be.seldetor.emr.common.lookup.ResultUnit;
import be.seldetor.emr.dto.IParameterCodeSetLink;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import javafx.beans.property.SimpleObjectProperty;

@Entity
@Table(name = "ParameterCodeSetLink")
@XmlRootElement(name = "ParameterCodeSetLink")
@XmlType(name = "ParameterCodeSetLink")
@JsonTypeName("ParameterCodeSetLink")
@NamedQueries({
    @NamedQuery(name = "FXParameterCodeSetLink.findById", query = "select distinct e from FXParameterCodeSetLink e where e.id = :id"), 
    @NamedQuery(name = "FXParameterCodeSetLink.findByIds", query = "select distinct e from FXParameterCodeSetLink e where e.id in (:ids)"), 
    @NamedQuery(name = "FXParameterCodeSetLink.findByLocalIds", query = "select distinct e from FXParameterCodeSetLink e where e.localId in (:localIds)")
})
public class FXParameterCodeSetLink extends FXAbstractEntity implements IParameterCodeSetLink {

    //~ Instance variables ---------------------------------------------------------------------------
    private final SimpleObjectProperty<ResultCode> parameterCode    = new SimpleObjectProperty<ResultCode>(this, "parameterCode");

    private final SimpleObjectProperty<ResultUnit> parameterUnit    = new SimpleObjectProperty<ResultUnit>(this, "parameterUnit");

    private final SimpleObjectProperty<FXParameterSet> parameterSet = new SimpleObjectProperty<FXParameterSet>(this, "parameterSet");

    //~ Methods --------------------------------------------------------------------------------------
    @Transient
    @XmlTransient
    public ResultCode getParameterCode() {
        // Not persisted or written to XML, so the value lasts only as long as this object and is
        // not restored when the entity is loaded.
        return parameterCode.getValue();
    }

    public void setParameterCode(final ResultCode parameterCode) {
        this.parameterCode.setValue(parameterCode);
    }

    public SimpleObjectProperty<ResultCode> parameterCodeProperty() {
        return parameterCode;
    }

    @Transient
    @XmlTransient
    public ResultUnit getParameterUnit() {
        return parameterUnit.getValue();
    }

    public void setParameterUnit(final ResultUnit parameterUnit) {
        this.parameterUnit.setValue(parameterUnit);
    }

    public SimpleObjectProperty<ResultUnit> parameterUnitProperty() {
        return parameterUnit;
    }

    @ManyToOne(optional = true, fetch = FetchType.LAZY)
    @XmlTransient
    @NoPrint
    public FXParameterSet getParameterSet() {
        // Lazy fetching means the set may be loaded only on first access through this getter.
        // `optional = true` allows null.
        return parameterSet.getValue();
    }

    public void setParameterSet(final FXParameterSet parameterSet) {
        this.parameterSet.setValue(parameterSet);
    }

    public SimpleObjectProperty<FXParameterSet> parameterSetProperty() {
        return parameterSet;
    }

    @Override
    public void map(final Object from) {
        // Only the base-class fields are mapped; the code, unit and set on this instance are left
        // as they were.
        super.map(from);
    }

    @Override
    public FXParameterCodeSetLink clone() {
        FXParameterCodeSetLink clone = new FXParameterCodeSetLink();
        cloneNested(clone);
        return clone;
    }

    @Override
    protected void cloneNested(final Object clone) {
        super.cloneNested(clone);

        final FXParameterCodeSetLink typedClone = (FXParameterCodeSetLink) clone;
        // All three are copied by reference, so the clone points at the same `ResultCode`,
        // `ResultUnit` and `FXParameterSet` objects as the original.
        typedClone.setParameterCode(getParameterCode());
        typedClone.setParameterUnit(getParameterUnit());
        typedClone.setParameterSet(getParameterSet());

    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitParameterCodeSetLink(this);
    }

    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        // Nested visiting continues only when the visitor's result for this link is non-null.
        T result = visitor.visitParameterCodeSetLink(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    @Override
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
        // No nested entities are walked beyond what the base class visits; the parameter set is
        // not visited from here.
        super.acceptNestedInternal(visitor);
    }

    @Override
    public String toString() {
        // Splices the code and unit into the base string by swapping its trailing `]` for a comma.
        // The parameter set is never printed. `toFullString` produces the same field list on top
        // of the base full string.
        return super.toString().replaceAll("]$", ",") + " parameterCode=" + getParameterCode() + ", parameterUnit=" + getParameterUnit()
            + "]";
    }

    @Override
    public String toFullString() {
        return super.toFullString().replaceAll("]$", ",") + " parameterCode=" + getParameterCode() + ", parameterUnit=" + getParameterUnit()
            + "]";
    }
}
