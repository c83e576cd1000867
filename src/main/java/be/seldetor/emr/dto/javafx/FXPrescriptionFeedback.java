/*
 * Holds one piece of feedback tied to a prescription as a persistent entity whose state lives in
 * JavaFX properties, so the same object can be stored through JPA, written to XML or JSON, and
 * bound to UI controls. The annotated getters and setters only unwrap and wrap the property
 * values. map, cloneNested, hasChanged and both string forms call the superclass first and then
 * add this class's fields. map copies the scalar fields, while cloneNested also shares the parent
 * prescription.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.dto.IPrescriptionFeedback;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.Lob;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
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
@Table(name = "PrescriptionFeedback")
@XmlRootElement(name = "PrescriptionFeedback")
@XmlType(name = "PrescriptionFeedback")
@JsonTypeName("PrescriptionFeedback")
@NamedQueries({
        // The queries filter on id and localId, which this class does not declare; findByIds and
        // findByLocalIds bind a collection to the in-list.
        @NamedQuery(name = "FXPrescriptionFeedback.findById",
                query = "select distinct e from FXPrescriptionFeedback e where e.id = :id"),
        @NamedQuery(name = "FXPrescriptionFeedback.findByIds",
                query = "select distinct e from FXPrescriptionFeedback e where e.id in (:ids)"),
        @NamedQuery(name = "FXPrescriptionFeedback.findByLocalIds",
                query = "select distinct e from FXPrescriptionFeedback e where e.localId in (:localIds)")
})
public class FXPrescriptionFeedback extends FXOutdateableEntity implements IPrescriptionFeedback
{
    // sentDate and prescription start as null, the two strings as empty text and unread as false.
    private final SimpleObjectProperty<Date> sentDate = new SimpleObjectProperty(this, "sentDate");
    private final SimpleStringProperty pharmacistInss = new SimpleStringProperty(this, "pharmacistInss", "");
    private final SimpleStringProperty content = new SimpleStringProperty(this, "content", "");
    private final SimpleObjectProperty<FXPrescription> prescription = new SimpleObjectProperty(this, "prescription");
    private final SimpleBooleanProperty unread = new SimpleBooleanProperty(this, "unread");


    public FXPrescriptionFeedback()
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

    // The check runs only when validation is invoked for ViewGroup; more than 255 characters
    // reports validation.error.fieldlength, and a null value passes because Size ignores null.
    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getPharmacistInss()
    {
        return pharmacistInss.getValue();
    }

    public void setPharmacistInss(final String pharmacistInss)
    {
        this.pharmacistInss.setValue(pharmacistInss);
    }

    public SimpleStringProperty pharmacistInssProperty()
    {
        return pharmacistInss;
    }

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

    // The column is non-nullable and the primitive boolean cannot be null, so a new feedback is
    // stored with unread false unless it is set.
    @Override
    @Column(nullable = false)
    @XmlElement
    public boolean getUnread()
    {
        return unread.get();
    }

    public void setUnread(final boolean unread)
    {
        this.unread.set(unread);
    }

    public SimpleBooleanProperty unreadProperty()
    {
        return unread;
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


    // The prescription link is not copied, so the receiver keeps its own parent; an argument that
    // is not an FXPrescriptionFeedback makes the cast throw ClassCastException.
    @Override
    public void map(final Object from)
    {
        super.map(from);
        setSentDate(((FXPrescriptionFeedback)from).getSentDate());
        setPharmacistInss(((FXPrescriptionFeedback)from).getPharmacistInss());
        setContent(((FXPrescriptionFeedback)from).getContent());
        setUnread(((FXPrescriptionFeedback)from).getUnread());
    }

    @Override
    public FXPrescriptionFeedback clone()
    {
        FXPrescriptionFeedback clone = new FXPrescriptionFeedback();
        cloneNested(clone);
        return clone;
    }

    @Override
    protected void cloneNested(final Object clone)
    {
        super.cloneNested(clone);
        FXPrescriptionFeedback typedClone = (FXPrescriptionFeedback)clone;
        // fields
        typedClone.setSentDate(getSentDate());
        typedClone.setPharmacistInss(getPharmacistInss());
        typedClone.setContent(getContent());
        typedClone.setUnread(getUnread());
        // The prescription and the Date are assigned by reference, so the clone and the original
        // share those same objects.
        typedClone.setPrescription(getPrescription());
    }

    @Override
    public <T> T accept(Visitor<T> visitor)
    {
        return visitor.visitPrescriptionFeedback(this);
    }

    @Override
    public <T> T acceptNested(Visitor<T> visitor)
    {
        // The visitor's result acts as a gate: null stops the walk here, anything else lets nested
        // elements be visited, and that same result is returned.
        T result = visitor.visitPrescriptionFeedback(this);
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
        // feedback.
        super.acceptNestedInternal(visitor);
    }

    @Override
    public boolean hasChanged(final Object object)
    {
        if (super.hasChanged(object))
        {
            return true;
        }
        // Each field uses a null-safe comparison: if this value is null, the other must also be
        // null, otherwise equals decides. For example, sentDate null here and set there counts as
        // a change.
        boolean changed = false;
        FXPrescriptionFeedback typedObject = (FXPrescriptionFeedback)object;
        changed |= (getSentDate() == null) ? typedObject.getSentDate() != null : !getSentDate().equals(typedObject.getSentDate());
        changed |= (getPharmacistInss() == null) ? typedObject.getPharmacistInss() != null : !getPharmacistInss().equals(typedObject.getPharmacistInss());
        changed |= (getContent() == null) ? typedObject.getContent() != null : !getContent().equals(typedObject.getContent());
        changed |= getUnread() != typedObject.getUnread();
        return changed;
    }


    @Override
    public String toString()
    {
        // The last bracket of the superclass string becomes a comma and the fields are appended
        // before a new closing bracket, so "[a=1]" becomes "[a=1, sentDate=null, unread=false]".
        return super.toString().replaceAll("]$", ",") + " sentDate=" + getSentDate() + ", unread=" + getUnread() + "]";
    }

    @Override
    public String toFullString()
    {
        return super.toFullString().replaceAll("]$", ",") + " sentDate=" + getSentDate() + ", pharmacistInss=" + getPharmacistInss() + ", content=" + getContent() + ", unread=" + getUnread() + "]";
    }
}
