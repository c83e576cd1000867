/*
 * Represents an enrollment of a person as a JavaFX bean that is also a JPA entity and an XML/JSON
 * element, with its extra fields held in observable properties. The annotated getters are the
 * persisted and serialized view of those properties, and the setters write through them so that
 * bound UI controls see every change. The holder person is the only nested entity. Cloning,
 * server-generated mapping, visiting and link-ID building each run the superclass step first and
 * then pass the same operation down to the holder when one is set.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.dto.IEnrollment;
import be.seldetor.emr.dto.IPerson;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.validation.constraints.Size;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.Date;
import java.util.List;
import java.util.Map;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

@Entity
@Table(name = "Enrollment")
@XmlRootElement(name = "Enrollment")
@XmlType(name = "Enrollment")
@JsonTypeName("Enrollment")
@NamedQueries({
        // Each query selects by server id, by a list of server ids, or by a list of local ids;
        // distinct keeps each enrollment to a single row.
        @NamedQuery(name = "FXEnrollment.findById", query = "select distinct e from FXEnrollment e where e.id = :id"),
        @NamedQuery(name = "FXEnrollment.findByIds", query = "select distinct e from FXEnrollment e where e.id in (:ids)"),
        @NamedQuery(name = "FXEnrollment.findByLocalIds", query = "select distinct e from FXEnrollment e where e.localId in (:localIds)") })
public class FXEnrollment extends FXSubContactItem implements IEnrollment {

    // Every property is created with this bean and its field name. The typeCode and typeValue
    // properties start as empty strings, while the holder, date and mask properties start as null.
    private final SimpleObjectProperty<FXPerson> holder = new SimpleObjectProperty<>(this, "holder"); //$NON-NLS-1$
    private final SimpleStringProperty typeCode = new SimpleStringProperty(this, "typeCode", ""); //$NON-NLS-1$ //$NON-NLS-2$
    private final SimpleStringProperty typeValue = new SimpleStringProperty(this, "typeValue", ""); //$NON-NLS-1$ //$NON-NLS-2$
    private final SimpleObjectProperty<Date> renewalDate = new SimpleObjectProperty<>(this, "renewalDate"); //$NON-NLS-1$
    private final SimpleObjectProperty<DateMaskEnum> renewalDateMask = new SimpleObjectProperty<>(this,
            "renewalDateMask"); //$NON-NLS-1$
    private final SimpleObjectProperty<Date> endDate = new SimpleObjectProperty<>(this, "endDate"); //$NON-NLS-1$
    private final SimpleObjectProperty<DateMaskEnum> endDateMask = new SimpleObjectProperty<>(this, "endDateMask"); //$NON-NLS-1$

    // The mapping annotations sit on the getters, so persistence and XML binding read and write
    // through these accessors. The size check runs only in the ViewGroup validation group.
    @Override
    @Column
    @XmlElement
    @Size(groups = { ViewGroup.class }, max = 255, message = "validation.error.fieldlength")
    public String getTypeCode() {

        return this.typeCode.getValue();
    }

    public void setTypeCode(final String typeCode) {

        this.typeCode.setValue(typeCode);
    }

    public SimpleStringProperty typeCodeProperty() {

        return this.typeCode;
    }

    @Override
    @Column
    @XmlElement
    @Size(groups = { ViewGroup.class }, max = 255, message = "validation.error.fieldlength")
    public String getTypeValue() {

        return this.typeValue.getValue();
    }

    public void setTypeValue(final String typeValue) {

        this.typeValue.setValue(typeValue);
    }

    public SimpleStringProperty typeValueProperty() {

        return this.typeValue;
    }

    @Override
    @Column
    @XmlElement
    public Date getRenewalDate() {

        return this.renewalDate.getValue();
    }

    public void setRenewalDate(final Date renewalDate) {

        this.renewalDate.setValue(renewalDate);
    }

    public SimpleObjectProperty<Date> renewalDateProperty() {

        return this.renewalDate;
    }

    @Override
    @Column
    @XmlElement
    public DateMaskEnum getRenewalDateMask() {

        return this.renewalDateMask.getValue();
    }

    public void setRenewalDateMask(final DateMaskEnum renewalDateMask) {

        this.renewalDateMask.setValue(renewalDateMask);
    }

    public SimpleObjectProperty<DateMaskEnum> renewalDateMaskProperty() {

        return this.renewalDateMask;
    }

    @Override
    @Column
    @XmlElement
    public Date getEndDate() {

        return this.endDate.getValue();
    }

    public void setEndDate(final Date endDate) {

        this.endDate.setValue(endDate);
    }

    public SimpleObjectProperty<Date> endDateProperty() {

        return this.endDate;
    }

    @Override
    @Column
    @XmlElement
    public DateMaskEnum getEndDateMask() {

        return this.endDateMask.getValue();
    }

    public void setEndDateMask(final DateMaskEnum endDateMask) {

        this.endDateMask.setValue(endDateMask);
    }

    public SimpleObjectProperty<DateMaskEnum> endDateMaskProperty() {

        return this.endDateMask;
    }

    // The holder is optional. Merge, detach, persist and refresh cascade to the person, but remove
    // does not.
    @Override
    @ManyToOne(optional = true, cascade = { CascadeType.MERGE, CascadeType.DETACH, CascadeType.PERSIST, CascadeType.REFRESH } )
    @XmlElement(name = "holder")
    public FXPerson getHolder() {

        return this.holder.getValue();
    }

    public void setHolder(final FXPerson holder) {

        this.holder.setValue(holder);
    }

    public SimpleObjectProperty<FXPerson> holderProperty() {

        return this.holder;
    }

    @Override
    public void map(final Object from) {

        super.map(from);

        // Only the six scalar fields are copied after the superclass fields; the holder is left as
        // it is. The argument must be an FXEnrollment, or the cast throws ClassCastException.
        this.setTypeCode(((FXEnrollment) from).getTypeCode());
        this.setTypeValue(((FXEnrollment) from).getTypeValue());
        this.setRenewalDate(((FXEnrollment) from).getRenewalDate());
        this.setRenewalDateMask(((FXEnrollment) from).getRenewalDateMask());
        this.setEndDate(((FXEnrollment) from).getEndDate());
        this.setEndDateMask(((FXEnrollment) from).getEndDateMask());
    }

    @Override
    public FXEnrollment clone() {

        // A fresh instance is filled by cloneNested, so subclasses can reuse the same copying
        // chain.
        final FXEnrollment clone = new FXEnrollment();
        this.cloneNested(clone);
        return clone;
    }

    @Override
    protected void cloneNested(final Object clone) {

        super.cloneNested(clone);

        final FXEnrollment typedClone = (FXEnrollment) clone;

        typedClone.setTypeCode(this.getTypeCode());
        typedClone.setTypeValue(this.getTypeValue());
        // Date instances are passed by reference, so the clone shares them with this object.
        typedClone.setRenewalDate(this.getRenewalDate());
        typedClone.setRenewalDateMask(this.getRenewalDateMask());
        typedClone.setEndDate(this.getEndDate());
        typedClone.setEndDateMask(this.getEndDateMask());

        // The holder is replaced by its own clone rather than the shared reference. A null holder
        // stays null on the clone.
        final FXPerson holder = this.getHolder();
        if (holder != null) {
            final FXPerson holderClone = holder.clone();
            typedClone.setHolder(holderClone);
        }
    }

    @Override
    public void mapServerGeneratedNested(final Object from) {

        super.mapServerGeneratedNested(from);

        final IPerson holderFrom = ((IEnrollment) from).getHolder();

        final FXPerson holder = this.getHolder();
        // Both enrollments must either have a holder or both lack one. This is checked only when
        // assertions are enabled; the holder then maps its server-generated values from the other
        // holder.
        assert (holderFrom == null) == (holder == null);
        if (holder != null) {
            holder.mapServerGeneratedNested(holderFrom);
        }
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {

        return visitor.visitEnrollment(this);
    }

    @Override
    public <T> T acceptNested(Visitor<T> visitor) {

        // Nested entities are visited only when the visitor returns non-null for this enrollment,
        // so returning null prunes the walk below it.
        T result = visitor.visitEnrollment(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    @Override
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {

        super.acceptNestedInternal(visitor);

        IPerson holder = this.getHolder();
        if (holder != null) {
            holder.acceptNested(visitor);
        }
    }

    @Override
    public void buildLinkIDs() {

        super.buildLinkIDs();

        FXPerson holder = this.getHolder();
        if (holder != null) {
            holder.buildLinkIDs();
        }
    }

    @Override
    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {

        super.buildLinkIDs(path, linkReplacementTuples);

        // The holder's path extends the parent path. A null path gives "holder", and "a.b" gives
        // "a.b.holder".
        final String holderPath = path == null ? "holder" : path + ".holder";
        FXPerson holder = this.getHolder();
        if (holder != null) {
            holder.buildLinkIDs(holderPath, linkReplacementTuples);
        }
    }

    /** {@inheritDoc} */
    @Override
    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path,
            final List<LinkReplacementTuple> linkReplacementTuples) {

        super.buildLinkReplacementTuples(path, linkReplacementTuples);

        final String holderPath = path == null ? "holder" : path + ".holder";
        FXPerson holder = this.getHolder();
        if (holder != null) {
            holder.buildLinkReplacementTuples(holderPath, linkReplacementTuples);
        }

        // Returns the same list it was given, after this entity and its holder have appended their
        // tuples to it.
        return linkReplacementTuples;
    }

    @Override
    public boolean hasChanged(final Object object) {

        // A change in a superclass field short-circuits here. Otherwise each field is compared
        // null-safely, so null against "" counts as changed. The holder is not compared.
        if (super.hasChanged(object)) {
            return true;
        }

        boolean changed = false;
        final FXEnrollment typedObject = (FXEnrollment) object;

        // The argument must be an FXEnrollment, or the cast throws ClassCastException.
        changed |= this.getTypeCode() == null ? typedObject.getTypeCode() != null
                : !this.getTypeCode().equals(typedObject.getTypeCode());
        changed |= this.getTypeValue() == null ? typedObject.getTypeValue() != null
                : !this.getTypeValue().equals(typedObject.getTypeValue());
        changed |= this.getRenewalDate() == null ? typedObject.getRenewalDate() != null
                : !this.getRenewalDate().equals(typedObject.getRenewalDate());
        changed |= this.getRenewalDateMask() == null ? typedObject.getRenewalDateMask() != null
                : !this.getRenewalDateMask().equals(typedObject.getRenewalDateMask());
        changed |= this.getEndDate() == null ? typedObject.getEndDate() != null
                : !this.getEndDate().equals(typedObject.getEndDate());
        changed |= this.getEndDateMask() == null ? typedObject.getEndDateMask() != null
                : !this.getEndDateMask().equals(typedObject.getEndDateMask());

        return changed;
    }

    @Override
    public String toString() {

        // A trailing ']' on the superclass string is swapped for ',' so these fields continue
        // inside the same bracket. Because replaceAll takes a regex, "]$" matches only at the very
        // end. This short form leaves out typeCode and typeValue.
        return super.toString().replaceAll("]$", ",") + " holder=" //$NON-NLS-1$ //$NON-NLS-2$
                + this.getHolder() + ", renewalDate=" + this.getRenewalDate() + ", renewalDateMask=" //$NON-NLS-1$ //$NON-NLS-2$
                + this.getRenewalDateMask() + ", endDate=" + this.getEndDate() + ", endDateMask=" //$NON-NLS-1$ //$NON-NLS-2$
                + this.getEndDateMask() + "]"; //$NON-NLS-1$
    }

    @Override
    public String toFullString() {

        // The holder is rendered through the static FXPerson.toFullString.
        return super.toFullString().replaceAll("]$", ",") + " holder=" //$NON-NLS-1$ //$NON-NLS-2$
                + FXPerson.toFullString(this.getHolder()) + ", typeCode=" + this.getTypeCode() //$NON-NLS-1$
                + ", typeValue=" + this.getTypeValue() + ", renewalDate=" + this.getRenewalDate() //$NON-NLS-1$ //$NON-NLS-2$
                + ", renewalDateMask=" + this.getRenewalDateMask() + ", endDate=" + this.getEndDate() //$NON-NLS-1$ //$NON-NLS-2$
                + ", endDateMask=" + this.getEndDateMask() + "]"; //$NON-NLS-1$ //$NON-NLS-2$
    }
}
