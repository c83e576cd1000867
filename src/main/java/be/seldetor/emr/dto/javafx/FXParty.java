/*
 * Abstract JPA entity for a party, stored with joined inheritance in a Party table, with
 * FXInstitution and FXPerson listed as subtypes for JAXB and Jackson so a party value can be
 * written and read as either. On top of FXVersionableEntity it adds an address set and a ypQuality
 * string, each backed by a JavaFX property. clone always throws here. cloneNested copies the
 * parent's fields first and then these two into a target that already exists.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.dto.IParty;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Entity;
import jakarta.persistence.Inheritance;
import jakarta.persistence.InheritanceType;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.util.LinkedHashSet;
import java.util.Set;

import javafx.beans.property.SimpleSetProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;

@Entity
@Inheritance(strategy = InheritanceType.JOINED)
@Table(name = "Party")
@XmlRootElement(name = "Party")
@XmlType(name = "Party")
@XmlSeeAlso(value = { FXInstitution.class, FXPerson.class })
@JsonSubTypes({ @JsonSubTypes.Type(FXInstitution.class), @JsonSubTypes.Type(FXPerson.class) })
@JsonTypeName(value = "Party")
public abstract class FXParty extends FXVersionableEntity implements IParty {

    // Insertion-ordered backing set returned by getAddresses; the property wraps this same set.
    private Set<FXAddress> addressesValue = new LinkedHashSet<FXAddress>();

    /**
         * addresses field
         */
    private final SimpleSetProperty<FXAddress> addresses = new SimpleSetProperty<FXAddress>(this, "addresses", FXCollections.observableSet(addressesValue));

    /**
         * ypQuality field
         */
    private final SimpleStringProperty ypQuality = new SimpleStringProperty(this, "ypQuality", "");

    // Excluded from JPA mapping and from XML, so ypQuality is neither persisted nor marshalled
    // there.
    @Transient
    @XmlTransient
    public String getYpQuality() {
        return this.ypQuality.getValue();
    }

    public void setYpQuality(final String ypQuality) {
        this.ypQuality.setValue(ypQuality);
    }

    public SimpleStringProperty ypQualityProperty() {
        return this.ypQuality;
    }

    // mappedBy makes FXAddress's party field the owning side, so changing this set alone does not
    // change stored links; the set is also left out of XML.
    @OneToMany(mappedBy = "party")
    @XmlTransient
    @NoPrint
    public Set<FXAddress> getAddresses() {
        return this.addressesValue;
    }

    public void setAddresses(final Set<FXAddress> addresses) {
        // Field and property are re-pointed together to the caller's set, which is wrapped, not
        // copied.
        this.addressesValue = addresses;
        this.addresses.setValue(FXCollections.observableSet(addresses));
    }

    public SimpleSetProperty<FXAddress> addressesProperty() {
        return this.addresses;
    }

    @Override
    public void map(final Object from) {
        super.map(from);
    }

    @Override
    public FXParty clone() {
        // An abstract class cannot create its own copy, so clone here always throws.
        throw new UnsupportedOperationException();
    }

    @Override
    protected void cloneNested(final Object clone) {
        super.cloneNested(clone);
        final FXParty typedClone = (FXParty) clone;
        typedClone.setYpQuality(this.getYpQuality());
        final Set<FXAddress> addresses = getAddresses();
        // The new LinkedHashSet keeps the address order, but the FXAddress objects themselves are
        // shared with this party.
        final Set<FXAddress> addressesClone = new LinkedHashSet<FXAddress>(addresses.size());
        for (FXAddress value : addresses) {
            addressesClone.add(value);
        }
        typedClone.setAddresses(addressesClone);
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitParty(this);
    }

    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        T result = visitor.visitParty(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    @Override
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
        super.acceptNestedInternal(visitor);
    }

    @Override
    public String toFullString() {
        // Turns the parent's closing ] into a comma and appends ypQuality, so X [id=1] becomes X
        // [id=1, ypQuality=abc].
        return super.toFullString().replaceAll("]$", ",") + " ypQuality=" + getYpQuality() + "]";
    }
}
