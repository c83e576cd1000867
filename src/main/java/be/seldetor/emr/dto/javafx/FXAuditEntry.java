/*
 * Holds one audit log record as JavaFX properties so a UI can bind to it, while the annotated
 * getters also give the record its XML and JSON shape. Each field lives in one property object
 * that its getter, setter and property accessor all share, so a binding sees every change made
 * through setters, map or cloneNested. The record refers to one FXAuditPatient and two FXAuditUser
 * objects, user and onBehalfOf; clone copies those deeply, but map leaves them alone. toString
 * gives a short form, and toFullString gives a complete one built from the nested types' null-safe
 * helpers.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.common.enums.security.LogAction;
import be.seldetor.emr.dto.IAuditEntry;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleLongProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

@SuppressWarnings("unused")
@XmlRootElement(name = "AuditEntry")
@XmlType(name = "AuditEntry")
@JsonTypeName("AuditEntry")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXAuditEntry implements IAuditEntry {

    /**
     * Largest number of entries the collection toFullString renders; any further entries become
     * one "..." element.
     */
    private static final long CUT_OFF = 31L;

    /**
     * A null entity yields the text "null" instead of a NullPointerException, which the collection
     * overload relies on for null elements.
     */
    public static String toFullString(final FXAuditEntry entity) {
        return entity != null ? entity.toFullString() : "null";
    }

    /**
     * Because limit comes after the lazy map, only the first CUT_OFF entries are ever converted.
     * For example, 40 entries give 31 full strings plus "...", joined with ", " inside brackets.
     * An empty collection gives "[]" and a null collection gives "null".
     */
    public static String toFullString(final Collection<? extends FXAuditEntry> entities) {
        if (entities != null) {
            final List<String> fullStrings = entities.stream()
                .map(e -> FXAuditEntry.toFullString(e))
                .limit(CUT_OFF)
                .collect(Collectors.toList());
            // Checks the real collection size, since the list was already capped; exactly 31
            // entries therefore get no "...".
            if (entities.size() > CUT_OFF) {
                fullStrings.add("...");
            }
            return new StringBuilder().append("[")
                .append(String.join(", ", fullStrings))
                .append("]")
                .toString();
        } else {
            return "null";
        }
    }

    public FXAuditEntry() {
    }

    /**
     * Object properties start as null and the long starts at 0. String properties start as "", so
     * their getters return an empty string until set, though a setter can still store null. Each
     * property records this object as its bean along with the field name.
     */
    private final SimpleObjectProperty<FXAuditPatient> patient = new SimpleObjectProperty<>(this, "patient");
    private final SimpleObjectProperty<FXAuditUser> user = new SimpleObjectProperty<>(this, "user");
    private final SimpleLongProperty id = new SimpleLongProperty(this, "id");
    private final SimpleObjectProperty<Date> date = new SimpleObjectProperty<>(this, "date");
    private final SimpleStringProperty location = new SimpleStringProperty(this, "location", "");
    private final SimpleStringProperty requestId = new SimpleStringProperty(this, "requestId", "");
    private final SimpleStringProperty description = new SimpleStringProperty(this, "description", "");
    private final SimpleObjectProperty<LogAction> action = new SimpleObjectProperty<>(this, "action");
    private final SimpleStringProperty scope = new SimpleStringProperty(this, "scope", "");
    private final SimpleStringProperty elementID = new SimpleStringProperty(this, "elementID", "");
    private final SimpleStringProperty parameters = new SimpleStringProperty(this, "parameters", "");
    private final SimpleObjectProperty<FXAuditUser> onBehalfOf = new SimpleObjectProperty<>(this, "onBehalfOf");

    @Override
    @XmlElement
    public long getId() {
        return id.get();
    }

    public void setId(final long id) {
        this.id.set(id);
    }

    public SimpleLongProperty idProperty() {
        return id;
    }

    @Override
    @XmlElement
    public Date getDate() {
        return date.getValue();
    }

    public void setDate(final Date date) {
        this.date.setValue(date);
    }

    public SimpleObjectProperty<Date> dateProperty() {
        return date;
    }

    @Override
    @XmlElement
    public String getLocation() {
        return location.getValue();
    }

    public void setLocation(final String location) {
        this.location.setValue(location);
    }

    public SimpleStringProperty locationProperty() {
        return location;
    }

    @Override
    @XmlElement
    public String getRequestId() {
        return requestId.getValue();
    }

    public void setRequestId(final String requestId) {
        this.requestId.setValue(requestId);
    }

    public SimpleStringProperty requestIdProperty() {
        return requestId;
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
    public LogAction getAction() {
        return action.getValue();
    }

    public void setAction(final LogAction action) {
        this.action.setValue(action);
    }

    public SimpleObjectProperty<LogAction> actionProperty() {
        return action;
    }

    @Override
    @XmlElement
    public String getScope() {
        return scope.getValue();
    }

    public void setScope(final String scope) {
        this.scope.setValue(scope);
    }

    public SimpleStringProperty scopeProperty() {
        return scope;
    }

    @Override
    @XmlElement
    public String getElementID() {
        return elementID.getValue();
    }

    public void setElementID(final String elementID) {
        this.elementID.setValue(elementID);
    }

    public SimpleStringProperty elementIDProperty() {
        return elementID;
    }

    @Override
    @XmlElement
    public String getParameters() {
        return parameters.getValue();
    }

    public void setParameters(final String parameters) {
        this.parameters.setValue(parameters);
    }

    public SimpleStringProperty parametersProperty() {
        return parameters;
    }

    /**
     * The three reference fields get explicit element names, and their setters store the given
     * object by reference without copying it.
     */
    @Override
    @XmlElement(name = "patient")
    public FXAuditPatient getPatient() {
        return patient.getValue();
    }

    public void setPatient(final FXAuditPatient patient) {
        this.patient.setValue(patient);
    }

    public SimpleObjectProperty<FXAuditPatient> patientProperty() {
        return patient;
    }

    @Override
    @XmlElement(name = "user")
    public FXAuditUser getUser() {
        return user.getValue();
    }

    public void setUser(final FXAuditUser user) {
        this.user.setValue(user);
    }

    public SimpleObjectProperty<FXAuditUser> userProperty() {
        return user;
    }

    @Override
    @XmlElement(name = "onBehalfOf")
    public FXAuditUser getOnBehalfOf() {
        return onBehalfOf.getValue();
    }

    public void setOnBehalfOf(final FXAuditUser onBehalfOf) {
        this.onBehalfOf.setValue(onBehalfOf);
    }

    public SimpleObjectProperty<FXAuditUser> onBehalfOfProperty() {
        return onBehalfOf;
    }

    /**
     * Copies the nine plain fields from another FXAuditEntry through the setters, so bound
     * listeners fire. Patient, user and onBehalfOf keep their current values. Passing this same
     * instance throws IllegalArgumentException, another type fails the cast with
     * ClassCastException, and null fails with NullPointerException at the first getter.
     */
    public void map(final Object from) {
        if (from == this) {
            throw new IllegalArgumentException("Cannot map from same object");
        }
        final FXAuditEntry auditEntry = (FXAuditEntry) from;
        setId(auditEntry.getId());
        setDate(auditEntry.getDate());
        setLocation(auditEntry.getLocation());
        setRequestId(auditEntry.getRequestId());
        setDescription(auditEntry.getDescription());
        setAction(auditEntry.getAction());
        setScope(auditEntry.getScope());
        setElementID(auditEntry.getElementID());
        setParameters(auditEntry.getParameters());
    }

    /**
     * Builds a new instance and lets cloneNested fill it, so the copy has its own property objects
     * and bindings on it never touch this entry.
     */
    @Override
    public FXAuditEntry clone() {
        final FXAuditEntry clone = new FXAuditEntry();
        cloneNested(clone);
        return clone;
    }

    /**
     * Plain fields are copied, but the mutable Date instance ends up shared with the source. Each
     * non-null nested reference is replaced by its own clone, so editing the copy's patient or
     * users leaves this entry's objects unchanged. A null reference is skipped, which leaves the
     * target's field null when the target is fresh.
     */
    protected void cloneNested(final Object clone) {
        final FXAuditEntry typedClone = (FXAuditEntry) clone;

        typedClone.setId(getId());
        typedClone.setDate(getDate());
        typedClone.setLocation(getLocation());
        typedClone.setRequestId(getRequestId());
        typedClone.setDescription(getDescription());
        typedClone.setAction(getAction());
        typedClone.setScope(getScope());
        typedClone.setElementID(getElementID());
        typedClone.setParameters(getParameters());

        final FXAuditPatient patient = getPatient();
        if (patient != null) {
            final FXAuditPatient patientClone = patient.clone();
            typedClone.setPatient(patientClone);
        }

        final FXAuditUser user = getUser();
        if (user != null) {
            final FXAuditUser userClone = user.clone();
            typedClone.setUser(userClone);
        }

        final FXAuditUser onBehalfOf = getOnBehalfOf();
        if (onBehalfOf != null) {
            final FXAuditUser onBehalfOfClone = onBehalfOf.clone();
            typedClone.setOnBehalfOf(onBehalfOfClone);
        }
    }

    @Override
    public <T> T accept(final Visitor<T> visitor) {
        return visitor.visitAuditEntry(this);
    }

    /**
     * Visits this entry first and goes on to nested content only when the visitor returns
     * non-null. The nested step is empty here, so the result is the same as accept.
     */
    @Override
    public <T> T acceptNested(final Visitor<T> visitor) {
        T result = visitor.visitAuditEntry(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    @SuppressWarnings("all")
    protected <T> void acceptNestedInternal(final Visitor<T> visitor) {
        // No implementation for AuditEntry
    }

    public void buildLinkIDs() {
    }

    /**
     * Starts the walk at the root with a null path; the protected step leaves the map unchanged.
     */
    public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        buildLinkIDs(null, linkReplacementTuples);
    }

    @SuppressWarnings("all")
    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        // No implementation for AuditEntry
    }

    /**
     * Seeds the walk with a new empty list, which the protected step returns untouched, so callers
     * get an empty, modifiable list.
     */
    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        return buildLinkReplacementTuples(null, new ArrayList<>());
    }

    @SuppressWarnings("all")
    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path,
                                                                    final List<LinkReplacementTuple> linkReplacementTuples) {
        // No implementation for AuditEntry
        return linkReplacementTuples;
    }

    /**
     * For an object of exactly the same class it returns false without comparing any field. A
     * different class, including a subclass, throws IllegalArgumentException, and null throws
     * NullPointerException from getClass.
     */
    public boolean hasChanged(final Object object) {
        if (this.getClass().equals(object.getClass())) {
            boolean changed = false;
            return changed;
        } else {
            throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
        }
    }

    /**
     * Leaves out location, requestId, description, scope, elementID and parameters, and prints
     * nested objects with their own toString, which for a user shows only userId.
     */
    @Override
    public String toString() {
        return this.getClass().getSimpleName() + " [" +
            "patient=" + getPatient() + ", " +
            "user=" + getUser() + ", " +
            "id=" + getId() + ", " +
            "date=" + getDate() + ", " +
            "action=" + getAction() + ", " +
            "onBehalfOf=" + getOnBehalfOf() +
            "]";
    }

    /**
     * Lists every field; nested objects go through the static null-safe helpers, so an unset
     * patient or user appears as "null".
     */
    public String toFullString() {
        return this.getClass().getSimpleName() + " [" +
            "patient=" + FXAuditPatient.toFullString(getPatient()) + ", " +
            "user=" + FXAuditUser.toFullString(getUser()) + ", " +
            "id=" + getId() + ", " +
            "date=" + getDate() + ", " +
            "location=" + getLocation() + ", " +
            "requestId=" + getRequestId() + ", " +
            "description=" + getDescription() + ", " +
            "action=" + getAction() + ", " +
            "scope=" + getScope() + ", " +
            "elementID=" + getElementID() + ", " +
            "parameters=" + getParameters() + ", " +
            "onBehalfOf=" + FXAuditUser.toFullString(getOnBehalfOf()) +
            "]";
    }

}
