/*
 * Holds a patient record response as JavaFX properties, so UI code can bind to and observe the
 * patient, record items, letter documents, current insurance data, health insurances and
 * addresses, while JAXB and Jackson serialise it through the annotated getters. Each list field is
 * paired with a SimpleListProperty that wraps an observable view of that same list, and each
 * setter replaces both halves together. clone and cloneNested build a deep copy by cloning every
 * nested object. toString and toFullString render the contents, the latter through the nested
 * types' null-safe static helpers. The visitor, link-ID and change-check methods carry no
 * per-field logic in this class.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IPatientRecordResponse;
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

@XmlRootElement(name = "PatientRecordResponse")
@XmlType(name = "PatientRecordResponse")
@JsonTypeName("PatientRecordResponse")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXPatientRecordResponse implements IPatientRecordResponse {

    /**
     * Largest number of entities the collection form of toFullString renders before it appends
     * "...".
     */
    private static final long CUT_OFF = 31L;

    public static String toFullString(final FXPatientRecordResponse entity) {
        return entity != null ? entity.toFullString() : "null";
    }

    /**
     * A null collection gives "null" and an empty one gives "[]". The stream is lazy, so limit
     * stops mapping after 31 entities: with 40 entities only 31 are rendered and "..." becomes the
     * 32nd item, while exactly 31 adds no marker. Null elements render as "null" through the
     * single-entity overload.
     */
    public static String toFullString(final Collection<? extends FXPatientRecordResponse> entities) {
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

    /**
     * The bean and name passed here let listeners tell which object and property fired a change.
     */
    private final SimpleObjectProperty<FXPatient> patient = new SimpleObjectProperty<>(this, "patient");
    /**
     * Plain list returned by getRecordItems; the property below wraps an observable view backed by
     * this same list. Changes made through recordItemsProperty land here, but changes made
     * directly on this list are not reported to property listeners.
     */
    private List<FXRecordItem> recordItemsValue = new ArrayList<>();
    private final SimpleListProperty<FXRecordItem> recordItems = new SimpleListProperty<>(this, "recordItems", FXCollections.observableList(recordItemsValue));
    /**
     * Same list-and-property pairing as recordItems, repeated for letter documents, health
     * insurances and addresses.
     */
    private List<FXLetterDocument> letterDocumentsValue = new ArrayList<>();
    private final SimpleListProperty<FXLetterDocument> letterDocuments = new SimpleListProperty<>(this, "letterDocuments", FXCollections.observableList(letterDocumentsValue));
    private final SimpleObjectProperty<FXInsuranceCurrentData> insuranceCurrentData = new SimpleObjectProperty<>(this, "insuranceCurrentData");
    private List<FXHealthInsurance> healthInsurancesValue = new ArrayList<>();
    private final SimpleListProperty<FXHealthInsurance> healthInsurances = new SimpleListProperty<>(this, "healthInsurances", FXCollections.observableList(healthInsurancesValue));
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

    /**
     * Returns the plain backing list rather than the observable one, and JAXB reads the element
     * from it.
     */
    @Override
    @XmlElement(name = "recordItems")
    public List<FXRecordItem> getRecordItems() {
        return recordItemsValue;
    }

    /**
     * The field now refers to the caller's list, and the property gets a fresh observable view
     * over it. Later edits to the caller's list therefore show in both getRecordItems and the
     * property's value, and listeners on recordItemsProperty see the value replaced.
     */
    public void setRecordItems(final List<FXRecordItem> recordItems) {
         this.recordItemsValue = recordItems;
         this.recordItems.setValue(FXCollections.observableList(recordItems));
    }

    public SimpleListProperty<FXRecordItem> recordItemsProperty() {
        return recordItems;
    }

    @Override
    @XmlElement(name = "letterDocuments")
    public List<FXLetterDocument> getLetterDocuments() {
        return letterDocumentsValue;
    }

    public void setLetterDocuments(final List<FXLetterDocument> letterDocuments) {
         this.letterDocumentsValue = letterDocuments;
         this.letterDocuments.setValue(FXCollections.observableList(letterDocuments));
    }

    public SimpleListProperty<FXLetterDocument> letterDocumentsProperty() {
        return letterDocuments;
    }

    @Override
    @XmlElement(name = "insuranceCurrentData")
    public FXInsuranceCurrentData getInsuranceCurrentData() {
        return insuranceCurrentData.getValue();
    }

    public void setInsuranceCurrentData(final FXInsuranceCurrentData insuranceCurrentData) {
         this.insuranceCurrentData.setValue(insuranceCurrentData);
    }

    public SimpleObjectProperty<FXInsuranceCurrentData> insuranceCurrentDataProperty() {
        return insuranceCurrentData;
    }

    @Override
    @XmlElement(name = "healthInsurances")
    public List<FXHealthInsurance> getHealthInsurances() {
        return healthInsurancesValue;
    }

    public void setHealthInsurances(final List<FXHealthInsurance> healthInsurances) {
         this.healthInsurancesValue = healthInsurances;
         this.healthInsurances.setValue(FXCollections.observableList(healthInsurances));
    }

    public SimpleListProperty<FXHealthInsurance> healthInsurancesProperty() {
        return healthInsurances;
    }

    @Override
    @XmlElement(name = "addresses")
    public List<FXAddress> getAddresses() {
        return addressesValue;
    }

    public void setAddresses(final List<FXAddress> addresses) {
         this.addressesValue = addresses;
         this.addresses.setValue(FXCollections.observableList(addresses));
    }

    public SimpleListProperty<FXAddress> addressesProperty() {
        return addresses;
    }

    /**
     * Only rejects mapping from itself with IllegalArgumentException; any other argument, null
     * included, returns without changing this object.
     */
    public void map(final Object from) {
        if (from == this) {
            throw new IllegalArgumentException("Cannot map from same object");
        }
    }

    @Override
    public FXPatientRecordResponse clone() {
        FXPatientRecordResponse clone = new FXPatientRecordResponse();
        cloneNested(clone);
        return clone;
    }

    /**
     * Takes Object so that callers can pass their own instance; anything that is not an
     * FXPatientRecordResponse fails the cast with ClassCastException. A null patient or insurance
     * data stays null in the copy. Each list is rebuilt as a new ArrayList of element clones and
     * passed to the setter, so the copy shares no list with the original.
     */
    protected void cloneNested(final Object clone) {
        FXPatientRecordResponse typedClone = (FXPatientRecordResponse) clone;
        // cloning complex property patient
        FXPatient patient = getPatient();
        if (patient != null) {
            FXPatient patientClone = patient.clone();
            typedClone.setPatient(patientClone);
        }
        // cloning collection property recordItems
        List<FXRecordItem> recordItems = getRecordItems();
        List<FXRecordItem> recordItemsClone = new ArrayList<>(recordItems.size());
        for (FXRecordItem value : recordItems) {
            FXRecordItem valueClone = value.clone();
            recordItemsClone.add(valueClone);
        }
        typedClone.setRecordItems(recordItemsClone);
        // cloning collection property letterDocuments
        List<FXLetterDocument> letterDocuments = getLetterDocuments();
        List<FXLetterDocument> letterDocumentsClone = new ArrayList<>(letterDocuments.size());
        for (FXLetterDocument value : letterDocuments) {
            FXLetterDocument valueClone = value.clone();
            letterDocumentsClone.add(valueClone);
        }
        typedClone.setLetterDocuments(letterDocumentsClone);
        // cloning complex property insuranceCurrentData
        FXInsuranceCurrentData insuranceCurrentData = getInsuranceCurrentData();
        if (insuranceCurrentData != null) {
            FXInsuranceCurrentData insuranceCurrentDataClone = insuranceCurrentData.clone();
            typedClone.setInsuranceCurrentData(insuranceCurrentDataClone);
        }
        // cloning collection property healthInsurances
        List<FXHealthInsurance> healthInsurances = getHealthInsurances();
        List<FXHealthInsurance> healthInsurancesClone = new ArrayList<>(healthInsurances.size());
        for (FXHealthInsurance value : healthInsurances) {
            FXHealthInsurance valueClone = value.clone();
            healthInsurancesClone.add(valueClone);
        }
        typedClone.setHealthInsurances(healthInsurancesClone);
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
        return visitor.visitPatientRecordResponse(this);
    }

    /**
     * Visits this object first and goes on to nested values only when the visitor returns
     * non-null. A null result therefore stops the walk.
     */
    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        T result = visitor.visitPatientRecordResponse(this);
        if (result != null) {

            acceptNestedInternal(visitor);

        }

        return result;
    }

    /**
     * Protected hook called by acceptNested after a non-null visit; it is empty here, so no nested
     * values are visited.
     */
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {

    }

    public void buildLinkIDs() {
    }

    /**
     * Starts the walk with a null path, which marks this object as the root.
     */
    public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        buildLinkIDs(null, linkReplacementTuples);
    }

    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
    }

    /**
     * Starts with a null path and a new list. The protected overload returns that list unchanged,
     * so for an instance of exactly this class the result is empty.
     */
    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        return buildLinkReplacementTuples(null, new ArrayList<>());
    }

    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
        return linkReplacementTuples;
    }

    /**
     * A null argument throws NullPointerException at getClass, and a different class, subclasses
     * included, throws IllegalArgumentException. For the same class it returns false, because no
     * attributes are compared.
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
        // Relies on each nested object's own toString and prints the lists in full.
        return getClass().getSimpleName()
            + " [patient=" + getPatient()
            + ", recordItems=" + getRecordItems()
            + ", letterDocuments=" + getLetterDocuments()
            + ", insuranceCurrentData=" + getInsuranceCurrentData()
            + ", healthInsurances=" + getHealthInsurances()
            + ", addresses=" + getAddresses() + "]";
    }

    /**
     * Uses the nested types' static helpers, so null values print as "null" instead of throwing.
     */
    public String toFullString() {
        return getClass().getSimpleName()
            + " [patient=" + FXPatient.toFullString(getPatient())
            + ", recordItems=" + FXRecordItem.toFullString(getRecordItems())
            + ", letterDocuments=" + FXLetterDocument.toFullString(getLetterDocuments())
            + ", insuranceCurrentData=" + FXInsuranceCurrentData.toFullString(getInsuranceCurrentData())
            + ", healthInsurances=" + FXHealthInsurance.toFullString(getHealthInsurances())
            + ", addresses=" + FXAddress.toFullString(getAddresses()) + "]";
    }

}
