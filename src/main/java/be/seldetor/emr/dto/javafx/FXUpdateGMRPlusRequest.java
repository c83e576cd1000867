/*
 * Groups what one update call carries: the current contact id, an optional health approach, an
 * optional enrollment and a list of parameter groups with their entries. The nested objects are
 * other FX types, and cloning deep-copies each of them through its own clone method. map, by
 * contrast, copies only the contact id. As in the other request types, the list field keeps a
 * plain list and an observable wrapper in step. The visitor, link-building and change-detection
 * hooks don't reach into the nested objects.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IUpdateGMRPlusRequest;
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
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;

@XmlRootElement(name = "UpdateGMRPlusRequest")
@XmlType(name = "UpdateGMRPlusRequest")
@JsonTypeName("UpdateGMRPlusRequest")
@JsonTypeInfo(use=JsonTypeInfo.Id.NAME, include=JsonTypeInfo.As.PROPERTY, property="@type")
public class FXUpdateGMRPlusRequest implements IUpdateGMRPlusRequest {

    public static String toFullString(final FXUpdateGMRPlusRequest entity) {
        return entity != null ? entity.toFullString() : "null";
    }

    private static final long CUT_OFF = 31;

    public static String toFullString(final Collection<? extends FXUpdateGMRPlusRequest> entities) {
        if (entities != null) {
            // The stream is limited to CUT_OFF before collecting, so at most 31 entries are
            // rendered, and "..." is added when the collection is larger. A null collection gives
            // "null".
            List<String> fullStrings = entities.stream().map(e -> toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
            if (entities.size() > CUT_OFF) {
                fullStrings.add("...");
            }
            return "[" + String.join(", ", fullStrings) + "]";
        } else {
            return "null";
        }
    }

    /**
     * Holds a nullable Long, so an unset request reports null rather than zero.
     */
    private final SimpleObjectProperty<Long> currentContactId = new SimpleObjectProperty<>(this, "currentContactId");
    @Override
    @XmlElement
    public Long getCurrentContactId() {
        return currentContactId.getValue();
    }

    public void setCurrentContactId(final Long currentContactId) {
        this.currentContactId.setValue(currentContactId);
    }

    public SimpleObjectProperty<Long> currentContactIdProperty() {
        return this.currentContactId;
    }

    private final SimpleObjectProperty<FXHealthApproach> healthApproach = new SimpleObjectProperty<>(this, "healthApproach");
    @Override
    @XmlElement(name = "healthApproach")
    public FXHealthApproach getHealthApproach() {
        return healthApproach.getValue();
    }

    public void setHealthApproach(final FXHealthApproach healthApproach) {
        this.healthApproach.setValue(healthApproach);
    }

    public SimpleObjectProperty<FXHealthApproach> healthApproachProperty() {
        return this.healthApproach;
    }

    private final SimpleObjectProperty<FXEnrollment> enrollment = new SimpleObjectProperty<>(this, "enrollment");
    @Override
    @XmlElement(name = "enrollment")
    public FXEnrollment getEnrollment() {
        return enrollment.getValue();
    }

    public void setEnrollment(final FXEnrollment enrollment) {
        this.enrollment.setValue(enrollment);
    }

    public SimpleObjectProperty<FXEnrollment> enrollmentProperty() {
        return this.enrollment;
    }

    private List<FXParameterGroupAndEntries> parameterGroupsValue = new ArrayList<>();
    /**
     * As in the status list of the data request, the property is backed by parameterGroupsValue,
     * and setParameterGroups replaces both so they keep pointing at one list.
     */
    private final SimpleListProperty<FXParameterGroupAndEntries> parameterGroups = new SimpleListProperty<>(this, "parameterGroups", FXCollections.observableList(parameterGroupsValue));
    @Override
    @XmlElement(name = "parameterGroups")
    public List<FXParameterGroupAndEntries> getParameterGroups() {
        return parameterGroupsValue;
    }

    public void setParameterGroups(final List<FXParameterGroupAndEntries> parameterGroups) {
        this.parameterGroupsValue = parameterGroups;
        this.parameterGroups.setValue(FXCollections.observableList(parameterGroups));
    }

    public SimpleListProperty<FXParameterGroupAndEntries> parameterGroupsProperty() {
        return this.parameterGroups;
    }

    public void map(final Object from) {
        if (from == this) {
            throw new IllegalArgumentException("Cannot map from same object");
        }
        // Only currentContactId is taken from the source. The health approach, enrollment and
        // parameter groups of this object stay as they were, and the cast requires an
        // FXUpdateGMRPlusRequest.
        setCurrentContactId(((FXUpdateGMRPlusRequest) from).getCurrentContactId());
    }

    @Override
    public FXUpdateGMRPlusRequest clone() {
        FXUpdateGMRPlusRequest clone = new FXUpdateGMRPlusRequest();
        cloneNested(clone);
        return clone;
    }

    protected void cloneNested(final Object clone) {
        final FXUpdateGMRPlusRequest typedClone = (FXUpdateGMRPlusRequest) clone;
        typedClone.setCurrentContactId(getCurrentContactId());
        // Nested objects are cloned rather than shared, so editing the clone's health approach or
        // enrollment leaves the original untouched. A null value is skipped, which leaves the
        // fresh clone's property null as well.
        final FXHealthApproach healthApproach = getHealthApproach();
        if (healthApproach != null) {
            final FXHealthApproach healthApproachClone = healthApproach.clone();
            typedClone.setHealthApproach(healthApproachClone);
        }
        final FXEnrollment enrollment = getEnrollment();
        if (enrollment != null) {
            final FXEnrollment enrollmentClone = enrollment.clone();
            typedClone.setEnrollment(enrollmentClone);
        }
        final List<FXParameterGroupAndEntries> parameterGroups = getParameterGroups();
        // Each parameter group is cloned into a new list sized to the source. setParameterGroups
        // then makes that list the clone's backing list, so the two requests never share a list or
        // its elements.
        final List<FXParameterGroupAndEntries> parameterGroupsClone = new ArrayList<>(parameterGroups.size());
        for (final FXParameterGroupAndEntries value : parameterGroups) {
            final FXParameterGroupAndEntries valueClone = value.clone();
            parameterGroupsClone.add(valueClone);
        }
        typedClone.setParameterGroups(parameterGroupsClone);
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitUpdateGMRPlusRequest(this);
    }

    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        // visitUpdateGMRPlusRequest is the only visit made. acceptNestedInternal is empty, so a
        // non-null result still doesn't pass the visitor to the health approach, enrollment or
        // parameter groups.
        T result = visitor.visitUpdateGMRPlusRequest(this);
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
        buildLinkIDs(null, linkReplacementTuples);
    }

    protected void buildLinkIDs(final String path, final Map<String,List<LinkReplacementTuple>> linkReplacementTuples) {
    }

    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        // Neither link hook does any work here. This one returns the fresh list it passes down,
        // which is always empty.
        return buildLinkReplacementTuples(null, new ArrayList<>());
    }

    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
        return linkReplacementTuples;
    }

    public boolean hasChanged(final Object object) {
        // A null argument fails on getClass, and a different class is rejected. For any same-class
        // argument the result is false, since no field is compared.
        if (!getClass().equals(object.getClass())) {
            throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
        }
        boolean changed = false;
        return changed;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " [" + "currentContactId=" + getCurrentContactId() + ", healthApproach=" + getHealthApproach() + ", enrollment=" + getEnrollment() + ", parameterGroups=" + getParameterGroups() + "]";
    }

    public String toFullString() {
        // The full form calls each nested type's static toFullString, so nested objects appear in
        // their full renderings. The parameter group list also gets the 31-entry cut-off.
        return getClass().getSimpleName() + " [" + "currentContactId=" + getCurrentContactId() + ", healthApproach=" + FXHealthApproach.toFullString(getHealthApproach()) + ", enrollment=" + FXEnrollment.toFullString(getEnrollment()) + ", parameterGroups=" + FXParameterGroupAndEntries.toFullString(getParameterGroups()) + "]";
    }
}
