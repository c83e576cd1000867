/*
 * Describes a license request as JavaFX properties: how many licenses, remarks, the user's first
 * and last name, plus nested license, sales contact person and practice address objects. Getters
 * carry the JAXB and Jackson mapping, setters write the same properties, and the xxxProperty
 * methods expose them for UI binding. clone deep-copies through cloneNested, while map copies only
 * the count, the remarks and the user names. The visitor, link-ID and change-detection methods
 * follow the same pattern as the other request types but do little here.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.ICreateLicenseRequest;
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

import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

@XmlRootElement(name = "CreateLicenseRequest")
@XmlType(name = "CreateLicenseRequest")
@JsonTypeName("CreateLicenseRequest")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXCreateLicenseRequest implements ICreateLicenseRequest {

    /**
     * Caps the collection toFullString at 31 rendered requests; longer collections end with a
     * "..." marker instead.
     */
    private static final long CUT_OFF = 31;

    public static String toFullString(final FXCreateLicenseRequest entity) {
        return entity != null ? entity.toFullString() : "null";
    }

    /**
     * A null collection gives "null" and an empty one gives "[]", and null elements are printed as
     * null through the single-entity overload. For 35 requests the result lists the first 31 in
     * iteration order, followed by "...".
     */
    public static String toFullString(final Collection<? extends FXCreateLicenseRequest> entities) {
        if (entities != null) {
            final List<String> fullStrings = entities.stream().map(e -> toFullString(
                    e)).limit(CUT_OFF).collect(Collectors.toList());
            if (entities.size() > CUT_OFF) {
                fullStrings.add("...");
            }
            return "[" + String.join(", ", fullStrings) + "]";
        } else {
            return "null";
        }
    }

    public FXCreateLicenseRequest() {
        super();
    }

    /**
     * Copies only the plain values (count, remarks, first and last name); license, sales contact
     * person and practice address stay as they were. Mapping from itself throws, and any other
     * type fails the cast.
     */
    public void map(final Object from) {
        if (from == this) {
            throw new IllegalArgumentException("Cannot map from same object");
        }
        setNumberOfLicenses(((FXCreateLicenseRequest) from).getNumberOfLicenses());
        setRemarks(((FXCreateLicenseRequest) from).getRemarks());
        setUserFirstName(((FXCreateLicenseRequest) from).getUserFirstName());
        setUserLastName(((FXCreateLicenseRequest) from).getUserLastName());
    }

    private final SimpleObjectProperty<FXLicense> license = new SimpleObjectProperty<>(this, "license");

    /**
     * An int property, so the count is never null and is 0 until set.
     */
    private final SimpleIntegerProperty numberOfLicenses = new SimpleIntegerProperty(this, "numberOfLicenses");

    /**
     * These text properties start as empty strings rather than null, but a setter can still store
     * null, which then reaches the getters, serialization and the string output.
     */
    private final SimpleStringProperty remarks = new SimpleStringProperty(this, "remarks", "");

    private final SimpleObjectProperty<FXSalesContactPerson> salesContactPerson = new SimpleObjectProperty<>(this,
            "salesContactPerson");

    private final SimpleObjectProperty<FXAddress> practiceAddress = new SimpleObjectProperty<>(this, "practiceAddress");

    private final SimpleStringProperty userFirstName = new SimpleStringProperty(this, "userFirstName", "");

    private final SimpleStringProperty userLastName = new SimpleStringProperty(this, "userLastName", "");

    /**
     * Returns a primitive int, so an unset count reads and serializes as 0.
     */
    @Override
    @XmlElement
    public int getNumberOfLicenses() {
        return numberOfLicenses.get();
    }

    public void setNumberOfLicenses(final int numberOfLicenses) {
        this.numberOfLicenses.set(numberOfLicenses);
    }

    public SimpleIntegerProperty numberOfLicensesProperty() {
        return this.numberOfLicenses;
    }

    @Override
    @XmlElement
    public String getRemarks() {
        return remarks.getValue();
    }

    public void setRemarks(final String remarks) {
        this.remarks.setValue(remarks);
    }

    public SimpleStringProperty remarksProperty() {
        return this.remarks;
    }

    @Override
    @XmlElement
    public String getUserFirstName() {
        return userFirstName.getValue();
    }

    public void setUserFirstName(final String userFirstName) {
        this.userFirstName.setValue(userFirstName);
    }

    public SimpleStringProperty userFirstNameProperty() {
        return this.userFirstName;
    }

    @Override
    @XmlElement
    public String getUserLastName() {
        return userLastName.getValue();
    }

    public void setUserLastName(final String userLastName) {
        this.userLastName.setValue(userLastName);
    }

    public SimpleStringProperty userLastNameProperty() {
        return this.userLastName;
    }

    @Override
    @XmlElement(name = "license")
    public FXLicense getLicense() {
        return license.getValue();
    }

    public void setLicense(final FXLicense license) {
        this.license.setValue(license);
    }

    public SimpleObjectProperty<FXLicense> licenseProperty() {
        return this.license;
    }

    @Override
    @XmlElement(name = "salesContactPerson")
    public FXSalesContactPerson getSalesContactPerson() {
        return salesContactPerson.getValue();
    }

    public void setSalesContactPerson(final FXSalesContactPerson salesContactPerson) {
        this.salesContactPerson.setValue(salesContactPerson);
    }

    public SimpleObjectProperty<FXSalesContactPerson> salesContactPersonProperty() {
        return this.salesContactPerson;
    }

    @Override
    @XmlElement(name = "practiceAddress")
    public FXAddress getPracticeAddress() {
        return practiceAddress.getValue();
    }

    public void setPracticeAddress(final FXAddress practiceAddress) {
        this.practiceAddress.setValue(practiceAddress);
    }

    public SimpleObjectProperty<FXAddress> practiceAddressProperty() {
        return this.practiceAddress;
    }

    @Override
    public FXCreateLicenseRequest clone() {
        final FXCreateLicenseRequest clone = new FXCreateLicenseRequest();
        cloneNested(clone);
        return clone;
    }

    /**
     * Copies the four plain values, then replaces each non-null nested object with its own clone,
     * so the copy shares no FXLicense, FXSalesContactPerson or FXAddress instance with this
     * request. Null nested values are skipped and remain null in the clone.
     */
    protected void cloneNested(final Object clone) {
        final FXCreateLicenseRequest typedClone = (FXCreateLicenseRequest) clone;
        typedClone.setNumberOfLicenses(getNumberOfLicenses());
        typedClone.setRemarks(getRemarks());
        typedClone.setUserFirstName(getUserFirstName());
        typedClone.setUserLastName(getUserLastName());
        final FXLicense license = getLicense();
        if (license != null) {
            final FXLicense licenseClone = license.clone();
            typedClone.setLicense(licenseClone);
        }
        final FXSalesContactPerson salesContactPerson = getSalesContactPerson();
        if (salesContactPerson != null) {
            final FXSalesContactPerson salesContactPersonClone = salesContactPerson.clone();
            typedClone.setSalesContactPerson(salesContactPersonClone);
        }
        final FXAddress practiceAddress = getPracticeAddress();
        if (practiceAddress != null) {
            final FXAddress practiceAddressClone = practiceAddress.clone();
            typedClone.setPracticeAddress(practiceAddressClone);
        }
    }

    @Override
    public <T> T accept(final Visitor<T> visitor) {
        return visitor.visitCreateLicenseRequest(this);
    }

    /**
     * Calls visitCreateLicenseRequest and goes into nested content only on a non-null result. The
     * nested step visits nothing, so the license, contact person and address are never passed to
     * the visitor.
     */
    @Override
    public <T> T acceptNested(final Visitor<T> visitor) {
        final T result = visitor.visitCreateLicenseRequest(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    protected <T> void acceptNestedInternal(final Visitor<T> visitor) {
        // Do nothing
    }

    public void buildLinkIDs() {
    }

    /**
     * Starts link-ID building at the root with a null path; the path overload does nothing, so the
     * map is left unchanged.
     */
    public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        buildLinkIDs(null, linkReplacementTuples);
    }

    protected void buildLinkIDs(final String path,
            final Map<String, List<LinkReplacementTuple>> linkReplacementTuples
    ) {
        // Do nothing
    }

    /**
     * Returns a new empty list on every call, because the path overload adds no tuples and hands
     * back the list it was given.
     */
    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        return buildLinkReplacementTuples(null, new ArrayList<>());
    }

    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path,
            final List<LinkReplacementTuple> linkReplacementTuples
    ) {
        return linkReplacementTuples;
    }

    /**
     * Throws unless the argument has exactly this runtime class, so subclasses and other request
     * types are rejected. No attributes are compared, so a matching object always yields false.
     */
    public boolean hasChanged(final Object object) {
        if (!this.getClass().equals(object.getClass())) {
            throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
        }
        boolean changed = false;
        return changed;
    }

    /**
     * Leaves out the remarks and the user names; only toFullString prints them, together with
     * detailed forms of the nested objects.
     */
    @Override
    public String toString() {
        return this.getClass().getSimpleName() + " [license=" + getLicense() + ", numberOfLicenses=" + getNumberOfLicenses() + ", salesContactPerson=" + getSalesContactPerson() + ", practiceAddress=" + getPracticeAddress() + "]";
    }

    public String toFullString() {
        return this.getClass().getSimpleName() + " [license=" + FXLicense.toFullString(
                getLicense()) + ", numberOfLicenses=" + getNumberOfLicenses() + ", remarks=" + getRemarks() + ", salesContactPerson=" + FXSalesContactPerson.toFullString(
                getSalesContactPerson()) + ", practiceAddress=" + FXAddress.toFullString(getPracticeAddress()) + ", userFirstName=" + getUserFirstName() + ", userLastName=" + getUserLastName() + "]";
    }

}
