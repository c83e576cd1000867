/*
 * Holds the client's synchronisation state as a JPA entity and as JavaFX observable properties, so
 * a UI can bind to it directly. Only the id and the three dates are persisted. Status, details,
 * progress text, throttling, the details counter and the three flags are marked transient and live
 * only in memory. setStatus starts a fresh phase by clearing the progress-related values.
 * setDetails counts how many detail messages have been reported since then. map carries over only
 * the persisted dates.
 */
package be.seldetor.emr.client.sync;

import be.seldetor.emr.client.Status;
import be.seldetor.emr.client.enums.SyncThrottling;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.SequenceGenerator;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;

import java.util.Date;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

@Entity
@Table(name = "SyncStatus")
public class SyncStatus {
    /**
     * Each property is built with this object as its bean and with its own name, so listeners can
     * tell which object and which property changed.
     */
    private final ObjectProperty<Status>     status                   = new SimpleObjectProperty<>(this, "status");
    private final ObjectProperty<Date>       lastSyncDownCompleted    = new SimpleObjectProperty<>(this, "lastSyncDownCompleted");
    private final ObjectProperty<Date>       syncDownStartDate        = new SimpleObjectProperty<>(this, "syncDownStartDate");
    private final ObjectProperty<Date>       lastOnlineDate           = new SimpleObjectProperty<>(this, "lastOnlineDate");
    /**
     * details and progressDetails start as an empty string, not null, and setStatus resets them to
     * an empty string.
     */
    private final SimpleStringProperty       details                  = new SimpleStringProperty(this, "details", "");
    private final SimpleStringProperty       progressDetails          = new SimpleStringProperty(this, "progressDetails", "");
    private final SimpleObjectProperty<SyncThrottling> currentThrottling = new SimpleObjectProperty<>(this, "currentThrottling");

    /**
     * Long rather than long, so a new, unsaved instance has a null id.
     */
    private Long     id;
    /**
     * Counts setDetails calls since the last setStatus. For example, setStatus, then setDetails
     * twice, gives 2. A later setStatus brings it back to 0.
     */
    private int      syncDetailsNb                          = 0;
    /**
     * The three flags are volatile, so a write on one thread is visible to reads on other threads
     * without locking.
     */
    private volatile boolean hasGoneOffline                 = false;
    private volatile boolean forceOffline                   = false;
    private volatile boolean isCurrentlySyncing             = false;

    /**
     * Same generator name, sequence and allocation size of 100 as in QueueEntity.
     */
    @SequenceGenerator(name = "localIdGenerator", 
                       allocationSize = 100,
                       sequenceName = "hibernate_sequence")
    @GeneratedValue(strategy = GenerationType.SEQUENCE, 
                    generator = "localIdGenerator")
    @Id
    @Column(nullable = false)
    public Long getId() {
        return id;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    /**
     * Marking the getter transient keeps throttling out of the table, because the mapping uses
     * property access.
     */
    @Transient
    public SyncThrottling getCurrentThrottling() {
        return currentThrottling.getValue();
    }

    public void setCurrentThrottling(final SyncThrottling currentThrottling) {
        this.currentThrottling.setValue(currentThrottling);
    }

    public ObjectProperty<SyncThrottling> currentThrottlingProperty() {
        return currentThrottling;
    }

    @Transient
    public Status getStatus() {
        return status.getValue();
    }

    /**
     * Set status to given value.<br/>
     * We also reset details, progressDetails, currentThrottling and syncDetailsNb.
     *
     */
    public void setStatus(final Status status) {
        // The status is set before the other values are cleared. JavaFX change listeners run
        // inside setValue, so a listener on status still sees the previous details and progress
        // text.
        this.status.setValue(status);
        details.setValue("");
        progressDetails.setValue("");
        // null means that no throttling applies to the new status.
        currentThrottling.setValue(null);
        syncDetailsNb = 0;
    }

    public ObjectProperty<Status> statusProperty() {
        return status;
    }

    /**
     * The three date properties are the only mapped columns besides the id.
     */
    @Column
    public Date getLastSyncDownCompleted() {
        return lastSyncDownCompleted.getValue();
    }

    public void setLastSyncDownCompleted(final Date lastSyncDownCompleted) {
        this.lastSyncDownCompleted.setValue(lastSyncDownCompleted);
    }

    public ObjectProperty<Date> lastSyncDownCompletedProperty() {
        return lastSyncDownCompleted;
    }

    @Column
    public Date getSyncDownStartDate() {
        return syncDownStartDate.getValue();
    }

    public void setSyncDownStartDate(final Date syncStartDate) {
        this.syncDownStartDate.setValue(syncStartDate);
    }

    public ObjectProperty<Date> syncDownStartDateProperty() {
        return syncDownStartDate;
    }

    @Column
    public Date getLastOnlineDate() {
        return lastOnlineDate.getValue();
    }

    /**
     * Despite the parameter name, this stores the value as lastOnlineDate.
     */
    public void setLastOnlineDate(final Date syncStartDate) {
        this.lastOnlineDate.setValue(syncStartDate);
    }

    public ObjectProperty<Date> lastOnlineDateProperty() {
        return lastOnlineDate;
    }

    @Transient
    public String getDetails() {
        return details.getValue();
    }
    /**
     * Set details to given value.<br/>
     * We also reset progressDetails and increment syncDetailsNb.
     *
     */
    public void setDetails(final String details) {
        // Setting new details also clears progressDetails, because progress text belongs to the
        // previous detail step.
        this.details.setValue(details);
        this.progressDetails.setValue("");
        this.syncDetailsNb++;
    }
    /**
     * Returns the property itself for binding, even though the name has no Property suffix.
     */
    public SimpleStringProperty details() {
        return details;
    }

    @Transient
    public String getProgressDetails() {
        return progressDetails.getValue();
    }
    public void setProgressDetails(final String progressDetails) {
        this.progressDetails.setValue(progressDetails);
    }
    public SimpleStringProperty progressDetails() {
        return progressDetails;
    }

    /**
     * There is no setter. The value changes only through setDetails and setStatus.
     */
    @Transient
    public int getSyncDetailsNb() {
        return syncDetailsNb;
    }
    
    @Transient
    public boolean getHasGoneOffline() {
        return hasGoneOffline;
    }
    
    public void setHasGoneOffline(final boolean hasGoneOffline) {
        this.hasGoneOffline = hasGoneOffline;
    }

    @Transient
    public boolean getForceOffline() {
        return forceOffline;
    }
    public void setForceOffline(final boolean forceOffline) {
        this.forceOffline = forceOffline;
    }

    @Transient
    public boolean isCurrentlySyncing() {
        return isCurrentlySyncing;
    }

    public void setCurrentlySyncing(final boolean isCurrentlySyncing) {
        this.isCurrentlySyncing = isCurrentlySyncing;
    }

    /**
     * Copies only the three persisted dates. The target keeps its own id, status, details,
     * throttling and flags.
     */
    public void map(final SyncStatus entity) {
        setLastSyncDownCompleted(entity.getLastSyncDownCompleted());
        setSyncDownStartDate(entity.getSyncDownStartDate());
        setLastOnlineDate(entity.getLastOnlineDate());
    }

    @Override
    public String toString() {
        return "SyncStatus [" +
                "getId()=" + getId() +
                ", getCurrentThrottling()=" + getCurrentThrottling() +
                ", getStatus()=" + getStatus() +
                ", getLastSyncDownCompleted()=" + getLastSyncDownCompleted() +
                ", getSyncDownStartDate()=" + getSyncDownStartDate() +
                ", getLastOnlineDate()=" + getLastOnlineDate() +
                ", getDetails()=" + getDetails() +
                ", getProgressDetails()=" + getProgressDetails() +
                ", getSyncDetailsNb()=" + getSyncDetailsNb() +
                ", getHasGoneOffline()=" + getHasGoneOffline() +
                ", isCurrentlySyncing()=" + isCurrentlySyncing() +
                "]";
    }
}
