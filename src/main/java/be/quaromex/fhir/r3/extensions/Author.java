/*
 * A HAPI FHIR DSTU3 block element that wraps a single Reference bound as an extension, using the
 * same lazy-getter, copy and isEmpty pattern as the other extension blocks.
 */
package be.quaromex.fhir.r3.extensions;

import ca.uhn.fhir.model.api.annotation.Block;
import ca.uhn.fhir.model.api.annotation.Child;
import ca.uhn.fhir.model.api.annotation.Extension;
import ca.uhn.fhir.util.ElementUtil;

import org.hl7.fhir.dstu3.model.BackboneElement;
import org.hl7.fhir.dstu3.model.Reference;

/**
 * Authors (optional)
 */
@Block
public class Author extends BackboneElement {

    private static final long serialVersionUID = -6051611951304941871L;

    @Child(name = "reference")
    @Extension(
            url = "http://hl7.org/fhir/StructureDefinition/Reference",
            definedLocally = false,
            isModifier = false)
    private Reference reference ;

    public Author() {
        super();
    }

    /**
     * Never returns null: the first read stores an empty Reference, which callers can fill in
     * place.
     */
    public Reference getReference() {
        if (reference == null)
            reference = new Reference() ;
        return reference;
    }

    /**
     * Holds the passed Reference object itself; null clears it until the next getReference call.
     */
    public Author setReference(Reference reference) {
        this.reference = reference ;
        return this;
    }

    @Override
    public Author copy() {
        final Author dst = new Author();
        copyValues(dst);
        return dst;
    }

    /**
     * Copies the inherited id and extensions, then deep-copies the reference, keeping null as
     * null.
     */
    public void copyValues(final Author dst) {
        super.copyValues(dst);
        dst.reference = this.reference == null ? null : this.reference.copy();
    }

    @Override
    public boolean isEmpty() {
        return super.isEmpty() && ElementUtil.isEmpty(this.reference);
    }
}
