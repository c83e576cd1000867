/*
 * Holds one notification to a pharmacy about a prescription as a persistent entity whose state
 * lives in JavaFX properties, so it can be stored, written to XML or JSON and bound to UI
 * controls. attachPrescription is Transient: it goes into XML but never into the table, so both
 * map and mapTransient copy it. cloneNested copies every field and shares the prescription
 * reference. hasChanged ignores the flag and the prescription. Every override calls the superclass
 * first and then adds this class's fields.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.common.validation.constraints.NIHIIWellFormed;
import be.seldetor.emr.dto.IPrescriptionNotification;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;
import be.seldetor.javafx.validation.ViewUserGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.Lob;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;
import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.util.Date;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

@Entity
@Table(name = "PrescriptionNotification")
@XmlRootElement(name = "PrescriptionNotification")
@XmlType(name = "PrescriptionNotification")
@JsonTypeName("PrescriptionNotification")
@NamedQueries({
        // The queries filter on id and localId, which this class does not declare; findByIds and
        // findByLocalIds bind a collection to the in-list.
        @NamedQuery(name = "FXPrescriptionNotification.findById",
                query = "select distinct e from FXPrescriptionNotification e where e.id = :id"),
        @NamedQuery(name = "FXPrescriptionNotification.findByIds",
                query = "select distinct e from FXPrescriptionNotification e where e.id in (:ids)"),
        @NamedQuery(name = "FXPrescriptionNotification.findByLocalIds",
                query = "select distinct e from FXPrescriptionNotification e where e.localId in (:localIds)")
})
public class FXPrescriptionNotification extends FXOutdateableEntity implements IPrescriptionNotification
{
    // sentDate and prescription start as null, pharmacyNihii and content as empty text and
    // attachPrescription as false.
    private final SimpleObjectProperty<Date> sentDate = new SimpleObjectProperty(this, "sentDate");
    private final SimpleStringProperty pharmacyNihii = new SimpleStringProperty(this, "pharmacyNihii", "");
    private final SimpleStringProperty content = new SimpleStringProperty(this, "content", "");
    private final SimpleObjectProperty<FXPrescription> prescription = new SimpleObjectProperty(this, "prescription");
    private final SimpleBooleanProperty attachPrescription = new SimpleBooleanProperty(this, "attachPrescription");


    public FXPrescriptionNotification()
    {
        super();
    }

    @Override
    @Column
    @XmlElement
    public Date getSentDate()
    {
        return sentDate.getValue();
    }

    public void setSentDate(final Date sentDate)
    {
        this.sentDate.setValue(sentDate);
    }

    public SimpleObjectProperty<Date> sentDateProperty()
    {
        return sentDate;
    }

    // The length limit of 11 and the NIHIIWellFormed check apply under both ViewGroup and
    // ViewUserGroup, while NotNull and NotBlank apply only under ViewGroup. So a new notification,
    // whose value starts as empty text, fails NotBlank under ViewGroup until the value is set.
    // Under ViewUserGroup alone, an empty value is not rejected by the blank checks and depends
    // only on the other two constraints.
    @Override
    @Size(groups = {ViewGroup.class, ViewUserGroup.class},
        message = "validation.error.fieldlength",
        max = 11)
    @NIHIIWellFormed(groups = {ViewGroup.class, ViewUserGroup.class},
        message = "error.rizivinvalid")
    @NotNull(groups = ViewGroup.class,
        message = "validation.error.notnull")
    @NotBlank(groups = ViewGroup.class,
        message = "validation.error.notempty")
    @Column
    @XmlElement
    public String getPharmacyNihii()
    {
        return pharmacyNihii.getValue();
    }

    public void setPharmacyNihii(final String pharmacyNihii)
    {
        this.pharmacyNihii.setValue(pharmacyNihii);
    }

    public SimpleStringProperty pharmacyNihiiProperty()
    {
        return pharmacyNihii;
    }

    // Lob maps the text as a large object, and no length constraint is declared for it.
    @Override
    @Lob
    @Column
    @XmlElement
    public String getContent()
    {
        return content.getValue();
    }

    public void setContent(final String content)
    {
        this.content.setValue(content);
    }

    public SimpleStringProperty contentProperty()
    {
        return content;
    }

    // Because the flag is Transient, an instance loaded from the database reads false, the
    // property default, even when the flag was true when it was sent.
    @Override
    @Transient
    @XmlElement
    public boolean getAttachPrescription()
    {
        return attachPrescription.get();
    }

    public void setAttachPrescription(final boolean attachPrescription)
    {
        this.attachPrescription.set(attachPrescription);
    }

    public SimpleBooleanProperty attachPrescriptionProperty()
    {
        return attachPrescription;
    }

    // The parent prescription is mandatory, loaded lazily and left out of XML, and it is not part
    // of map, hasChanged or either string form.
    @ManyToOne(optional = false, fetch = FetchType.LAZY)
    @XmlTransient
    @NoPrint
    public FXPrescription getPrescription()
    {
        return prescription.getValue();
    }

    public void setPrescription(final FXPrescription prescription)
    {
        this.prescription.setValue(prescription);
    }

    public SimpleObjectProperty<FXPrescription> prescriptionProperty()
    {
        return prescription;
    }


    // Copies every scalar field, including the transient flag, but keeps the receiver's own
    // prescription; a non-matching argument makes the cast throw ClassCastException.
    @Override
    public void map(final Object from)
    {
        super.map(from);
        setSentDate(((FXPrescriptionNotification)from).getSentDate());
        setPharmacyNihii(((FXPrescriptionNotification)from).getPharmacyNihii());
        setContent(((FXPrescriptionNotification)from).getContent());
        setAttachPrescription(((FXPrescriptionNotification)from).getAttachPrescription());
    }

    // Copies only the value that persistence does not keep, so an instance whose stored fields
    // were filled elsewhere can regain the attachPrescription choice.
    @Override
    public void mapTransient(final Object from)
    {
        super.mapTransient(from);
        setAttachPrescription(((FXPrescriptionNotification)from).getAttachPrescription());
    }

    @Override
    public FXPrescriptionNotification clone()
    {
        FXPrescriptionNotification clone = new FXPrescriptionNotification();
        cloneNested(clone);
        return clone;
    }

    @Override
    protected void cloneNested(final Object clone)
    {
        super.cloneNested(clone);
        FXPrescriptionNotification typedClone = (FXPrescriptionNotification)clone;
        // fields
        typedClone.setSentDate(getSentDate());
        typedClone.setPharmacyNihii(getPharmacyNihii());
        typedClone.setContent(getContent());
        typedClone.setAttachPrescription(getAttachPrescription());
        // The prescription and the Date are assigned by reference, so the clone and the original
        // share those same objects.
        typedClone.setPrescription(getPrescription());
    }

    @Override
    public <T> T accept(Visitor<T> visitor)
    {
        return visitor.visitPrescriptionNotification(this);
    }

    @Override
    public <T> T acceptNested(Visitor<T> visitor)
    {
        // The visitor's result acts as a gate: null stops the walk here, anything else lets nested
        // elements be visited, and that same result is returned.
        T result = visitor.visitPrescriptionNotification(this);
        if (result != null)
        {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    @Override
    protected <T> void acceptNestedInternal(Visitor<T> visitor)
    {
        // Adds no nested elements of its own, so the walk never reaches the prescription from a
        // notification.
        super.acceptNestedInternal(visitor);
    }

    @Override
    public boolean hasChanged(final Object object)
    {
        if (super.hasChanged(object))
        {
            return true;
        }
        // Only persisted scalars are compared, each null-safe: if this value is null, the other
        // must also be null. Toggling attachPrescription alone reports no change.
        boolean changed = false;
        FXPrescriptionNotification typedObject = (FXPrescriptionNotification)object;
        changed |= (getSentDate() == null) ? typedObject.getSentDate() != null : !getSentDate().equals(typedObject.getSentDate());
        changed |= (getPharmacyNihii() == null) ? typedObject.getPharmacyNihii() != null : !getPharmacyNihii().equals(typedObject.getPharmacyNihii());
        changed |= (getContent() == null) ? typedObject.getContent() != null : !getContent().equals(typedObject.getContent());
        return changed;
    }


    @Override
    public String toString()
    {
        // The last bracket of the superclass string becomes a comma and the fields are appended
        // before a new closing bracket, so "[a=1]" becomes "[a=1, sentDate=null,
        // attachPrescription=false]".
        return super.toString().replaceAll("]$", ",") + " sentDate=" + getSentDate() + ", attachPrescription=" + getAttachPrescription() + "]";
    }

    @Override
    public String toFullString()
    {
        // The same bracket splice adds the pharmacy number and the full content text, which
        // toString leaves out.
        return super.toFullString().replaceAll("]$", ",") + " sentDate=" + getSentDate() + ", pharmacyNihii=" + getPharmacyNihii() + ", content=" + getContent() + ", attachPrescription=" + getAttachPrescription() + "]";
    }
}
