/*
 * Holds the data of a license update request: three nested objects (license, sales contact person,
 * practice address) and four text fields, each kept in a JavaFX property and read through
 * annotated getters for XML and JSON. The JSON type name is written to an "@type" property so the
 * concrete class can be recovered on reading. map copies only the four text fields, while clone
 * copies those and deep-clones the three nested objects. The link-ID and link-tuple methods keep
 * the same call shape as linked entities but have nothing to resolve here, and hasChanged only
 * checks the class.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IUpdateLicenseRequest;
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

@XmlRootElement(name = "UpdateLicenseRequest")
@XmlType(name = "UpdateLicenseRequest")
@JsonTypeName("UpdateLicenseRequest")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXUpdateLicenseRequest implements IUpdateLicenseRequest {


    /**
     * Upper bound on how many entries the collection form of toFullString renders before it
     * appends "...".
     */
    private static final long CUT_OFF = 31l;

    public static String toFullString(final FXUpdateLicenseRequest entity) {
        // Null-tolerant entry point: a null request renders as the text "null" instead of
        // throwing.
        return entity != null ? entity.toFullString() : "null";
    }

    public static String toFullString(final Collection<? extends FXUpdateLicenseRequest> entities) {
        if (entities != null) {
            // Each element goes through the single-entity overload, so null elements show as
            // "null", and only the first CUT_OFF (31) are kept.
            final List<String> fullStrings = entities.stream().map(e -> toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
            // With 40 entries, 31 strings are kept and "..." is added as the 32nd; with exactly 31
            // entries, nothing is added.
            if (entities.size() > CUT_OFF) {
                fullStrings.add("...");
            }
            return "[" + String.join(", ", fullStrings) + "]";
        }
        // A null collection yields the text "null" rather than "[]", so it stays distinguishable
        // from an empty one, which gives "[]".
        return "null";
    }
    private final SimpleObjectProperty<FXLicense> license = new SimpleObjectProperty<>(this, "license");

    /**
     * Text properties start as "" rather than null, so a fresh request returns empty strings; the
     * setters still accept null.
     */
    private final SimpleStringProperty remarks = new SimpleStringProperty(this, "remarks", "");

    private final SimpleObjectProperty<FXSalesContactPerson> salesContactPerson = new SimpleObjectProperty<>(this, "salesContactPerson");

    private final SimpleStringProperty reason = new SimpleStringProperty(this, "reason", "");

    private final SimpleObjectProperty<FXAddress> practiceAddress = new SimpleObjectProperty<>(this, "practiceAddress");

    private final SimpleStringProperty userFirstName = new SimpleStringProperty(this, "userFirstName", "");

    private final SimpleStringProperty userLastName = new SimpleStringProperty(this, "userLastName", "");


    @Override
    @XmlElement
    public String getRemarks() {
        return remarks.getValue();
    }

    public void setRemarks(final String remarks) {
        this.remarks.setValue(remarks);
    }

    public SimpleStringProperty remarksProperty() {
        return remarks;
    }


    @Override
    @XmlElement
    public String getReason() {
        return reason.getValue();
    }

    public void setReason(final String reason) {
        this.reason.setValue(reason);
    }

    public SimpleStringProperty reasonProperty() {
        return reason;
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
        return userFirstName;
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
        return userLastName;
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
        return license;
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
        return salesContactPerson;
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
        return practiceAddress;
    }


    /**
     * Copies only the four text fields from another request; license, salesContactPerson and
     * practiceAddress stay as they were on this object.
     */
    public void map(final Object from) {
        // Mapping from itself is rejected outright; a source of another type fails on the cast
        // with a ClassCastException, and a null source fails with a NullPointerException on the
        // first getter call.
        if (from == this) {
            throw new IllegalArgumentException("Cannot map from same object");
        }
        setRemarks(((FXUpdateLicenseRequest)from).getRemarks());
        setReason(((FXUpdateLicenseRequest)from).getReason());
        setUserFirstName(((FXUpdateLicenseRequest)from).getUserFirstName());
        setUserLastName(((FXUpdateLicenseRequest)from).getUserLastName());
    }

    @Override
    public FXUpdateLicenseRequest clone() {
        FXUpdateLicenseRequest clone = new FXUpdateLicenseRequest();
        cloneNested(clone);
        return clone;
    }

    /**
     * Strings are copied by reference, while each non-null nested object gets its own clone so the
     * copy can be edited without touching the original.
     */
    protected void cloneNested(final Object clone) {
        FXUpdateLicenseRequest typedClone = (FXUpdateLicenseRequest)clone;
        typedClone.setRemarks(getRemarks());
        typedClone.setReason(getReason());
        typedClone.setUserFirstName(getUserFirstName());
        typedClone.setUserLastName(getUserLastName());
        
        FXLicense license = getLicense();
        if (license != null) {
            FXLicense licenseClone = license.clone();
            typedClone.setLicense(licenseClone);
        }
        
        FXSalesContactPerson salesContactPerson = getSalesContactPerson();
        if (salesContactPerson != null) {
            FXSalesContactPerson salesContactPersonClone = salesContactPerson.clone();
            typedClone.setSalesContactPerson(salesContactPersonClone);
        }
        
        FXAddress practiceAddress = getPracticeAddress();
        if (practiceAddress != null) {
            FXAddress practiceAddressClone = practiceAddress.clone();
            typedClone.setPracticeAddress(practiceAddressClone);
        }
    }


    @Override
    public <T> T accept (Visitor<T> visitor) {
        return visitor.visitUpdateLicenseRequest(this);
    }

    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        // The nested walk runs only when the visitor returns non-null for this request.
        T result = visitor.visitUpdateLicenseRequest(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    /**
     * Visits nothing further, so the license, sales contact person and practice address are not
     * passed to the visitor.
     */
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
    }

    public void buildLinkIDs() {
    }

    public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        // A null path marks this object as the root of the link resolution.
        buildLinkIDs(null, linkReplacementTuples);
    }

    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>>
            linkReplacementTuples) {
    }

    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        // Starts from a new empty list, and because the overload adds nothing, callers always get
        // an empty list back.
        return buildLinkReplacementTuples(null, new ArrayList<>());
    }

    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple>
            linkReplacementTuples) {
        // Returns the list it was given unchanged, so a caller that passes a shared list keeps its
        // contents as they were.
        return linkReplacementTuples;
    }

    public boolean hasChanged(final Object object) {
        // A null argument fails here with a NullPointerException, and an object of another class
        // throws IllegalArgumentException.
        if (!this.getClass().equals(object.getClass())) {
            throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + 
                    object);
        }
        boolean changed = false;
        // No attributes are compared, so any two requests of this class are reported as unchanged.
        return changed;
    }

    @Override
    public String toString() {
        // Only the three nested objects are listed; the four text fields appear only in
        // toFullString.
        return getClass().getSimpleName() + 
                " [license=" + getLicense() + 
                ", salesContactPerson=" + getSalesContactPerson() + 
                ", practiceAddress=" + getPracticeAddress() + 
                "]";
    }

    public String toFullString() {
        // Nested objects go through their static toFullString helpers, and the text fields are
        // printed as they are, so a null value shows as "null".
        return getClass().getSimpleName() + 
                " [license=" + FXLicense.toFullString(getLicense()) + 
                ", remarks=" + getRemarks() + 
                ", salesContactPerson=" + FXSalesContactPerson.toFullString(getSalesContactPerson()) + 
                ", reason=" + getReason() + 
                ", practiceAddress=" + FXAddress.toFullString(getPracticeAddress()) + 
                ", userFirstName=" + getUserFirstName() + 
                ", userLastName=" + getUserLastName() + 
                "]";
    }
}
