/*
 * Persists one language-specific wording of an address, a municipality and a street tagged with a
 * Language, as a row linked to its owning FXAddress through a mandatory, lazily loaded many-to-one
 * reference. Every value sits in a JavaFX property so UI code can bind to it. Each override calls
 * the FXVersionableEntity version first and then handles the three own values, so inherited and
 * own fields are processed in one pass. The address link is left out of XML, map and the change
 * check, but cloning copies it by reference.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.IAddressTranslation;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.validation.constraints.Size;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

/**
 * Class for encapsulating address translations.
 */
@Entity
@Table(name = "AddressTranslation")
@XmlRootElement(name = "AddressTranslation")
@XmlType(name = "AddressTranslation")
@JsonTypeName("AddressTranslation")
@NamedQueries({
    // These queries look up entities by a single id, by a collection of ids or by a collection of
    // localIds. The "in" forms bind the named parameter to a collection, and distinct keeps each
    // entity once in the result.
    @NamedQuery(name = "FXAddressTranslation.findById", query = "select distinct e from FXAddressTranslation e where e.id = :id"),
    @NamedQuery(name = "FXAddressTranslation.findByIds", query = "select distinct e from FXAddressTranslation e where e.id in (:ids)"),
    @NamedQuery(name = "FXAddressTranslation.findByLocalIds", query = "select distinct e from FXAddressTranslation e where e.localId in (:localIds)"),})
public class FXAddressTranslation extends FXVersionableEntity implements IAddressTranslation {

    /**
     * The reference to the address for this translation.
     */
    private final SimpleObjectProperty<FXAddress> address = new SimpleObjectProperty<>(this, "address");
    /**
     * The language for this translation.
     */
    private final SimpleObjectProperty<Language> language = new SimpleObjectProperty<>(this, "language");
    /**
     * The translated municipality.
     */
    private final SimpleStringProperty municipality = new SimpleStringProperty(this, "municipality", "");
    /**
     * The translated street.
     */
    private final SimpleStringProperty street = new SimpleStringProperty(this, "street", "");

    /**
     * Returns the language of this AddressTranslation.
     *
     * @return The language.
     */
    @Override
    @Column
    @XmlElement
    public Language getLanguage() {
        return language.getValue();
    }

    /**
     * Sets the language of this AddressTranslation to the provided language.
     *
     * @param language The language.
     */
    public void setLanguage(final Language language) {
        this.language.setValue(language);
    }

    /**
     * Returns the SimpleObjectProperty reference of the language of this
     * AddressTranslation.
     *
     * @return The language property.
     */
    public SimpleObjectProperty<Language> languageProperty() {
        return language;
    }

    /**
     * Returns the municipality of this AddressTranslation.
     *
     * @return The municipality.
     */
    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getMunicipality() {
        // The length rule allows up to 255 characters and is checked only when validation runs
        // with the ViewGroup group. A null value passes @Size, though the field starts as the
        // empty string rather than null.
        return municipality.getValue();
    }

    /**
     * Sets the municipality of this AddressTranslation to the provided
     * municipality.
     *
     * @param municipality The municipality.
     */
    public void setMunicipality(final String municipality) {
        this.municipality.setValue(municipality);
    }

    /**
     * Returns the SimpleStringProperty reference of the municipality of this
     * AddressTranslation.
     *
     * @return The municipality property.
     */
    public SimpleStringProperty municipalityProperty() {
        return municipality;
    }

    /**
     * Returns the street of this AddressTranslation.
     *
     * @return The street.
     */
    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getStreet() {
        // Same 255-character rule and validation group as municipality, with the same empty-string
        // default.
        return street.getValue();
    }

    /**
     * Sets the street of this AddressTranslation to the provided street.
     *
     * @param street The street.
     */
    public void setStreet(final String street) {
        this.street.setValue(street);
    }

    /**
     * Returns the SimpleStringProperty reference of the street of this
     * AddressTranslation.
     *
     * @return The street property.
     */
    public SimpleStringProperty streetProperty() {
        return street;
    }

    /**
     * Returns the address of this AddressTranslation.
     *
     * @return The address.
     */
    @ManyToOne(optional = false, fetch = FetchType.LAZY)
    @XmlTransient
    @NoPrint
    public FXAddress getAddress() {
        // The back reference to the owning address is required by the mapping and loaded lazily.
        // It is excluded from XML, so a serialized translation carries no address.
        return address.getValue();
    }

    /**
     * Sets the address of this AddressTranslation to the provided address.
     *
     * @param address The address.
     */
    public void setAddress(final FXAddress address) {
        this.address.setValue(address);
    }

    /**
     * Returns the SimpleObjectProperty reference of the address of this
     * AddressTranslation.
     *
     * @return The address property.
     */
    public SimpleObjectProperty<FXAddress> addressProperty() {
        return address;
    }

    /**
     * Maps all the attributes of the provided object to this object and any
     * possible nested objects.
     *
     * @param from The object to be mapped from.
     */
    @Override
    public void map(final Object from) {
        // The inherited mapped fields are copied first, then the three own values. address is not
        // copied, so mapping keeps this translation attached to its current address.
        super.map(from);
        setLanguage(((FXAddressTranslation) from).getLanguage());
        setMunicipality(((FXAddressTranslation) from).getMunicipality());
        setStreet(((FXAddressTranslation) from).getStreet());
    }

    /**
     * Clones this object and any possible nested objects without the
     * association(s).
     *
     * @return The cloned object with no nested objects.
     */
    @Override
    public FXAddressTranslation clone() {
        FXAddressTranslation clone = new FXAddressTranslation();
        cloneNested(clone);
        return clone;
    }

    /**
     * Clones this object and any possible nested objects to the provided object.
     *
     * @param clone The object to perform a deep clone to.
     */
    @Override
    protected void cloneNested(final Object clone) {
        super.cloneNested(clone);
        FXAddressTranslation typedClone = (FXAddressTranslation) clone;
        typedClone.setLanguage(getLanguage());
        typedClone.setMunicipality(getMunicipality());
        typedClone.setStreet(getStreet());
        // The clone shares the same FXAddress instance rather than a copy, so it points at the
        // same parent and changes made to that address are visible through both.
        typedClone.setAddress(getAddress());
    }

    /**
     * Accepts the provided visitor, calling the correct visitXXX method for
     * this object.
     *
     * @param visitor The visitor to accept.
     * @param <T> The return type of the visitor.
     *
     * @return The result of the visitors visit.
     */
    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitAddressTranslation(this);
    }

    /**
     * Accepts the provided visitor, calling the correct visitXXX method for
     * this object and all mapped nested objects.
     *
     * @param visitor The visitor to accept.
     * @param <T> The return type of the visitor.
     *
     * @return The result of the visitors visit.
     */
    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        // A non-null visitor result lets the walk continue into nested objects, while null stops
        // it here and is returned.
        T result = visitor.visitAddressTranslation(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    /**
     * Accepts the provided visitor, calling the correct visitXXX method for
     * mapped nested objects.
     *
     * @param visitor The visitor to accept.
     * @param <T> The return type of the visitor.
     */
    @Override
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
        // Translations add no nested objects of their own. Only what the parent class visits is
        // reached, and the address back reference is not followed.
        super.acceptNestedInternal(visitor);
    }

    /**
     * Returns whether this object contains one or more changes from the
     * provided object.
     *
     * @param object The object to check against for changes.
     *
     * @return <code>true</code> if either this object or any possible nested
     * object has changes, <code>false</code> otherwise.
     */
    @Override
    public boolean hasChanged(final Object object) {
        // A difference in the inherited fields already decides the answer, so the own values are
        // compared only when the parent reports no change.
        if (super.hasChanged(object)) {
            return true;
        }
        boolean changed = false;
        // The argument must be an FXAddressTranslation, otherwise this cast throws
        // ClassCastException.
        FXAddressTranslation typedObject = (FXAddressTranslation) object;
        // Null-aware comparison: if this language is null and the other is set, the result is
        // changed; if both are null, it is unchanged; otherwise equals decides. The |= operator
        // runs all three comparisons even after one has found a change.
        changed |= (getLanguage() == null ? (typedObject.getLanguage() != null) : !getLanguage().equals(typedObject.getLanguage()));
        changed |= (getMunicipality() == null ? (typedObject.getMunicipality() != null) : !getMunicipality().equals(typedObject.getMunicipality()));
        changed |= (getStreet() == null ? (typedObject.getStreet() != null) : !getStreet().equals(typedObject.getStreet()));
        return changed;
    }

    /**
     * Returns the string representation of this AddressTranslation.
     *
     * @return The string representation.
     */
    @Override
    public String toString() {
        // Reuses the parent's text by swapping its trailing "]" for "," and appending the
        // language. A string such as "X [a=1]" becomes "X [a=1, language=L]". Municipality and
        // street appear only in toFullString.
        return super.toString().replaceAll("]$", ",") + " language=" + getLanguage() + "]";
    }

    /**
     * Returns the full string representation of this AddressTranslation.
     *
     * @return The full string representation.
     */
    @Override
    public String toFullString() {
        // Uses the same bracket splice on the parent's full string and appends all three own
        // values, but not the address.
        return super.toFullString().replaceAll("]$", ",") + " language=" + getLanguage() + ", municipality=" + getMunicipality()
                + ", street=" + getStreet() + "]";
    }

}
