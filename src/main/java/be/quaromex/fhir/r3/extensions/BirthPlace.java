/*
 * A HAPI FHIR DSTU3 block element that holds one Address bound as an extension, with a lazily
 * created getter and matching copy and isEmpty.
 */
package be.quaromex.fhir.r3.extensions;

import ca.uhn.fhir.model.api.annotation.Block;
import ca.uhn.fhir.model.api.annotation.Child;
import ca.uhn.fhir.model.api.annotation.Extension;
import ca.uhn.fhir.util.ElementUtil;

import org.hl7.fhir.dstu3.model.Address;
import org.hl7.fhir.dstu3.model.BackboneElement;

/**
 * Information about the birth place (optional)
 */
@Block
public class BirthPlace extends BackboneElement {

    private static final long serialVersionUID = 5529302149569077240L;

    @Child(name = "address")
    @Extension(
            url = "http://hl7.org/fhir/StructureDefinition/Address",
            definedLocally = false,
            isModifier = false)
    private Address address ;

    public BirthPlace() {
        super();
    }

    /**
     * The first read creates and stores an empty Address, so callers can fill it in place without
     * calling setAddress.
     */
    public Address getAddress() {
        if (address == null)
            address = new Address() ;
        return address;
    }

    /**
     * Holds the passed Address object itself; null clears it, and the next getAddress recreates an
     * empty one.
     */
    public BirthPlace setAddress(Address address) {
        this.address = address ;
        return this;
    }

    @Override
    public BirthPlace copy() {
        final BirthPlace dst = new BirthPlace();
        copyValues(dst);
        return dst;
    }

    public void copyValues(final BirthPlace dst) {
        super.copyValues(dst);
        dst.address = this.address == null ? null : this.address.copy();
    }

    @Override
    public boolean isEmpty() {
        // Counts as empty only when both the inherited parts and the address are empty.
        return super.isEmpty() && ElementUtil.isEmpty(this.address);
    }
}
