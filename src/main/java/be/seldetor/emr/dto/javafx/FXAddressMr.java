/*
 * Holds one postal address as JavaFX string properties, so UI controls can bind to each part. The
 * same values are exposed through plain getters that JAXB, Jackson (type name "AddressMr" under
 * "@type") and JPA read when the address is serialized or embedded in an owning entity. Values
 * move between instances through map, which copies nine parts, or through clone and cloneNested,
 * which also copy countryDescription. The visitor, link-ID and change-check methods follow the
 * entity classes, but an address has no nested objects or links, so here they return their input
 * or call empty hooks that subclasses can fill.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IAddressMr;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Embeddable;
import jakarta.persistence.Transient;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleStringProperty;

/**
 * Class for encapsulating an address.
 */
@Embeddable
@XmlRootElement(name = "AddressMr")
@XmlType(name = "AddressMr")
@JsonTypeName("AddressMr")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXAddressMr implements IAddressMr {

    /**
     * Upper bound on how many addresses the collection overload prints. It is a long because
     * Stream.limit takes a long, and the int size of the collection widens to long for the
     * comparison below.
     */
    private static final long CUT_OFF = 31;

    /**
     * Null-tolerant entry point: a null address prints as the text "null" instead of throwing, and
     * the collection overload calls it for each element.
     */
    public static String toFullString(final FXAddressMr entity) {
        return entity != null ? entity.toFullString() : "null";
    }

    /**
     * Prints at most CUT_OFF addresses in full inside square brackets. A list of 40 addresses
     * yields the first 31 full strings followed by "...", while a list of exactly 31 yields all 31
     * with no marker. A null collection gives "null" and an empty one gives "[]".
     */
    public static String toFullString(final Collection<? extends FXAddressMr> entities) {
        if (entities != null) {
            // The lambda argument is typed as FXAddressMr, so the call resolves to the static
            // single-address overload rather than the no-argument instance method, which is what
            // lets null elements print as "null". limit keeps the first elements in the stream's
            // encounter order.
            List<String> fullStrings = entities.stream().map(e -> toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
            // The marker depends on the collection's own size, so it appears exactly when limit
            // dropped elements.
            if (entities.size() > CUT_OFF) {
                fullStrings.add("...");
            }
            return new StringBuilder().append("[").append(String.join(", ", fullStrings)).append("]").toString();
        } else {
            return "null";
        }
    }

    /**
     * Street name of the address.
     */
    private final SimpleStringProperty streetName = new SimpleStringProperty(this, "streetName", null);
    /**
     * House number on the street.
     */
    private final SimpleStringProperty houseNumber = new SimpleStringProperty(this, "houseNumber", null);
    /**
     * Post box number of the address.
     */
    private final SimpleStringProperty postBox = new SimpleStringProperty(this, "postBox", null);
    /**
     * Post code of the address.
     */
    private final SimpleStringProperty postalCode = new SimpleStringProperty(this, "postalCode", null);
    /**
     * City of the address.
     */
    private final SimpleStringProperty city = new SimpleStringProperty(this, "city", null);
    /**
     * Room number in the building.
     */
    private final SimpleStringProperty roomNumber = new SimpleStringProperty(this, "roomNumber", null);
    /**
     * Country of the address.
     */
    private final SimpleStringProperty country = new SimpleStringProperty(this, "country", null);
    /**
     * Description of the country (transient, not serialized).
     */
    private final SimpleStringProperty countryDescription = new SimpleStringProperty(this, "countryDescription", "");
    /**
     * District of the address.
     */
    private final SimpleStringProperty district = new SimpleStringProperty(this, "district", null);
    /**
     * State of the address.
     */
    private final SimpleStringProperty state = new SimpleStringProperty(this, "state", null);

    /**
     * Returns the streetName of this AddressMr.
     *
     * @return The streetName.
     */
    @Override
    @XmlElement
    public String getStreetName() {
        // Each getter reads the current value of its backing property. Every part except
        // countryDescription starts as null, so a freshly constructed address reports null for
        // each part until set. The @XmlElement on the getter is what puts the part into the XML
        // form.
        return streetName.getValue();
    }
    
    /**
     * Sets the streetName of this AddressMr to the provided streetName.
     *
     * @param streetName The streetName.
     */
    public void setStreetName(final String streetName) {
        // Setting through the property notifies JavaFX listeners and bindings attached via
        // streetNameProperty when the value changes, so bound UI fields update without further
        // calls.
        this.streetName.setValue(streetName);
    }
    
    /**
     * Returns the SimpleStringProperty reference of the streetName of this AddressMr.
     *
     * @return The streetName property.
     */
    public SimpleStringProperty streetNameProperty() {
        // Returns the live property object itself, so binding to it or setting it changes this
        // address exactly as the setter does.
        return streetName;
    }
    
    /**
     * Returns the houseNumber of this AddressMr.
     *
     * @return The houseNumber.
     */
    @Override
    @XmlElement
    public String getHouseNumber() {
        return houseNumber.getValue();
    }
    
    /**
     * Sets the houseNumber of this AddressMr to the provided houseNumber.
     *
     * @param houseNumber The houseNumber.
     */
    public void setHouseNumber(final String houseNumber) {
        this.houseNumber.setValue(houseNumber);
    }
    
    /**
     * Returns the SimpleStringProperty reference of the houseNumber of this AddressMr.
     *
     * @return The houseNumber property.
     */
    public SimpleStringProperty houseNumberProperty() {
        return houseNumber;
    }
    
    /**
     * Returns the postBox of this AddressMr.
     *
     * @return The postBox.
     */
    @Override
    @XmlElement
    public String getPostBox() {
        return postBox.getValue();
    }
    
    /**
     * Sets the postBox of this AddressMr to the provided postBox.
     *
     * @param postBox The postBox.
     */
    public void setPostBox(final String postBox) {
        this.postBox.setValue(postBox);
    }
    
    /**
     * Returns the SimpleStringProperty reference of the postBox of this AddressMr.
     *
     * @return The postBox property.
     */
    public SimpleStringProperty postBoxProperty() {
        return postBox;
    }
    
    /**
     * Returns the postalCode of this AddressMr.
     *
     * @return The postalCode.
     */
    @Override
    @XmlElement
    public String getPostalCode() {
        return postalCode.getValue();
    }
    
    /**
     * Sets the postalCode of this AddressMr to the provided postalCode.
     *
     * @param postalCode The postalCode.
     */
    public void setPostalCode(final String postalCode) {
        this.postalCode.setValue(postalCode);
    }
    
    /**
     * Returns the SimpleStringProperty reference of the postalCode of this AddressMr.
     *
     * @return The postalCode property.
     */
    public SimpleStringProperty postalCodeProperty() {
        return postalCode;
    }
    
    /**
     * Returns the city of this AddressMr.
     *
     * @return The city.
     */
    @Override
    @XmlElement
    public String getCity() {
        return city.getValue();
    }
    
    /**
     * Sets the city of this AddressMr to the provided city.
     *
     * @param city The city.
     */
    public void setCity(final String city) {
        this.city.setValue(city);
    }
    
    /**
     * Returns the SimpleStringProperty reference of the city of this AddressMr.
     *
     * @return The city property.
     */
    public SimpleStringProperty cityProperty() {
        return city;
    }
    
    /**
     * Returns the roomNumber of this AddressMr.
     *
     * @return The roomNumber.
     */
    @Override
    @XmlElement
    public String getRoomNumber() {
        return roomNumber.getValue();
    }
    
    /**
     * Sets the roomNumber of this AddressMr to the provided roomNumber.
     *
     * @param roomNumber The roomNumber.
     */
    public void setRoomNumber(final String roomNumber) {
        this.roomNumber.setValue(roomNumber);
    }
    
    /**
     * Returns the SimpleStringProperty reference of the roomNumber of this AddressMr.
     *
     * @return The roomNumber property.
     */
    public SimpleStringProperty roomNumberProperty() {
        return roomNumber;
    }
    
    /**
     * Returns the country of this AddressMr.
     *
     * @return The country.
     */
    @Override
    @XmlElement
    public String getCountry() {
        return country.getValue();
    }
    
    /**
     * Sets the country of this AddressMr to the provided country.
     *
     * @param country The country.
     */
    public void setCountry(final String country) {
        this.country.setValue(country);
    }
    
    /**
     * Returns the SimpleStringProperty reference of the country of this AddressMr.
     *
     * @return The country property.
     */
    public SimpleStringProperty countryProperty() {
        return country;
    }
    
    /**
     * Returns the countryDescription of this AddressMr.
     *
     * @return The countryDescription.
     */
    @Transient
    @XmlTransient
    public String getCountryDescription() {
        // Marked transient for both JPA and JAXB, so this value is neither stored nor written to
        // XML. It starts as the empty string rather than null, unlike the other parts, and map
        // does not copy it.
        return countryDescription.getValue();
    }
    
    /**
     * Sets the countryDescription of this AddressMr to the provided countryDescription.
     *
     * @param countryDescription The countryDescription.
     */
    public void setCountryDescription(final String countryDescription) {
        // Because the value is not in the XML form, an address read back from XML keeps the empty
        // default here until a caller sets it.
        this.countryDescription.setValue(countryDescription);
    }
    
    /**
     * Returns the SimpleStringProperty reference of the countryDescription of this AddressMr.
     *
     * @return The countryDescription property.
     */
    public SimpleStringProperty countryDescriptionProperty() {
        return countryDescription;
    }
    
    /**
     * Returns the district of this AddressMr.
     *
     * @return The district.
     */
    @Override
    @XmlElement
    public String getDistrict() {
        return district.getValue();
    }
    
    /**
     * Sets the district of this AddressMr to the provided district.
     *
     * @param district The district.
     */
    public void setDistrict(final String district) {
        this.district.setValue(district);
    }
    
    /**
     * Returns the SimpleStringProperty reference of the district of this AddressMr.
     *
     * @return The district property.
     */
    public SimpleStringProperty districtProperty() {
        return district;
    }
    
    /**
     * Returns the state of this AddressMr.
     *
     * @return The state.
     */
    @Override
    @XmlElement
    public String getState() {
        return state.getValue();
    }
    
    /**
     * Sets the state of this AddressMr to the provided state.
     *
     * @param state The state.
     */
    public void setState(final String state) {
        this.state.setValue(state);
    }
    
    /**
     * Returns the SimpleStringProperty reference of the state of this AddressMr.
     *
     * @return The state property.
     */
    public SimpleStringProperty stateProperty() {
        return state;
    }
    
    /**
     * Maps all the attributes of the provided object to this object and any possible nested objects.
     *
     * @param from The object to be mapped from.
     */
    public void map(final Object from) {
        // Copies every serialized part from another address into this one, replacing existing
        // values and firing change events for each part that differs. Mapping an address onto
        // itself is rejected with IllegalArgumentException rather than treated as a no-op.
        if (from == this) {
            throw new java.lang.IllegalArgumentException("Cannot map from same object");
        }
        // The argument is cast without a type check. A non-FXAddressMr argument therefore fails
        // here with ClassCastException, and a null one fails with NullPointerException on the
        // first getter, before any part of this address has changed.
        setStreetName(((FXAddressMr) from).getStreetName());
        setHouseNumber(((FXAddressMr) from).getHouseNumber());
        setPostBox(((FXAddressMr) from).getPostBox());
        setPostalCode(((FXAddressMr) from).getPostalCode());
        setCity(((FXAddressMr) from).getCity());
        setRoomNumber(((FXAddressMr) from).getRoomNumber());
        // countryDescription is not copied, so after map this address keeps its own description
        // even when the country changes.
        setCountry(((FXAddressMr) from).getCountry());
        setDistrict(((FXAddressMr) from).getDistrict());
        setState(((FXAddressMr) from).getState());
    }

    /**
     * Clones this object and any possible nested objects without the association(s).
     *
     * @return The cloned object with no nested objects.
     */
    @Override
    public FXAddressMr clone() {
        // Builds the copy from a fresh instance made with the no-argument constructor, then fills
        // it through cloneNested. A subclass can create its own type in clone and extend
        // cloneNested to copy its extra values.
        FXAddressMr clone = new FXAddressMr();
        cloneNested(clone);
        return clone;
    }

    /**
     * Clones this object and any possible nested objects to the provided object.
     *
     * @param clone The object to perform a deep clone to.
     */
    protected void cloneNested(final Object clone) {
        // The cast fixes the target type: anything other than an FXAddressMr or a subclass throws
        // ClassCastException before any value is written.
        FXAddressMr typedClone = (FXAddressMr) clone;
        typedClone.setStreetName(getStreetName());
        typedClone.setHouseNumber(getHouseNumber());
        typedClone.setPostBox(getPostBox());
        typedClone.setPostalCode(getPostalCode());
        typedClone.setCity(getCity());
        typedClone.setRoomNumber(getRoomNumber());
        typedClone.setCountry(getCountry());
        // Unlike map, cloning also carries countryDescription, so the copy includes the transient
        // part. All values are immutable strings, so the copy does not change when this instance
        // does.
        typedClone.setCountryDescription(getCountryDescription());
        typedClone.setDistrict(getDistrict());
        typedClone.setState(getState());
    }

    /**
     * Accepts the provided visitor, calling the correct visitXXX method for this object.
     *
     * @param visitor The visitor to accept.
     * @param <T> The return type of the visitor.
     *
     * @return The result of the visitors visit.
     */
    @Override
    public <T> T accept(Visitor<T> visitor) {
        // Double dispatch: the receiver's type selects the visitor's address method, and that
        // method's result is returned unchanged.
        return visitor.visitAddressMr(this);
    }

    /**
     * Accepts the provided visitor, calling the correct visitXXX method for this object and all mapped nested objects.
     *
     * @param visitor The visitor to accept.
     * @param <T> The return type of the visitor.
     *
     * @return The result of the visitors visit.
     */
    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        // The visitor's result doubles as a continue flag. A non-null result descends into nested
        // objects, while a null result stops the walk at this address and is returned as is.
        T result = visitor.visitAddressMr(this);
        if (result != null) {
            // The hook is empty for this class because an address holds only strings, so the only
            // difference from accept is the hook call.
            acceptNestedInternal(visitor);
        }
        return result;
    }

    /**
     * Accepts the provided visitor, calling the correct visitXXX method for mapped nested objects.
     *
     * @param visitor The visitor to accept.
     * @param <T> The return type of the visitor.
     */
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
    }

    /**
     * Builds and sets the links IDs of this object and any nested objects recursively.
     */
    public void buildLinkIDs() {
    }

    /**
     * Builds and sets the links IDs of this object and any nested objects recursively for the provided link tuples map.
     *
     * @param linkReplacementTuples The link tuples to use while building and setting the IDs.
     */
    public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        // A null path marks this object as the root of the walk. Nested objects extend the path
        // with their property names to form keys into the tuple map.
        buildLinkIDs(null, linkReplacementTuples);
    }

    /**
     * Builds and sets the link IDs of this object and any nested objects recursively for the given path and provided link tuples map.
     *
     * @param path The to build this entities path.
     * @param linkReplacementTuples The link tuples to use while building and setting the IDs.
     */
    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
    }

    /**
     * Builds the links replacement tuple of this object and any nested objects recursively.
     *
     * @return The list of replacement tuples to replace temporarily used IDs for communication with the server.
     */
    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        // Starts the collection with a new empty list and a null root path. An address has no
        // links, so the list comes back empty unless a subclass adds tuples.
        return buildLinkReplacementTuples(null, new ArrayList<>());
    }

    /**
     * Builds the links replacement tuple of this object and any nested objects recursively for the given path.
     *
     * @param path The to build this entities path.
     * @param linkReplacementTuples The list to collect all tuples in.
     *
     * @return The list of replacement tuples to replace temporarily used IDs for communication with the server.
     */
    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
        // Returns the same list it was given, so callers higher in the tree keep appending to one
        // shared list.
        return linkReplacementTuples;
    }

    /**
     * Returns whether this object contains one or more changes from the provided object.
     *
     * @param object The object to check against for changes.
     *
     * @return <code>true</code> if either this object or any possible nested
     * object has changes, <code>false</code> otherwise.
     */
    public boolean hasChanged(final Object object) {
        // Requires an argument of exactly the same runtime class. A subclass instance or another
        // type raises IllegalArgumentException, and a null argument raises NullPointerException
        // from getClass.
        if (!getClass().equals(object.getClass())) {
            throw new java.lang.IllegalArgumentException("Cannot compare attributes between different types: "
                    + this + ", " + object);
        }
        boolean changed = false;
        return changed;
    }

    /**
     * Returns the string representation of this AddressMr.
     *
     * @return The string representation.
     */
    @Override
    public String toString() {
        // The short form shows only the class name with empty brackets. It always ends in "]",
        // which fits the replace-the-final-bracket pattern these classes use to append fields.
        return getClass().getSimpleName() + " []";
    }

    /**
     * Returns the full string representation of this AddressMr.
     *
     * @return The full string representation.
     */
    public String toFullString() {
        // Lists every part, including the transient countryDescription. Unset parts print as
        // "null", and the empty default description prints as nothing after "countryDescription=".
        return getClass().getSimpleName() + " [streetName=" + getStreetName() + ", houseNumber=" + getHouseNumber()
                + ", postBox=" + getPostBox() + ", postalCode=" + getPostalCode() + ", city=" + getCity()
                + ", roomNumber=" + getRoomNumber() + ", country=" + getCountry() + ", countryDescription=" + getCountryDescription()
                + ", district=" + getDistrict() + ", state=" + getState() + "]";
    }

}
