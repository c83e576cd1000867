/*
 * Holds one medication-monitoring result as a JavaFX-bindable bean that also serializes through
 * JAXB and Jackson: severity, revision date, error flag and message, lists of triggers and
 * warnings, and the monitored drug. Each getter and setter reads or writes a JavaFX property, but
 * the two list getters return the plain ArrayList that sits behind the observable wrapper. clone()
 * builds a new instance and hands it to cloneNested, which deep-copies triggers, warnings and the
 * drug through their own clone methods, while map() copies only the scalar fields. The visitor,
 * link and change-tracking hooks do no work here, and toFullString renders nested objects through
 * the static helpers on their classes.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.common.enums.medical.MedicationMonitoringSeverityType;
import be.seldetor.emr.dto.IMedicationMonitoringResponseEntry;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;

@XmlRootElement(name = "MedicationMonitoringResponseEntry")
@XmlType(name = "MedicationMonitoringResponseEntry")
@XmlSeeAlso({FXMedicationMonitoringAllergy.class, FXMedicationMonitoringBefore.class, FXMedicationMonitoringBeware.class, FXMedicationMonitoringBreastFeeding.class, FXMedicationMonitoringContraIndication.class, FXMedicationMonitoringDopingFlemish.class, FXMedicationMonitoringDopingFrench.class, FXMedicationMonitoringDrivingAbility.class, FXMedicationMonitoringInteraction.class, FXMedicationMonitoringIntolerance.class, FXMedicationMonitoringPregnancy.class})
@JsonSubTypes({@JsonSubTypes.Type(FXMedicationMonitoringAllergy.class), @JsonSubTypes.Type(FXMedicationMonitoringBefore.class), @JsonSubTypes.Type(FXMedicationMonitoringBeware.class), @JsonSubTypes.Type(FXMedicationMonitoringBreastFeeding.class), @JsonSubTypes.Type(FXMedicationMonitoringContraIndication.class), @JsonSubTypes.Type(FXMedicationMonitoringDopingFlemish.class), @JsonSubTypes.Type(FXMedicationMonitoringDopingFrench.class), @JsonSubTypes.Type(FXMedicationMonitoringDrivingAbility.class), @JsonSubTypes.Type(FXMedicationMonitoringInteraction.class), @JsonSubTypes.Type(FXMedicationMonitoringIntolerance.class), @JsonSubTypes.Type(FXMedicationMonitoringPregnancy.class)})
@JsonTypeName("MedicationMonitoringResponseEntry")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXMedicationMonitoringResponseEntry implements IMedicationMonitoringResponseEntry {
    // Largest number of elements that toFullString(Collection) renders before it appends "..."; a
    // collection of 40 shows its first 31 entries and then "...".
    private static final long CUT_OFF = 31L;

    // Lets callers render an absent entry as the text "null" instead of failing.
    public static String toFullString(final FXMedicationMonitoringResponseEntry entity) {
        return entity != null ? entity.toFullString() : "null";
    }

    public static String toFullString(final Collection<? extends FXMedicationMonitoringResponseEntry> entities) {
        if(entities != null) {
            // The stream is lazy, so limit stops after 31 elements have been mapped and the rest
            // are never rendered; a null element becomes "null" through the single-entity
            // overload.
            final List<String> fullStrings = entities.stream().map(e -> toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
            // Compares the full size, not the rendered count, so exactly 31 entries get no marker
            // while 32 do; an empty collection yields "[]".
            if(entities.size() > CUT_OFF) {
                fullStrings.add("...");
            }
            return "[" + String.join(", ", fullStrings) + "]";
        } else {
            return "null";
        }
    }

    // Scalar values live in JavaFX properties owned by this bean, so UI code can observe changes
    // made through the setters.
    private final SimpleObjectProperty<MedicationMonitoringSeverityType> severityType = new SimpleObjectProperty<>(this, "severityType");
    // Plain backing list for the triggers property; getTriggers hands out this list directly, and
    // because an observable wrapper only notifies about changes made through itself, edits on the
    // returned list reach no listeners.
    private List<FXMedicationMonitoringTrigger> triggersValue = new ArrayList<>();
    // Wraps triggersValue without copying, so the property and the field share the same elements.
    private final SimpleListProperty<FXMedicationMonitoringTrigger> triggers = new SimpleListProperty<>(this, "triggers", FXCollections.observableList(triggersValue));
    private List<FXMedicationMonitoringWarning> warningsValue = new ArrayList<>();
    private final SimpleListProperty<FXMedicationMonitoringWarning> warnings = new SimpleListProperty<>(this, "warnings", FXCollections.observableList(warningsValue));
    private final SimpleObjectProperty<Date> revisionDate = new SimpleObjectProperty<>(this, "revisionDate");
    private final SimpleBooleanProperty error = new SimpleBooleanProperty(this, "error");
    // Starts as an empty string, whereas the object properties above start as null.
    private final SimpleStringProperty errorMessage = new SimpleStringProperty(this, "errorMessage", "");
    private final SimpleObjectProperty<FXMedicationMonitoringDrug> monitoredDrug = new SimpleObjectProperty<>(this, "monitoredDrug");

    @Override
    @XmlElement
    public MedicationMonitoringSeverityType getSeverityType() {
        return this.severityType.getValue();
    }

    public void setSeverityType(final MedicationMonitoringSeverityType severityType) {
        this.severityType.setValue(severityType);
    }

    public SimpleObjectProperty<MedicationMonitoringSeverityType> severityTypeProperty() {
        return this.severityType;
    }

    @Override
    @XmlElement
    public Date getRevisionDate() {
        return this.revisionDate.getValue();
    }

    public void setRevisionDate(final Date revisionDate) {
        this.revisionDate.setValue(revisionDate);
    }

    public SimpleObjectProperty<Date> revisionDateProperty() {
        return this.revisionDate;
    }

    @Override
    @XmlElement
    public boolean getError() {
        return this.error.get();
    }

    public void setError(final boolean error) {
        this.error.set(error);
    }

    public SimpleBooleanProperty errorProperty() {
        return this.error;
    }

    @Override
    @XmlElement
    public String getErrorMessage() {
        return this.errorMessage.getValue();
    }

    public void setErrorMessage(final String errorMessage) {
        this.errorMessage.setValue(errorMessage);
    }

    public SimpleStringProperty errorMessageProperty() {
        return this.errorMessage;
    }

    // Returns the raw backing list rather than the property, so JAXB and Jackson see an ordinary
    // list, and changes made through it are not seen by triggersProperty listeners.
    @Override
    @XmlElement(name="triggers")
    public List<FXMedicationMonitoringTrigger> getTriggers() {
        return this.triggersValue;
    }

    // Replaces both the backing field and the property's wrapped list so that getTriggers and
    // triggersProperty keep referring to the same list; the given list is adopted, not copied, so
    // the caller's later changes show up here.
    public void setTriggers(final List<FXMedicationMonitoringTrigger> triggers) {
        this.triggersValue = triggers;
        this.triggers.setValue(FXCollections.observableList(triggers));
    }

    public SimpleListProperty<FXMedicationMonitoringTrigger> triggersProperty() {
        return this.triggers;
    }

    @Override
    @XmlElement(name="warnings")
    public List<FXMedicationMonitoringWarning> getWarnings() {
        return this.warningsValue;
    }

    // Same pairing as setTriggers: the backing field and the property must be swapped together, or
    // the getter and the property would diverge.
    public void setWarnings(final List<FXMedicationMonitoringWarning> warnings) {
        this.warningsValue = warnings;
        this.warnings.setValue(FXCollections.observableList(warnings));
    }

    public SimpleListProperty<FXMedicationMonitoringWarning> warningsProperty() {
        return this.warnings;
    }

    @Override
    @XmlElement(name="monitoredDrug")
    public FXMedicationMonitoringDrug getMonitoredDrug() {
        return this.monitoredDrug.getValue();
    }

    public void setMonitoredDrug(final FXMedicationMonitoringDrug monitoredDrug) {
        this.monitoredDrug.setValue(monitoredDrug);
    }

    public SimpleObjectProperty<FXMedicationMonitoringDrug> monitoredDrugProperty() {
        return this.monitoredDrug;
    }

    // Copies severity, revision date, error flag and error message from another instance;
    // triggers, warnings and monitoredDrug stay untouched. Mapping from itself throws
    // IllegalArgumentException, an object of another type fails the cast with ClassCastException,
    // and null fails with NullPointerException at the first getter.
    public void map(Object from) {
        if(from == this) {
            throw new IllegalArgumentException("Cannot map from same object");
        }

        this.setSeverityType(((FXMedicationMonitoringResponseEntry) from).getSeverityType());
        this.setRevisionDate(((FXMedicationMonitoringResponseEntry) from).getRevisionDate());
        this.setError(((FXMedicationMonitoringResponseEntry) from).getError());
        this.setErrorMessage(((FXMedicationMonitoringResponseEntry) from).getErrorMessage());
    };

    // Creates a fresh instance of this class and lets cloneNested fill it, so the field copying
    // lives in one overridable place.
    @Override
    public FXMedicationMonitoringResponseEntry clone() {
        final FXMedicationMonitoringResponseEntry clone = new FXMedicationMonitoringResponseEntry();
        cloneNested(clone);

        return clone;
    }

    // Takes Object and casts it, so an instance of this class or of a subclass can be filled;
    // scalars are copied by reference, while each trigger, each warning and the drug are cloned,
    // so the copy shares no nested objects with the original.
    protected void cloneNested(final Object clone) {
        final FXMedicationMonitoringResponseEntry typedClone = (FXMedicationMonitoringResponseEntry) clone;

        typedClone.setSeverityType(this.getSeverityType());
        typedClone.setRevisionDate(this.getRevisionDate());
        typedClone.setError(this.getError());
        typedClone.setErrorMessage(this.getErrorMessage());

        final List<FXMedicationMonitoringTrigger> triggers = this.getTriggers();
        // Sized to the source list; a null element in the source would fail at value.clone() with
        // NullPointerException.
        final List<FXMedicationMonitoringTrigger> triggersClone = new ArrayList<>(triggers.size());
        for(final FXMedicationMonitoringTrigger value : triggers) {
            final FXMedicationMonitoringTrigger valueClone = value.clone();
            triggersClone.add(valueClone);
        }
        // Going through the setter installs the new list as both the backing list and the property
        // value of the clone.
        typedClone.setTriggers(triggersClone);

        final List<FXMedicationMonitoringWarning> warnings = this.getWarnings();
        final List<FXMedicationMonitoringWarning> warningsClone = new ArrayList<>(warnings.size());
        for(final FXMedicationMonitoringWarning value : warnings) {
            final FXMedicationMonitoringWarning valueClone = value.clone();
            warningsClone.add(valueClone);
        }
        typedClone.setWarnings(warningsClone);

        final FXMedicationMonitoringDrug monitoredDrug = this.getMonitoredDrug();
        // When there is no drug, the clone's drug stays null, its initial value, instead of
        // failing.
        if(monitoredDrug != null) {
            final FXMedicationMonitoringDrug monitoredDrugClone = monitoredDrug.clone();
            typedClone.setMonitoredDrug(monitoredDrugClone);
        }
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitMedicationMonitoringResponseEntry(this);
    }

    // Visits this entry and descends only when the visitor returns non-null, so a null result lets
    // a visitor cut the walk short; the descent step, acceptNestedInternal, is empty in this
    // class, so triggers, warnings and the drug are not visited here.
    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        T result = visitor.visitMedicationMonitoringResponseEntry(this);
        if(result != null) {
            acceptNestedInternal(visitor);
        }

        return result;
    }

    protected <T> void acceptNestedInternal(Visitor<T> visitor) {}

    // This class has no link work: the overloads do nothing, and buildLinkReplacementTuples
    // returns the list it was given, so the public form yields a new empty list.
    public void buildLinkIDs() {}

    public void buildLinkIDs(Map<String,List<LinkReplacementTuple>> linkReplacementTuples) {
        buildLinkIDs(null, linkReplacementTuples);
    }

    protected void buildLinkIDs(String path, Map<String,List<LinkReplacementTuple>> linkReplacementTuples) {}

    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        return buildLinkReplacementTuples(null, new ArrayList<>());
    }

    protected List<LinkReplacementTuple> buildLinkReplacementTuples(String path, List<LinkReplacementTuple> linkReplacementTuples) {
        return linkReplacementTuples;
    }

    // Throws IllegalArgumentException when the other object has a different runtime class, and
    // NullPointerException when it is null; otherwise it always returns false because no attribute
    // is compared.
    public boolean hasChanged(Object object) {
        if(!this.getClass().equals(object.getClass())) {
            throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
        }

        final boolean changed = false;
        return changed;
    }

    // The short form leaves out errorMessage and prints the nested objects through their own
    // toString, so triggers and warnings appear only in their summary form.
    @Override
    public String toString() {
        return getClass().getSimpleName() + " [" +
            "severityType=" + this.getSeverityType() + ", " +
            "triggers=" + this.getTriggers() + ", " +
            "warnings=" + this.getWarnings() + ", " +
            "revisionDate=" + this.getRevisionDate() + ", " +
            "error=" + this.getError() + ", " +
            "monitoredDrug=" + this.getMonitoredDrug() +
        "]";
    }

    // Adds errorMessage and renders triggers, warnings and the drug through their static
    // toFullString helpers, which cap each list at 31 entries and print "null" for a missing
    // value.
    public String toFullString() {
        return getClass().getSimpleName() + " [" +
            "severityType=" + this.getSeverityType() + ", " +
            "triggers=" + FXMedicationMonitoringTrigger.toFullString(this.getTriggers()) + ", " +
            "warnings=" + FXMedicationMonitoringWarning.toFullString(this.getWarnings()) + ", " +
            "revisionDate=" + this.getRevisionDate() + ", " +
            "error=" + this.getError() + ", " +
            "errorMessage=" + this.getErrorMessage() + ", " +
            "monitoredDrug=" + FXMedicationMonitoringDrug.toFullString(this.getMonitoredDrug()) +
        "]";
    }

}
