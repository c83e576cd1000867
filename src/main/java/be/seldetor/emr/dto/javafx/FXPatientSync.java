/*
 * Holds one synchronization record for a patient as a JPA entity whose columns are backed by
 * JavaFX properties, so the same object can be persisted, serialized to XML or JSON, and bound to
 * UI controls. Each column has a getter and setter that read and write the property value, plus an
 * accessor that exposes the property itself for binding. map and cloneNested copy the column
 * values onto another instance after the superclass has handled its own state. hasChanged compares
 * the same columns field by field after the superclass comparison, and the visitor methods
 * dispatch to visitPatientSync.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.common.enums.management.SyncMessage;
import be.seldetor.emr.common.enums.management.SyncServiceType;
import be.seldetor.emr.common.enums.management.SyncState;
import be.seldetor.emr.dto.IPatientSync;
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

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

/**
 * <p>Entity class to present PatientSync as a javafx class
 */
@Entity
@Table(name = "PatientSync")
@XmlRootElement(name = "PatientSync")
@XmlType(name = "PatientSync")
@JsonTypeName(value = "PatientSync")
@NamedQueries({
        // The three named queries select by primary key, by a collection of ids, or by a
        // collection of localId values; the collection parameters fill the IN clause, and distinct
        // returns each matching entity once.
        @NamedQuery(name = "FXPatientSync.findById", query = "select distinct e from FXPatientSync e where e.id = :id"),
        @NamedQuery(name = "FXPatientSync.findByIds", query = "select distinct e from FXPatientSync e where e.id in (:ids)"),
        @NamedQuery(name = "FXPatientSync.findByLocalIds", query = "select distinct e from FXPatientSync e where e.localId in (:localIds)")
        })
public class FXPatientSync extends FXAbstractEntity
        implements IPatientSync
{   
    // Object properties start as null until a setter runs; each property is built with this bean
    // and its name, so listeners can tell which object and field fired.
    private final SimpleObjectProperty<SyncServiceType> serviceType = new SimpleObjectProperty(this, "serviceType");
    
    private final SimpleObjectProperty<Date> lastSyncDate = new SimpleObjectProperty(this, "lastSyncDate");
    
    private final SimpleObjectProperty<FXPatient> patient = new SimpleObjectProperty(this, "patient");

    private final SimpleObjectProperty<SyncState> syncState = new SimpleObjectProperty(this, "syncState");
    
    private final SimpleObjectProperty<SyncMessage> message = new SimpleObjectProperty(this, "message");
    
    // The string properties start as empty text rather than null, so a fresh instance reports ""
    // from these getters; hasChanged then treats "" and null as different values.
    private final SimpleStringProperty errorMessage = new SimpleStringProperty(this, "errorMessage", "");
    
    private final SimpleStringProperty errorLog = new SimpleStringProperty(this, "errorLog", "");

    private final SimpleStringProperty externalVersion = new SimpleStringProperty(this, "externalVersion", "");

    /**
     * @see IPatientSync#getServiceType()
     */
    @Override @Column @XmlElement
    public SyncServiceType getServiceType()
    {
        return this.serviceType.getValue();
    }
    public void setServiceType(final SyncServiceType serviceType)
    {
        this.serviceType.setValue(serviceType);
    }
    // Returning the property itself lets UI code bind to it, and a value written through a binding
    // is what getServiceType, and so the persisted column, reads next.
    public SimpleObjectProperty<SyncServiceType> serviceTypeProperty()
    {
        return serviceType;
    }

    /**
     * @see IPatientSync#getLastSyncDate()
     */
    @Override @Column @XmlElement
    public Date getLastSyncDate()
    {
        return this.lastSyncDate.getValue();
    }
    public void setLastSyncDate(final Date lastSyncDate)
    {
        this.lastSyncDate.setValue(lastSyncDate);
    }
    public SimpleObjectProperty<Date> lastSyncDateProperty()
    {
        return lastSyncDate;
    }

    /**
     * @see IPatientSync#getSyncState()
     */
    @Override @Column @XmlElement
    public SyncState getSyncState()
    {
        return this.syncState.getValue();
    }
    public void setSyncState(final SyncState syncState)
    {
        this.syncState.setValue(syncState);
    }
    public SimpleObjectProperty<SyncState> syncStateProperty()
    {
        return syncState;
    }

    /**
     * @see IPatientSync#getMessage()
     */
    @Override @Column @XmlElement
    public SyncMessage getMessage()
    {
        return this.message.getValue();
    }
    public void setMessage(final SyncMessage message)
    {
        this.message.setValue(message);
    }
    public SimpleObjectProperty<SyncMessage> messageProperty()
    {
        return message;
    }

    /**
     * @see IPatientSync#getErrorMessage()
     */
    @Override @Lob @Column @XmlElement
    public String getErrorMessage()
    {
        return this.errorMessage.getValue();
    }
    public void setErrorMessage(final String errorMessage)
    {
        this.errorMessage.setValue(errorMessage);
    }
    public SimpleStringProperty errorMessageProperty()
    {
        return errorMessage;
    }

    /**
     * @see IPatientSync#getErrorLog()
     */
    @Override @Lob @Column @XmlElement
    public String getErrorLog()
    {
        return this.errorLog.getValue();
    }
    
    public void setErrorLog(final String errorLog)
    {
        this.errorLog.setValue(errorLog);
    }
    
    public SimpleStringProperty errorLogProperty()
    {
        return errorLog;
    }
    
    /**
     * @see IPatientSync#getExternalVersion()
     */
    @Override @Column @XmlElement
    @Size(max = 255, message="validation.error.fieldlength", groups = ViewGroup.class)
    public String getExternalVersion()
    {
        // The @Size rule on this getter limits the value to 255 characters in the ViewGroup
        // validation group; a 300-character value fails there with the message key
        // validation.error.fieldlength.
        return this.externalVersion.getValue();
    }

    public void setExternalVersion(final String externalVersion)
    {
        this.externalVersion.setValue(externalVersion);
    }

    public SimpleStringProperty externalVersionProperty()
    {
        return externalVersion;
    }

    // The patient link is required on the JPA side, loaded lazily, and excluded from XML output by
    // @XmlTransient.
    @ManyToOne(optional = false, fetch=FetchType.LAZY) @XmlTransient @NoPrint
    public FXPatient getPatient()
    {
        return this.patient.getValue();
    }
    public void setPatient(final FXPatient patient)
    {
        this.patient.setValue(patient);
    }
    public SimpleObjectProperty<FXPatient> patientProperty()
    {
        return patient;
    }

    /**
     * @see FXAbstractEntity#map(Object)
     */
    @Override
    public void map(final Object from)
    {
        // The superclass maps its shared state first; each cast then requires from to be an
        // FXPatientSync, otherwise a ClassCastException is thrown before any of this class's own
        // fields change.
        super.map(from);
        this.setServiceType(((FXPatientSync)from).getServiceType());
        this.setLastSyncDate(((FXPatientSync)from).getLastSyncDate());
        this.setSyncState(((FXPatientSync)from).getSyncState());
        this.setMessage(((FXPatientSync)from).getMessage());
        this.setErrorMessage(((FXPatientSync)from).getErrorMessage());
        this.setErrorLog(((FXPatientSync) from).getErrorLog());
        this.setExternalVersion(((FXPatientSync)from).getExternalVersion());
    }

    /**
     * @see FXAbstractEntity#clone()
     */
    @Override
    public FXPatientSync clone()
    {
        // A new instance is filled by cloneNested, so a subclass that overrides cloneNested adds
        // its own fields without rewriting clone.
        FXPatientSync clone = new FXPatientSync();

        this.cloneNested(clone);

        return clone;
    }

    /**
     * @see #clone()
     * @see FXAbstractEntity#cloneNested(Object)
     */
    @Override
    protected void cloneNested(final Object clone)
    {
        super.cloneNested(clone);

        FXPatientSync typedClone = (FXPatientSync)clone;
        // Values are copied, not cloned: the enums, the Date and the strings are the same
        // references, and setPatient at the end makes the clone point to the same FXPatient object
        // as this one.
        typedClone.setServiceType(this.getServiceType());
        typedClone.setLastSyncDate(this.getLastSyncDate());
        typedClone.setSyncState(this.getSyncState());
        typedClone.setMessage(this.getMessage());
        typedClone.setErrorMessage(this.getErrorMessage());
        typedClone.setErrorLog(this.getErrorLog());
        typedClone.setExternalVersion(this.getExternalVersion());
        typedClone.setPatient(this.getPatient());
    }

    @Override
    public <T> T accept(Visitor<T> visitor)
    {
        return visitor.visitPatientSync(this);
    }

    /**
     * @see FXAbstractEntity#acceptNested(Visitor)
     */
    @Override
    public <T> T acceptNested(Visitor<T> visitor)
    {
        // A null result from the visitor stops the walk, so nested entities are visited only when
        // visitPatientSync returns something.
        T result = visitor.visitPatientSync(this);
        if(result != null)
            acceptNestedInternal(visitor);
        return result;
    }

    /**
     * @see FXAbstractEntity#acceptNestedInternal(Visitor)
     */
    @Override
    protected <T> void acceptNestedInternal(Visitor<T> visitor)
    {
        // Only the superclass traversal runs; this class adds nothing of its own to visit.
        super.acceptNestedInternal(visitor);
    }

    /**
     * @see FXAbstractEntity#hasChanged(Object)
     */
    @Override
    public boolean hasChanged(final Object object)
    {
        // Any difference in inherited state ends the check early with true.
        if(super.hasChanged(object))
        {
            return true;
        }

        boolean changed = false;

        FXPatientSync typedObject = (FXPatientSync)object;
        // Each line is a null-safe inequality: when this side is null, the field changed only if
        // the other side is non-null, and otherwise equals decides. For example, null against null
        // gives false, and "" against null gives true. Because |= is used, every field is
        // evaluated even after a difference is found.
        changed |= this.getServiceType() == null ? typedObject.getServiceType() != null : !this.getServiceType().equals(typedObject.getServiceType());
        changed |= this.getLastSyncDate() == null ? typedObject.getLastSyncDate() != null : !this.getLastSyncDate().equals(typedObject.getLastSyncDate());
        changed |= this.getSyncState() == null ? typedObject.getSyncState() != null : !this.getSyncState().equals(typedObject.getSyncState());
        changed |= this.getMessage() == null ? typedObject.getMessage() != null : !this.getMessage().equals(typedObject.getMessage());
        changed |= this.getErrorMessage() == null ? typedObject.getErrorMessage() != null : !this.getErrorMessage().equals(typedObject.getErrorMessage());
        changed |= this.getErrorLog() == null ? typedObject.getErrorLog() != null : !this.getErrorLog().equals(typedObject.getErrorLog());
        changed |= this.getExternalVersion() == null ? typedObject.getExternalVersion() != null : !this.getExternalVersion().equals(typedObject.getExternalVersion());

        return changed;
    }

    @Override
    public String toString()
    {
        // If the superclass text ends in ']', the regex replaces that final bracket with a comma
        // so the extra fields land inside the same brackets; for example a superclass text "X
        // [id=5]" becomes "X [id=5, serviceType=...]". This short form leaves out errorMessage,
        // errorLog and externalVersion.
        return super.toString().replaceAll("]$", ",") +
               " serviceType=" + getServiceType() + ", lastSyncDate=" + getLastSyncDate() + ", syncState=" + getSyncState() + ", message=" + getMessage() + "]";
    }

    @Override
    public String toFullString()
    {
        // This uses the same bracket splicing as toString, but appends all seven columns,
        // including the two @Lob text fields.
        return super.toFullString().replaceAll("]$", ",") +
                " serviceType=" + getServiceType() + ", lastSyncDate=" + getLastSyncDate() + ", syncState=" + getSyncState() + ", message=" + getMessage() + ", errorMessage=" + getErrorMessage() + ", errorLog=" + getErrorLog() + ", externalVersion=" + getExternalVersion() + "]";
    }

}
