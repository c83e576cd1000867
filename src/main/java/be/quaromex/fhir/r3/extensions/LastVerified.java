/*
 * A HAPI FHIR DSTU3 block element that wraps one InstantType bound as an extension, with a lazily
 * created getter, a setter that stores the given element, and matching copy and isEmpty.
 */
package be.quaromex.fhir.r3.extensions;

import ca.uhn.fhir.model.api.annotation.Block;
import ca.uhn.fhir.model.api.annotation.Child;
import ca.uhn.fhir.model.api.annotation.Extension;
import ca.uhn.fhir.util.ElementUtil;

import org.hl7.fhir.dstu3.model.BackboneElement;
import org.hl7.fhir.dstu3.model.InstantType;

@Block
public class LastVerified extends BackboneElement {

    private static final long serialVersionUID = -8775616456517081621L;

    @Child(name = "instant")
    @Extension(
            url = "http://hl7.org/fhir/StructureDefinition/InstantType",
            definedLocally = false,
            isModifier = false)
    private InstantType instant ;

    public LastVerified() {
        super();
    }

    /**
     * Never returns null. A first read stores an empty InstantType, which can be set in place or
     * replaced through setInstant.
     */
    public InstantType getInstant() {
        if (instant == null)
            instant = new InstantType() ;
        return instant;
    }

    public LastVerified setInstant(InstantType instant) {
        this.instant = instant ;
        return this;
    }

    @Override
    public LastVerified copy() {
        final LastVerified dst = new LastVerified();
        copyValues(dst);
        return dst;
    }

    public void copyValues(final LastVerified dst) {
        super.copyValues(dst);
        // The inherited id and extensions are copied first, then the instant, with null kept as
        // null.
        dst.instant = this.instant == null ? null : this.instant.copy();
    }

    @Override
    public boolean isEmpty() {
        return super.isEmpty() && ElementUtil.isEmpty(this.instant);
    }

}
