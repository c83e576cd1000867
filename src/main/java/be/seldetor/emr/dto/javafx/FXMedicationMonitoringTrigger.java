/*
 * Holds one trigger of a medication-monitoring result (code, description, group and interaction
 * qualifier) as JavaFX properties, exposed through bean getters and setters for JAXB and Jackson.
 * It has no nested objects, so map and cloneNested copy the same four values, and the visitor,
 * link and change hooks have nothing to walk. The static toFullString helpers let the owning
 * response entry render its trigger list, capped at 31 entries.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.common.enums.medical.InteractionQualifierType;
import be.seldetor.emr.dto.IMedicationMonitoringTrigger;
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

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

@XmlRootElement(name = "MedicationMonitoringTrigger")
@XmlType(name = "MedicationMonitoringTrigger")
@JsonTypeName("MedicationMonitoringTrigger")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXMedicationMonitoringTrigger implements IMedicationMonitoringTrigger {
    /**
     * Rendering cap for toFullString(Collection): 35 triggers print as 31 full strings followed by
     * "...".
     */
    private static final long CUT_OFF = 31L;

    public static String toFullString(final FXMedicationMonitoringTrigger entity) {
        return entity != null ? entity.toFullString() : "null";
    }

    public static String toFullString(final Collection<? extends FXMedicationMonitoringTrigger> entities) {
        if(entities != null) {
            // limit applies lazily, so triggers past the cap are never converted to strings; a
            // null trigger prints as "null".
            final List<String> fullStrings = entities.stream().map(e -> toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
            if(entities.size() > CUT_OFF) {
                fullStrings.add("...");
            }
            return "[" + String.join(", ", fullStrings) + "]";
        } else {
            return "null";
        }
    }

    /**
     * The string properties start as "" rather than null, while qualifierType starts as null.
     */
    private final SimpleStringProperty code = new SimpleStringProperty(this, "code", "");
    private final SimpleStringProperty description = new SimpleStringProperty(this, "description", "");
    private final SimpleStringProperty group = new SimpleStringProperty(this, "group", "");
    private final SimpleObjectProperty<InteractionQualifierType> qualifierType = new SimpleObjectProperty<>(this, "qualifierType");

    @Override
    @XmlElement
    public String getCode() {
        return this.code.getValue();
    }

    public void setCode(final String code) {
        this.code.setValue(code);
    }

    public SimpleStringProperty codeProperty() {
        return this.code;
    }

    @Override
    @XmlElement
    public String getDescription() {
        return this.description.getValue();
    }

    public void setDescription(final String description) {
        this.description.setValue(description);
    }

    public SimpleStringProperty descriptionProperty() {
        return this.description;
    }

    @Override
    @XmlElement
    public String getGroup() {
        return this.group.getValue();
    }

    public void setGroup(final String group) {
        this.group.setValue(group);
    }

    public SimpleStringProperty groupProperty() {
        return this.group;
    }

    @Override
    @XmlElement
    public InteractionQualifierType getQualifierType() {
        return this.qualifierType.getValue();
    }

    public void setQualifierType(final InteractionQualifierType qualifierType) {
        this.qualifierType.setValue(qualifierType);
    }

    public SimpleObjectProperty<InteractionQualifierType> qualifierTypeProperty() {
        return this.qualifierType;
    }

    /**
     * Copies all four values from another trigger; passing this throws IllegalArgumentException,
     * an object of another type fails the cast with ClassCastException, and null fails at the
     * first getter with NullPointerException.
     */
    public void map(Object from) {
        if(from == this) {
            throw new IllegalArgumentException("Cannot map from same object");
        }

        this.setCode(((FXMedicationMonitoringTrigger) from).getCode());
        this.setDescription(((FXMedicationMonitoringTrigger) from).getDescription());
        this.setGroup(((FXMedicationMonitoringTrigger) from).getGroup());
        this.setQualifierType(((FXMedicationMonitoringTrigger) from).getQualifierType());
    };

    @Override
    public FXMedicationMonitoringTrigger clone() {
        final FXMedicationMonitoringTrigger clone = new FXMedicationMonitoringTrigger();
        cloneNested(clone);

        return clone;
    }

    /**
     * All four values are strings or an enum constant, so copying the references is enough for an
     * independent copy; the cast accepts this class or any subclass.
     */
    protected void cloneNested(final Object clone) {
        final FXMedicationMonitoringTrigger typedClone = (FXMedicationMonitoringTrigger) clone;

        typedClone.setCode(this.getCode());
        typedClone.setDescription(this.getDescription());
        typedClone.setGroup(this.getGroup());
        typedClone.setQualifierType(this.getQualifierType());
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitMedicationMonitoringTrigger(this);
    }

    /**
     * Visits this trigger and calls acceptNestedInternal only on a non-null result; that step is
     * empty here, so the walk ends at the trigger.
     */
    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        T result = visitor.visitMedicationMonitoringTrigger(this);
        if(result != null) {
            acceptNestedInternal(visitor);
        }

        return result;
    }

    protected <T> void acceptNestedInternal(Visitor<T> visitor) {}

    public void buildLinkIDs() {}

    public void buildLinkIDs(Map<String,List<LinkReplacementTuple>> linkReplacementTuples) {
        buildLinkIDs(null, linkReplacementTuples);
    }

    protected void buildLinkIDs(String path, Map<String,List<LinkReplacementTuple>> linkReplacementTuples) {}

    /**
     * There are no links to collect, so a new empty list is returned.
     */
    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        return buildLinkReplacementTuples(null, new ArrayList<>());
    }

    protected List<LinkReplacementTuple> buildLinkReplacementTuples(String path, List<LinkReplacementTuple> linkReplacementTuples) {
        return linkReplacementTuples;
    }

    /**
     * A different runtime class raises IllegalArgumentException and a null argument raises
     * NullPointerException; otherwise the result is always false because no field is compared.
     */
    public boolean hasChanged(Object object) {
        if(!this.getClass().equals(object.getClass())) {
            throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
        }

        final boolean changed = false;
        return changed;
    }

    /**
     * Prints only qualifierType; code, description and group appear only in toFullString.
     */
    @Override
    public String toString() {
        return getClass().getSimpleName() + " [" +
            "qualifierType=" + this.getQualifierType() +
        "]";
    }

    public String toFullString() {
        return getClass().getSimpleName() + " [" +
            "code=" + this.getCode() + ", " +
            "description=" + this.getDescription() + ", " +
            "group=" + this.getGroup() + ", " +
            "qualifierType=" + this.getQualifierType() +
        "]";
    }

}
