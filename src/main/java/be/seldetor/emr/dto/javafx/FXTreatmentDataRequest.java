/*
 * Carries a list of StatusType filters for a treatment data request, exposed as both a plain list
 * and a JavaFX list property, with XML and JSON type names for serialization. The request holds no
 * links or nested objects, so the visitor, link-building and change-detection hooks do little
 * beyond their type checks and delegation.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.dto.ITreatmentDataRequest;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleListProperty;
import javafx.collections.FXCollections;

@XmlRootElement(name = "TreatmentDataRequest")
@XmlType(name = "TreatmentDataRequest")
@JsonTypeName("TreatmentDataRequest")
@JsonTypeInfo(use=JsonTypeInfo.Id.NAME, include=JsonTypeInfo.As.PROPERTY, property="@type")
public class FXTreatmentDataRequest implements ITreatmentDataRequest {

    public static String toFullString(final FXTreatmentDataRequest entity) {
        return entity != null ? entity.toFullString() : "null";
    }

    /**
     * Caps the collection form of toFullString. With 40 entities, the first 31 are rendered and
     * "..." is appended, giving 32 items inside the brackets.
     */
    private static final long CUT_OFF = 31;

    public static String toFullString(final Collection<? extends FXTreatmentDataRequest> entities) {
        if (entities != null) {
            List<String> fullStrings = entities.stream().map(e -> toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
            if (entities.size() > CUT_OFF) {
                fullStrings.add("...");
            }
            return "[" + String.join(", ", fullStrings) + "]";
        } else {
            return "null";
        }
    }

    private List<StatusType> statusValue = new ArrayList<>();
    /**
     * The property wraps statusValue through FXCollections.observableList, which is backed by that
     * list. getStatus hands out the raw backing list, so changes made through it alter the
     * property's contents without notifying the property's listeners.
     */
    private final SimpleListProperty<StatusType> status = new SimpleListProperty<>(this, "status", FXCollections.observableList(statusValue));
    @Override
    @XmlElement
    public List<StatusType> getStatus() {
        return statusValue;
    }

    public void setStatus(final List<StatusType> status) {
        // Both references are replaced together so getStatus and statusProperty keep sharing one
        // backing list.
        this.statusValue = status;
        this.status.setValue(FXCollections.observableList(status));
    }

    public SimpleListProperty<StatusType> statusProperty() {
        return this.status;
    }

    public void map(final Object from) {
        // Mapping an object onto itself would clear the source list before addAll reads it,
        // leaving the status list empty.
        if (from == this) {
            throw new IllegalArgumentException("Cannot map from same object");
        }
        getStatus().clear();
        getStatus().addAll(((FXTreatmentDataRequest) from).getStatus());
    }

    @Override
    public FXTreatmentDataRequest clone() {
        FXTreatmentDataRequest clone = new FXTreatmentDataRequest();
        cloneNested(clone);
        return clone;
    }

    protected void cloneNested(final Object clone) {
        final FXTreatmentDataRequest typedClone = (FXTreatmentDataRequest) clone;
        // Elements are copied into the clone's own list, so later edits to either list don't
        // affect the other.
        typedClone.getStatus().clear();
        typedClone.getStatus().addAll(getStatus());
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitTreatmentDataRequest(this);
    }

    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        T result = visitor.visitTreatmentDataRequest(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
    }

    public void buildLinkIDs() {
    }

    public void buildLinkIDs(final Map<String,List<LinkReplacementTuple>> linkReplacementTuples) {
        // Link building has nothing to rewrite here: the path-taking form is empty, so both public
        // overloads do nothing.
        buildLinkIDs(null, linkReplacementTuples);
    }

    protected void buildLinkIDs(final String path, final Map<String,List<LinkReplacementTuple>> linkReplacementTuples) {
    }

    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        // Returns the collecting list unchanged, so the public form always yields a new empty
        // list.
        return buildLinkReplacementTuples(null, new ArrayList<>());
    }

    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
        return linkReplacementTuples;
    }

    public boolean hasChanged(final Object object) {
        // The argument must be non-null and exactly the same class. After that check no field is
        // compared, so the result is false for any valid argument.
        if (!getClass().equals(object.getClass())) {
            throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
        }
        boolean changed = false;
        return changed;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " [" + "status=" + getStatus() + "]";
    }

    public String toFullString() {
        return getClass().getSimpleName() + " [" + "status=" + getStatus() + "]";
    }
}
