/*
 * Holds the result of a member data request as JavaFX properties: two observable lists, chronic
 * condition years and care paths, plus four nested single values. Each list keeps a plain backing
 * list that the serialization getters return directly, while the matching SimpleListProperty wraps
 * that list through FXCollections.observableList. The setters replace the backing list and the
 * property value together, so both keep pointing at the same list. clone makes a deep copy by
 * cloning each nested object and each care path, whereas map copies only the chronic condition
 * years. The static toFullString helpers render one response or a capped collection and pass
 * nested objects to their own toFullString.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IMemberDataResponse;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.time.Year;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;

@XmlRootElement(name = "MemberDataResponse")
@XmlType(name = "MemberDataResponse")
@JsonTypeName("MemberDataResponse")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXMemberDataResponse implements IMemberDataResponse {

    /**
     * Same cutoff as the request: at most 31 responses are rendered before "..." is added.
     */
    private static final long CUT_OFF = 31L;

    public static String toFullString(final FXMemberDataResponse entity) {
        return entity != null ? entity.toFullString() : "null";
    }

    /**
     * Example: 35 responses render the first 31 and then "..."; exactly 31 render without the
     * marker; null gives "null".
     */
    public static String toFullString(final Collection<? extends FXMemberDataResponse> entities) {
        if (entities != null) {
            final List<String> fullStrings =
                    entities.stream().map(e -> toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
            if (entities.size() > CUT_OFF) {
                fullStrings.add("...");
            }
            return "[" + String.join(", ", fullStrings) + "]";
        } else {
            return "null";
        }
    }

    /**
     * Backing list shared with the property below. Elements added through
     * getChronicConditionYears() show up in the property's content, but observableList reports
     * only changes made through the wrapper, so property listeners get no change event for them.
     */
    private List<Year> chronicConditionYearsValue = new ArrayList<>();
    private final SimpleListProperty<Year> chronicConditionYears = new SimpleListProperty<>(
            this,
            "chronicConditionYears",
            FXCollections.observableList(chronicConditionYearsValue)
    );
    private final SimpleObjectProperty<FXMemberDataReimbursement> reimbursement = new SimpleObjectProperty<>(this, "reimbursement");
    private final SimpleObjectProperty<FXMemberDataMedicalHouse> medicalHouse = new SimpleObjectProperty<>(this, "medicalHouse");
    private final SimpleObjectProperty<FXMemberDataHospitalisation> hospitalisation = new SimpleObjectProperty<>(this, "hospitalisation");
    private List<FXMemberDataCarePath> carePathsValue = new ArrayList<>();
    private final SimpleListProperty<FXMemberDataCarePath> carePaths = new SimpleListProperty<>(
            this,
            "carePaths",
            FXCollections.observableList(carePathsValue)
    );
    private final SimpleObjectProperty<FXMemberDataReferencePharmacy> referencePharmacy = new SimpleObjectProperty<>(this, "referencePharmacy");

    @Override
    @XmlElement
    public List<Year> getChronicConditionYears() {
        // Returns the backing list itself, not a copy, so map and cloneNested can clear and refill
        // it in place.
        return chronicConditionYearsValue;
    }

    /**
     * Adopts the caller's list without copying it and rewraps it, so the getter and the property
     * both reflect later changes the caller makes to that list.
     */
    public void setChronicConditionYears(final List<Year> chronicConditionYears) {
        this.chronicConditionYearsValue = chronicConditionYears;
        this.chronicConditionYears.setValue(FXCollections.observableList(chronicConditionYears));
    }

    public SimpleListProperty<Year> chronicConditionYearsProperty() {
        return chronicConditionYears;
    }

    /**
     * XML element names match the property names, so nested objects serialize under reimbursement,
     * medicalHouse, hospitalisation, carePaths and referencePharmacy.
     */
    @Override
    @XmlElement(name = "reimbursement")
    public FXMemberDataReimbursement getReimbursement() {
        return reimbursement.getValue();
    }

    public void setReimbursement(final FXMemberDataReimbursement reimbursement) {
        this.reimbursement.setValue(reimbursement);
    }

    public SimpleObjectProperty<FXMemberDataReimbursement> reimbursementProperty() {
        return reimbursement;
    }

    @Override
    @XmlElement(name = "medicalHouse")
    public FXMemberDataMedicalHouse getMedicalHouse() {
        return medicalHouse.getValue();
    }

    public void setMedicalHouse(final FXMemberDataMedicalHouse medicalHouse) {
        this.medicalHouse.setValue(medicalHouse);
    }

    public SimpleObjectProperty<FXMemberDataMedicalHouse> medicalHouseProperty() {
        return medicalHouse;
    }

    @Override
    @XmlElement(name = "hospitalisation")
    public FXMemberDataHospitalisation getHospitalisation() {
        return hospitalisation.getValue();
    }

    public void setHospitalisation(final FXMemberDataHospitalisation hospitalisation) {
        this.hospitalisation.setValue(hospitalisation);
    }

    public SimpleObjectProperty<FXMemberDataHospitalisation> hospitalisationProperty() {
        return hospitalisation;
    }

    @Override
    @XmlElement(name = "carePaths")
    public List<FXMemberDataCarePath> getCarePaths() {
        return carePathsValue;
    }

    /**
     * Like the chronic years setter: the caller's list becomes both the backing list and the
     * property's wrapped content.
     */
    public void setCarePaths(final List<FXMemberDataCarePath> carePaths) {
        this.carePathsValue = carePaths;
        this.carePaths.setValue(FXCollections.observableList(carePaths));
    }

    public SimpleListProperty<FXMemberDataCarePath> carePathsProperty() {
        return carePaths;
    }

    @Override
    @XmlElement(name = "referencePharmacy")
    public FXMemberDataReferencePharmacy getReferencePharmacy() {
        return referencePharmacy.getValue();
    }

    public void setReferencePharmacy(final FXMemberDataReferencePharmacy referencePharmacy) {
        this.referencePharmacy.setValue(referencePharmacy);
    }

    public SimpleObjectProperty<FXMemberDataReferencePharmacy> referencePharmacyProperty() {
        return referencePharmacy;
    }

    /**
     * Passing this throws before the clear, which matters because clearing first would also empty
     * the source. The years are replaced with clear and addAll on the existing backing list, so
     * the same list instance is kept; no other field is touched.
     */
    public void map(final Object from) {
        if (from == this) {
            throw new IllegalArgumentException("Cannot map from same object");
        }
        getChronicConditionYears().clear();
        getChronicConditionYears().addAll(((FXMemberDataResponse) from).getChronicConditionYears());
    }

    @Override
    public FXMemberDataResponse clone() {
        final FXMemberDataResponse clone = new FXMemberDataResponse();
        cloneNested(clone);
        return clone;
    }

    /**
     * Year values are copied element by element into the clone's own list. Year is immutable, so
     * sharing those instances is harmless.
     */
    protected void cloneNested(final Object clone) {
        final FXMemberDataResponse typedClone = (FXMemberDataResponse) clone;
        typedClone.getChronicConditionYears().clear();
        typedClone.getChronicConditionYears().addAll(getChronicConditionYears());
        // Each nested object is cloned only when present; an absent one leaves the clone's value
        // at its default null.
        final FXMemberDataReimbursement reimbursement = getReimbursement();
        if (reimbursement != null) {
            final FXMemberDataReimbursement reimbursementClone = reimbursement.clone();
            typedClone.setReimbursement(reimbursementClone);
        }
        final FXMemberDataMedicalHouse medicalHouse = getMedicalHouse();
        if (medicalHouse != null) {
            final FXMemberDataMedicalHouse medicalHouseClone = medicalHouse.clone();
            typedClone.setMedicalHouse(medicalHouseClone);
        }
        final FXMemberDataHospitalisation hospitalisation = getHospitalisation();
        if (hospitalisation != null) {
            final FXMemberDataHospitalisation hospitalisationClone = hospitalisation.clone();
            typedClone.setHospitalisation(hospitalisationClone);
        }
        // Every care path is cloned into a new list sized to match, then installed through
        // setCarePaths so the clone's backing list and property point at that new list together.
        final List<FXMemberDataCarePath> carePaths = getCarePaths();
        final List<FXMemberDataCarePath> carePathsClone = new ArrayList<>(carePaths.size());
        for (final FXMemberDataCarePath value : carePaths) {
            final FXMemberDataCarePath valueClone = value.clone();
            carePathsClone.add(valueClone);
        }
        typedClone.setCarePaths(carePathsClone);
        final FXMemberDataReferencePharmacy referencePharmacy = getReferencePharmacy();
        if (referencePharmacy != null) {
            final FXMemberDataReferencePharmacy referencePharmacyClone = referencePharmacy.clone();
            typedClone.setReferencePharmacy(referencePharmacyClone);
        }
    }

    @Override
    public <T> T accept(final Visitor<T> visitor) {
        return visitor.visitMemberDataResponse(this);
    }

    /**
     * Visits this response and continues only on a non-null result. acceptNestedInternal is empty
     * here, so nested objects are not visited.
     */
    @Override
    public <T> T acceptNested(final Visitor<T> visitor) {
        final T result = visitor.visitMemberDataResponse(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    protected <T> void acceptNestedInternal(final Visitor<T> visitor) {
    }

    public void buildLinkIDs() {
    }

    /**
     * Delegates with a null path to the protected overload, which does nothing in this class.
     */
    public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        buildLinkIDs(null, linkReplacementTuples);
    }

    protected void buildLinkIDs(
            final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
    }

    /**
     * The protected overload returns its argument unchanged, so the result is always a new empty
     * list.
     */
    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        return buildLinkReplacementTuples(null, new ArrayList<>());
    }

    protected List<LinkReplacementTuple> buildLinkReplacementTuples(
            final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
        return linkReplacementTuples;
    }

    /**
     * Throws when the classes differ, and throws NullPointerException for null. Otherwise it
     * returns false because no field is compared.
     */
    public boolean hasChanged(final Object object) {
        if (!getClass().equals(object.getClass())) {
            throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
        }
        boolean changed = false;
        return changed;
    }

    /**
     * Nested values use their own toString, so an absent one prints as "null".
     */
    @Override
    public String toString() {
        return getClass().getSimpleName() + " ["
                + "chronicConditionYears=" + getChronicConditionYears()
                + ", reimbursement=" + getReimbursement()
                + ", medicalHouse=" + getMedicalHouse()
                + ", hospitalisation=" + getHospitalisation()
                + ", carePaths=" + getCarePaths()
                + ", referencePharmacy=" + getReferencePharmacy()
                + "]";
    }

    /**
     * Each nested value goes through its class's static toFullString, which yields "null" for an
     * absent value; care paths use FXMemberDataCarePath's collection overload.
     */
    public String toFullString() {
        return getClass().getSimpleName() + " ["
                + "chronicConditionYears=" + getChronicConditionYears()
                + ", reimbursement=" + FXMemberDataReimbursement.toFullString(getReimbursement())
                + ", medicalHouse=" + FXMemberDataMedicalHouse.toFullString(getMedicalHouse())
                + ", hospitalisation=" + FXMemberDataHospitalisation.toFullString(getHospitalisation())
                + ", carePaths=" + FXMemberDataCarePath.toFullString(getCarePaths())
                + ", referencePharmacy=" + FXMemberDataReferencePharmacy.toFullString(getReferencePharmacy())
                + "]";
    }
}
