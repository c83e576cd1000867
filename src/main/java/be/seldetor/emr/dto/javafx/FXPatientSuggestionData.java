/*
 * Holds patient suggestion data, meaning a patient and that patient's addresses, as JavaFX
 * properties that UI code can bind to, and serialises it through JAXB and Jackson using the
 * annotated getters. The address list is kept both as a plain list and as a SimpleListProperty
 * that wraps an observable view of that same list, and setAddresses replaces both together. clone
 * and cloneNested make a deep copy by cloning the patient and every address. The visitor, link-ID
 * and change-check methods carry no per-field logic in this class.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IPatientSuggestionData;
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

@XmlRootElement(name = "PatientSuggestionData")
@XmlType(name = "PatientSuggestionData")
@JsonTypeName("PatientSuggestionData")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXPatientSuggestionData implements IPatientSuggestionData {

    /**
     * Largest number of entities rendered by the collection toFullString before "..." is appended.
     */
    private static final long CUT_OFF = 31L;

    public static String toFullString(final FXPatientSuggestionData entity) {
        return entity != null ? entity.toFullString() : "null";
    }

    /**
     * A null collection gives "null" and an empty one gives "[]". Because limit runs on a lazy
     * stream, 35 entities produce 31 rendered strings plus "...", while 31 produce no marker.
     */
    public static String toFullString(final Collection<? extends FXPatientSuggestionData> entities) {
        if (entities != null) {
            List<String> fullStrings = entities.stream()
                .map(e -> toFullString(e))
                .limit(CUT_OFF)
                .collect(Collectors.toList());
            if (entities.size() > CUT_OFF) {
                fullStrings.add("...");
            }

            return "[" + String.join(", ", fullStrings) + "]";
        }
        return "null";
    }

    private final SimpleObjectProperty<FXPatient> patient = new SimpleObjectProperty<>(this, "patient");
    /**
     * Plain list returned by getAddresses. The property's observable view writes through to it,
     * but direct edits to this list raise no property events.
     */
    private List<FXAddress> addressesValue = new ArrayList<>();
    private final SimpleListProperty<FXAddress> addresses = new SimpleListProperty<>(this, "addresses", FXCollections.observableList(addressesValue));

    @Override
    @XmlElement(name = "patient")
    public FXPatient getPatient() {
        return patient.getValue();
    }

    public void setPatient(final FXPatient patient) {
         this.patient.setValue(patient);
    }

    public SimpleObjectProperty<FXPatient> patientProperty() {
        return patient;
    }

    @Override
    @XmlElement(name = "addresses")
    public List<FXAddress> getAddresses() {
        return addressesValue;
    }

    /**
     * Points the field at the caller's list and gives the property a new observable view over it,
     * so both stay on the same data and listeners see the value replaced.
     */
    public void setAddresses(final List<FXAddress> addresses) {
         this.addressesValue = addresses;
         this.addresses.setValue(FXCollections.observableList(addresses));
    }

    public SimpleListProperty<FXAddress> addressesProperty() {
        return addresses;
    }

    /**
     * Rejects only self-mapping; any other argument, null included, leaves this object unchanged.
     */
    public void map(final Object from) {
        if (from == this) {
            throw new IllegalArgumentException("Cannot map from same object");
        }
    }

    @Override
    public FXPatientSuggestionData clone() {
        FXPatientSuggestionData clone = new FXPatientSuggestionData();
        cloneNested(clone);
        return clone;
    }

    /**
     * The cast throws ClassCastException for other types. A null patient stays null, and the
     * addresses become a new list of cloned elements, so the copy shares no list with the
     * original.
     */
    protected void cloneNested(final Object clone) {
        FXPatientSuggestionData typedClone = (FXPatientSuggestionData) clone;
        // cloning complex property patient
        FXPatient patient = getPatient();
        if (patient != null) {
            FXPatient patientClone = patient.clone();
            typedClone.setPatient(patientClone);
        }
        // cloning collection property addresses
        List<FXAddress> addresses = getAddresses();
        List<FXAddress> addressesClone = new ArrayList<>(addresses.size());
        for (FXAddress value : addresses) {
            FXAddress valueClone = value.clone();
            addressesClone.add(valueClone);
        }
        typedClone.setAddresses(addressesClone);

    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitPatientSuggestionData(this);
    }

    /**
     * Goes on to the empty acceptNestedInternal hook only when the visitor returns non-null.
     */
    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        T result = visitor.visitPatientSuggestionData(this);
        if (result != null) {

            acceptNestedInternal(visitor);

        }

        return result;
    }

    protected <T> void acceptNestedInternal(Visitor<T> visitor) {

    }

    public void buildLinkIDs() {
    }

    public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        buildLinkIDs(null, linkReplacementTuples);
    }

    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
    }

    /**
     * Starts with a null root path and a fresh list. The overload returns that list untouched, so
     * the result is empty for this class.
     */
    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        return buildLinkReplacementTuples(null, new ArrayList<>());
    }

    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
        return linkReplacementTuples;
    }

    /**
     * Null throws NullPointerException, and a different class throws IllegalArgumentException. For
     * the same class it returns false without comparing fields.
     */
    public boolean hasChanged(final Object object) {
        if (!getClass().equals(object.getClass())) {
            throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
        }
        boolean changed = false;
        return changed;
    }
    
    @Override
    public String toString() {
        return getClass().getSimpleName()
            + " [patient=" + getPatient()
            + ", addresses=" + getAddresses() + "]";
    }

    /**
     * Delegates to the nested types' null-safe static helpers instead of their toString.
     */
    public String toFullString() {
        return getClass().getSimpleName()
            + " [patient=" + FXPatient.toFullString(getPatient())
            + ", addresses=" + FXAddress.toFullString(getAddresses()) + "]";
    }

}
