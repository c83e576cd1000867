/*
 * Holds seven integer counts and one boolean flag for a physiotherapy approach as JavaFX
 * observable properties, so UI code can bind to them while the same object is serialised through
 * JAXB and Jackson. Each value lives in a property field. The plain getter and setter read and
 * write that property, and the matching xxxProperty accessor hands out the property itself for
 * bindings and listeners. map and cloneNested copy all eight values between instances in the same
 * order, and accept and acceptNested pass the object to a Visitor. toString and toFullString each
 * render every value on one line.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IPhysioApproachDetails;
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

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;

@XmlRootElement(name = "PhysioApproachDetails")
@XmlType(name = "PhysioApproachDetails")
@JsonTypeName(value = "PhysioApproachDetails")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
@SuppressWarnings("all")
public class FXPhysioApproachDetails implements IPhysioApproachDetails {
    // Maximum number of entries rendered by toFullString for a collection
    private final static long CUT_OFF = 64/2-1;

    /**
     * Used per element by the collection overload, so a null entity yields the text "null" instead
     * of an exception.
     */
    public static String toFullString(final FXPhysioApproachDetails entity) {
        return entity != null ? entity.toFullString() : "null";
    }

    /**
     * Generates a custom toString.
     */
    public static String toFullString(final Collection<? extends FXPhysioApproachDetails> entities) {
        // A null collection gives "null" and an empty one gives "[]". Null elements inside the
        // collection each render as "null" through the single-entity overload.
        if (entities != null) {
            // The stream maps lazily, so limit stops after 31 elements and the rest are never
            // rendered. For 40 entities the list holds 31 strings.
            List<String> fullStrings = entities.stream()
                .map(e -> toFullString(e))
                .limit(CUT_OFF)
                .collect(Collectors.toList());

            // Indicate the collection was cut off
            if (entities.size() > CUT_OFF) {
                // Appended only when size exceeds 31. A collection of exactly 31 shows every entry
                // with no marker, while one of 40 shows 31 entries and then "...".
                fullStrings.add("...");
            }

            return "[" + String.join(", ", fullStrings) + "]";
        } else {
            return "null";
        }
    }

    /**
     * Attribute: maxTreatments
     */
    private final SimpleIntegerProperty maxTreatments = new SimpleIntegerProperty(this, "maxTreatments");

    /**
     * Every property field is created with this object as its bean and its attribute name, and an
     * integer property starts at 0 until a setter or binding changes it. JAXB writes the value
     * through this getter as element maxTreatments.
     */
    @XmlElement()
    @Override
    public int getMaxTreatments() {
        return maxTreatments.get();
    }

    public void setMaxTreatments(final int maxTreatments) {
        // Goes through the property, so listeners and UI controls attached via
        // maxTreatmentsProperty see the new value, and setting the value it already holds fires no
        // change. If the property has been bound with bind, this setter throws a RuntimeException,
        // and the same holds for every setter below.
        this.maxTreatments.set(maxTreatments);
    }

    /**
     * Returns the live property rather than a snapshot, so callers can bind to it or attach
     * listeners. Every attribute below follows this same accessor pattern.
     */
    public SimpleIntegerProperty maxTreatmentsProperty() {
        return maxTreatments;
    }

    /**
     * Attribute: currentTreatments
     */
    private final SimpleIntegerProperty currentTreatments = new SimpleIntegerProperty(this, "currentTreatments");

    @XmlElement()
    @Override
    public int getCurrentTreatments() {
        return currentTreatments.get();
    }

    public void setCurrentTreatments(final int currentTreatments) {
        this.currentTreatments.set(currentTreatments);
    }

    public SimpleIntegerProperty currentTreatmentsProperty() {
        return currentTreatments;
    }

    /**
     * Attribute: numberOfPrescriptions
     */
    private final SimpleIntegerProperty numberOfPrescriptions = new SimpleIntegerProperty(this, "numberOfPrescriptions");

    @XmlElement()
    @Override
    public int getNumberOfPrescriptions() {
        return numberOfPrescriptions.get();
    }

    public void setNumberOfPrescriptions(final int numberOfPrescriptions) {
        this.numberOfPrescriptions.set(numberOfPrescriptions);
    }

    public SimpleIntegerProperty numberOfPrescriptionsProperty() {
        return numberOfPrescriptions;
    }

    /**
     * Attribute: treatmentsWarning
     */
    private final SimpleBooleanProperty treatmentsWarning = new SimpleBooleanProperty(this, "treatmentsWarning");

    @XmlElement()
    @Override
    public boolean getTreatmentsWarning() {
        // Unlike the integer attributes, this flag starts as false.
        return treatmentsWarning.get();
    }

    public void setTreatmentsWarning(final boolean treatmentsWarning) {
        this.treatmentsWarning.set(treatmentsWarning);
    }

    public SimpleBooleanProperty treatmentsWarningProperty() {
        return treatmentsWarning;
    }

    /**
     * Attribute: currentTreatmentsOnActivePrescription
     */
    private final SimpleIntegerProperty currentTreatmentsOnActivePrescription = new SimpleIntegerProperty(this, "currentTreatmentsOnActivePrescription");

    @XmlElement()
    @Override
    public int getCurrentTreatmentsOnActivePrescription() {
        return currentTreatmentsOnActivePrescription.get();
    }

    public void setCurrentTreatmentsOnActivePrescription(final int currentTreatmentsOnActivePrescription) {
        this.currentTreatmentsOnActivePrescription.set(currentTreatmentsOnActivePrescription);
    }

    public SimpleIntegerProperty currentTreatmentsOnActivePrescriptionProperty() {
        return currentTreatmentsOnActivePrescription;
    }

    /**
     * Attribute: maxTreatmentsOnActivePrescription
     */
    private final SimpleIntegerProperty maxTreatmentsOnActivePrescription = new SimpleIntegerProperty(this, "maxTreatmentsOnActivePrescription");

    @XmlElement()
    @Override
    public int getMaxTreatmentsOnActivePrescription() {
        return maxTreatmentsOnActivePrescription.get();
    }

    public void setMaxTreatmentsOnActivePrescription(final int maxTreatmentsOnActivePrescription) {
        this.maxTreatmentsOnActivePrescription.set(maxTreatmentsOnActivePrescription);
    }

    public SimpleIntegerProperty maxTreatmentsOnActivePrescriptionProperty() {
        return maxTreatmentsOnActivePrescription;
    }

    /**
     * Attribute: sessionsWithoutAgreement
     */
    private final SimpleIntegerProperty sessionsWithoutAgreement = new SimpleIntegerProperty(this, "sessionsWithoutAgreement");

    @XmlElement()
    @Override
    public int getSessionsWithoutAgreement() {
        return sessionsWithoutAgreement.get();
    }

    public void setSessionsWithoutAgreement(final int sessionsWithoutAgreement) {
        this.sessionsWithoutAgreement.set(sessionsWithoutAgreement);
    }

    public SimpleIntegerProperty sessionsWithoutAgreementProperty() {
        return sessionsWithoutAgreement;
    }

    /**
     * Attribute: sessionsWithoutPrescription
     */
    private final SimpleIntegerProperty sessionsWithoutPrescription = new SimpleIntegerProperty(this, "sessionsWithoutPrescription");

    @XmlElement()
    @Override
    public int getSessionsWithoutPrescription() {
        return sessionsWithoutPrescription.get();
    }

    public void setSessionsWithoutPrescription(final int sessionsWithoutPrescription) {
        this.sessionsWithoutPrescription.set(sessionsWithoutPrescription);
    }

    public SimpleIntegerProperty sessionsWithoutPrescriptionProperty() {
        return sessionsWithoutPrescription;
    }

    /**
     * Overwrites all eight values of this object with those of from, one setter per attribute, so
     * each property whose value actually differs fires its change. from must be an
     * FXPhysioApproachDetails: any other type fails with ClassCastException at the first cast, and
     * null fails with NullPointerException at the first getter.
     */
    public void map(final Object from) {
        // Passing this object itself is rejected before anything is copied.
        if (from == this) {
            throw new IllegalArgumentException("Cannot map from same object");
        }

        this.setMaxTreatments(((FXPhysioApproachDetails)from).getMaxTreatments());

        this.setCurrentTreatments(((FXPhysioApproachDetails)from).getCurrentTreatments());

        this.setNumberOfPrescriptions(((FXPhysioApproachDetails)from).getNumberOfPrescriptions());

        this.setTreatmentsWarning(((FXPhysioApproachDetails)from).getTreatmentsWarning());

        this.setCurrentTreatmentsOnActivePrescription(((FXPhysioApproachDetails)from).getCurrentTreatmentsOnActivePrescription());

        this.setMaxTreatmentsOnActivePrescription(((FXPhysioApproachDetails)from).getMaxTreatmentsOnActivePrescription());

        this.setSessionsWithoutAgreement(((FXPhysioApproachDetails)from).getSessionsWithoutAgreement());

        this.setSessionsWithoutPrescription(((FXPhysioApproachDetails)from).getSessionsWithoutPrescription());
    }

    /**
     * Builds a fresh instance and lets cloneNested fill it. Every value is a primitive, so the
     * copy's properties are independent and carry none of the original's listeners or bindings.
     */
    @Override
    public FXPhysioApproachDetails clone() {
        final FXPhysioApproachDetails clone = new FXPhysioApproachDetails();
        cloneNested(clone);
        return clone;
    }

    /**
     * Copies the same eight values as map, but from this object into the argument. The argument
     * must be an FXPhysioApproachDetails or the cast throws ClassCastException.
     */
    protected void cloneNested(final Object clone) {
        final FXPhysioApproachDetails typedClone = (FXPhysioApproachDetails)clone;
        typedClone.setMaxTreatments(this.getMaxTreatments());

        typedClone.setCurrentTreatments(this.getCurrentTreatments());

        typedClone.setNumberOfPrescriptions(this.getNumberOfPrescriptions());

        typedClone.setTreatmentsWarning(this.getTreatmentsWarning());

        typedClone.setCurrentTreatmentsOnActivePrescription(this.getCurrentTreatmentsOnActivePrescription());

        typedClone.setMaxTreatmentsOnActivePrescription(this.getMaxTreatmentsOnActivePrescription());

        typedClone.setSessionsWithoutAgreement(this.getSessionsWithoutAgreement());

        typedClone.setSessionsWithoutPrescription(this.getSessionsWithoutPrescription());
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        // Double dispatch: the visitor's visitPhysioApproachDetails receives this object, and its
        // return value is passed straight back.
        return visitor.visitPhysioApproachDetails(this);
    }

    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        final T result = visitor.visitPhysioApproachDetails(this);
        // A null result from the visitor stops the walk, and only a non-null result reaches
        // acceptNestedInternal, whose body is empty in this class.
        if(result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
    }

    public void buildLinkIDs() {
        
    }

    public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        // Starts the link walk with a null path.
        buildLinkIDs(null, linkReplacementTuples);
    }

    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        
    }

    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        // Starts with a null path and a new empty list. The protected overload returns that same
        // list untouched, so callers get an empty list here.
        return buildLinkReplacementTuples(null, new ArrayList<LinkReplacementTuple>());
    }

    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
        return linkReplacementTuples;
    }

    public boolean hasChanged(final Object object) {
        // object must have exactly the same runtime class, so a subclass instance is rejected with
        // IllegalArgumentException. A null argument fails with NullPointerException at getClass.
        if (!this.getClass().equals(object.getClass())) {
            throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
        }

        boolean changed = false;

        return changed;
    }

    @Override
    public String toString() {
        // Lists all eight values by name in declaration order, prefixed with the runtime class's
        // simple name. toFullString below produces identical text because this class holds no
        // nested objects.
        return this.getClass().getSimpleName() + " [maxTreatments=" + this.getMaxTreatments() + ", currentTreatments=" + this.getCurrentTreatments() + ", numberOfPrescriptions=" + this.getNumberOfPrescriptions() + ", treatmentsWarning=" + this.getTreatmentsWarning() + ", currentTreatmentsOnActivePrescription=" + this.getCurrentTreatmentsOnActivePrescription() + ", maxTreatmentsOnActivePrescription=" + this.getMaxTreatmentsOnActivePrescription() + ", sessionsWithoutAgreement=" + this.getSessionsWithoutAgreement() + ", sessionsWithoutPrescription=" + this.getSessionsWithoutPrescription() + "]";
    }

    public String toFullString() {
        return this.getClass().getSimpleName() + " [maxTreatments=" + this.getMaxTreatments() + ", currentTreatments=" + this.getCurrentTreatments() + ", numberOfPrescriptions=" + this.getNumberOfPrescriptions() + ", treatmentsWarning=" + this.getTreatmentsWarning() + ", currentTreatmentsOnActivePrescription=" + this.getCurrentTreatmentsOnActivePrescription() + ", maxTreatmentsOnActivePrescription=" + this.getMaxTreatmentsOnActivePrescription() + ", sessionsWithoutAgreement=" + this.getSessionsWithoutAgreement() + ", sessionsWithoutPrescription=" + this.getSessionsWithoutPrescription() + "]";
    }
}
