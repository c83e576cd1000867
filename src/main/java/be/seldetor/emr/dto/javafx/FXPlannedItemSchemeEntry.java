/*
 * Holds one status entry of a planned item's scheme as JavaFX observable properties: a status,
 * completion and action dates with their masks, and an optional recurrence. Views can bind to
 * these fields, while JAXB, Jackson and JPA embedding work through the plain getters and setters.
 * Every getter and setter reads or writes the backing SimpleObjectProperty, so each setter call
 * fires that property's listeners and bindings. map and cloneNested copy all seven values field by
 * field, and clone builds a fresh instance and fills it through cloneNested. The entry holds no
 * links or nested objects, so the visitor and link-building hooks do not go past the entry itself.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.medical.RecurrenceUnitType;
import be.seldetor.emr.common.enums.medical.StatusSchemaEntry;
import be.seldetor.emr.common.validation.constraints.PastDate;
import be.seldetor.emr.dto.IPlannedItemSchemeEntry;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Embeddable;
import jakarta.validation.constraints.NotNull;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleObjectProperty;

/**
 * Defines an entry of the statuses for a planned item.
 */
@Embeddable
@XmlRootElement(name = "PlannedItemSchemeEntry")
@XmlType(name = "PlannedItemSchemeEntry")
@JsonTypeName(value = "PlannedItemSchemeEntry")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXPlannedItemSchemeEntry implements IPlannedItemSchemeEntry {

    /**
     * Largest number of entries the collection toFullString renders before the rest are replaced
     * by a single "..." marker.
     */
    private static final long CUT_OFF = 31;

    public static String toFullString(final FXPlannedItemSchemeEntry entity) {
        return entity != null ? entity.toFullString() : "null";
    }

    public static String toFullString(final Collection<? extends FXPlannedItemSchemeEntry> entities) {
        if (entities != null) {
            // For 40 entries, 31 strings are kept and "..." is added below; a collection of
            // exactly 31 gets no marker. Null elements render as "null" through the single-entity
            // overload.
            List<String> fullStrings = entities.stream().map(e -> toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());

            if (entities.size() > CUT_OFF) {
                fullStrings.add("...");
            }

            return "[" + String.join(", ", fullStrings) + "]";
        }

        return "null";
    }

    /**
     * Each property is created with this entry as its bean and the field name as its name, so a
     * listener can tell which entry and which field changed. The fields are final and never
     * replaced, so bindings made to them stay attached for the object's lifetime; all values start
     * out null.
     */
    private final SimpleObjectProperty<Date> completionDate = new SimpleObjectProperty<>(this, "completionDate");
    private final SimpleObjectProperty<DateMaskEnum> completionDateMask = new SimpleObjectProperty<>(this, "completionDateMask");
    private final SimpleObjectProperty<RecurrenceUnitType> recurrenceUnit = new SimpleObjectProperty<>(this, "recurrenceUnit");
    /**
     * Goes with recurrenceUnit: the getter Javadoc describes both as undefined for non-recurring
     * entries, but nothing in this class keeps the two in step.
     */
    private final SimpleObjectProperty<Integer> recurrenceValue = new SimpleObjectProperty<>(this, "recurrenceValue");
    private final SimpleObjectProperty<StatusSchemaEntry> status = new SimpleObjectProperty<>(this, "status");
    private final SimpleObjectProperty<Date> actionDate = new SimpleObjectProperty<>(this, "actionDate");
    private final SimpleObjectProperty<DateMaskEnum> actionDateMask = new SimpleObjectProperty<>(this, "actionDateMask");

    /**
     * The date when the logical unit is completed.
     */
    @PastDate(message = "validation.error.futuredate.valid", groups = {
            ViewGroup.class
    })
    @XmlElement
    @Override
    public Date getCompletionDate() {
        // The PastDate constraint applies only when validation runs with the ViewGroup group;
        // other validation runs do not check it.
        return completionDate.getValue();
    }

    public void setCompletionDate(final Date completionDate) {
        this.completionDate.setValue(completionDate);
    }

    public SimpleObjectProperty<Date> completionDateProperty() {
        return this.completionDate;
    }

    /**
     * The mask applied to the completion date, to indicate the quality of this information.
     */
    @XmlElement
    @Override
    public DateMaskEnum getCompletionDateMask() {
        return completionDateMask.getValue();
    }

    public void setCompletionDateMask(final DateMaskEnum completionDateMask) {
        this.completionDateMask.setValue(completionDateMask);
    }

    public SimpleObjectProperty<DateMaskEnum> completionDateMaskProperty() {
        return this.completionDateMask;
    }

    /**
     * The unit of time when this logical unit reoccurs. Not defined to indicate no recurrence.
     */
    @XmlElement
    @Override
    public RecurrenceUnitType getRecurrenceUnit() {
        return recurrenceUnit.getValue();
    }

    public void setRecurrenceUnit(final RecurrenceUnitType recurrenceUnit) {
        this.recurrenceUnit.setValue(recurrenceUnit);
    }

    public SimpleObjectProperty<RecurrenceUnitType> recurrenceUnitProperty() {
        return this.recurrenceUnit;
    }

    /**
     * The number of time units to alter the item status for this repetitive item. Undefined for non-recurring items.
     */
    @XmlElement
    @Override
    public Integer getRecurrenceValue() {
        return recurrenceValue.getValue();
    }

    public void setRecurrenceValue(final Integer recurrenceValue) {
        this.recurrenceValue.setValue(recurrenceValue);
    }

    public SimpleObjectProperty<Integer> recurrenceValueProperty() {
        return this.recurrenceValue;
    }

    /**
     * The health plan item status.
     */
    @NotNull(message = "validation.error.notnull", groups = {
            ViewGroup.class
    })
    @XmlElement
    @Override
    public StatusSchemaEntry getStatus() {
        // The NotNull rule is likewise limited to the ViewGroup group, so an entry with a null
        // status can still be built, mapped and cloned.
        return status.getValue();
    }

    public void setStatus(final StatusSchemaEntry status) {
        this.status.setValue(status);
    }

    public SimpleObjectProperty<StatusSchemaEntry> statusProperty() {
        return this.status;
    }

    /**
     * The date when this health plan item is described.
     */
    @XmlElement
    @Override
    public Date getActionDate() {
        return actionDate.getValue();
    }

    public void setActionDate(final Date actionDate) {
        this.actionDate.setValue(actionDate);
    }

    public SimpleObjectProperty<Date> actionDateProperty() {
        return this.actionDate;
    }

    /**
     * The mask applied on the action date for this health plan item.
     */
    @XmlElement
    @Override
    public DateMaskEnum getActionDateMask() {
        return actionDateMask.getValue();
    }

    public void setActionDateMask(final DateMaskEnum actionDateMask) {
        this.actionDateMask.setValue(actionDateMask);
    }

    public SimpleObjectProperty<DateMaskEnum> actionDateMaskProperty() {
        return this.actionDateMask;
    }

    public void map(final Object from) {
        // Copying from itself is rejected before any setter runs.
        if (from == this) {
            throw new IllegalArgumentException("Cannot map from same object");
        }

        // The source is cast without a type check, so an object of another class fails with
        // ClassCastException before any field is copied. A null source passes the identity check
        // and then fails with NullPointerException here.
        setCompletionDate(((FXPlannedItemSchemeEntry) from).getCompletionDate());
        setCompletionDateMask(((FXPlannedItemSchemeEntry) from).getCompletionDateMask());
        setRecurrenceUnit(((FXPlannedItemSchemeEntry) from).getRecurrenceUnit());
        setRecurrenceValue(((FXPlannedItemSchemeEntry) from).getRecurrenceValue());
        setStatus(((FXPlannedItemSchemeEntry) from).getStatus());
        setActionDate(((FXPlannedItemSchemeEntry) from).getActionDate());
        setActionDateMask(((FXPlannedItemSchemeEntry) from).getActionDateMask());
    }

    @Override
    public FXPlannedItemSchemeEntry clone() {
        FXPlannedItemSchemeEntry clone = new FXPlannedItemSchemeEntry();
        // The clone has its own new property objects, so listeners and bindings on this entry do
        // not carry over; only the values are copied.
        cloneNested(clone);

        return clone;
    }

    protected void cloneNested(final Object clone) {
        FXPlannedItemSchemeEntry typedClone = (FXPlannedItemSchemeEntry) clone;

        // Values are assigned by reference, so the clone and this entry share the same Date
        // instances.
        typedClone.setCompletionDate(getCompletionDate());
        typedClone.setCompletionDateMask(getCompletionDateMask());
        typedClone.setRecurrenceUnit(getRecurrenceUnit());
        typedClone.setRecurrenceValue(getRecurrenceValue());
        typedClone.setStatus(getStatus());
        typedClone.setActionDate(getActionDate());
        typedClone.setActionDateMask(getActionDateMask());
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitPlannedItemSchemeEntry(this);
    }

    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        // The nested walk goes on only when the visitor returns non-null; acceptNestedInternal has
        // nothing to visit here but gives subclasses a place to add their own descent.
        T result = visitor.visitPlannedItemSchemeEntry(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
        // no nested properties
    }

    public void buildLinkIDs() {
        // no links in this entity
    }

    public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        // A null path marks the root of the link-building walk.
        buildLinkIDs(null, linkReplacementTuples);
    }

    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        // no links in this entity
    }

    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        // Starts with an empty list, which comes back unchanged because this entity adds no
        // tuples.
        return buildLinkReplacementTuples(null, new ArrayList<>());
    }

    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
        // no links in this entity
        return linkReplacementTuples;
    }

    public boolean hasChanged(final Object object) {
        // Throws IllegalArgumentException for an object of another runtime class, and
        // NullPointerException for null because getClass is called on it.
        if (!this.getClass().equals(object.getClass())) {
            throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
        }
        boolean changed = false;

        return changed;
    }

    @Override
    public String toString() {
        // Unset properties print as null, and dates print through Date.toString.
        return this.getClass().getSimpleName() + " [completionDate=" + getCompletionDate() + ", completionDateMask=" + getCompletionDateMask()
                + ", recurrenceUnit=" + getRecurrenceUnit() + ", recurrenceValue=" + getRecurrenceValue() + ", status=" + getStatus() + ", actionDate="
                + getActionDate() + ", actionDateMask=" + getActionDateMask() + "]";
    }

    public String toFullString() {
        // Produces the same text as toString; the collection toFullString above calls this for
        // each element.
        return this.getClass().getSimpleName() + " [completionDate=" + getCompletionDate() + ", completionDateMask=" + getCompletionDateMask()
                + ", recurrenceUnit=" + getRecurrenceUnit() + ", recurrenceValue=" + getRecurrenceValue() + ", status=" + getStatus() + ", actionDate="
                + getActionDate() + ", actionDateMask=" + getActionDateMask() + "]";
    }
}
