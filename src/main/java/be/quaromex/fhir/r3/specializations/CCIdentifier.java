/*
 * Extends the standard Identifier with a lastVerified instant, which the annotations serialize as
 * an extension. The class keeps the usual HAPI element contract: a lazy getter, a has-check that
 * ignores empty values, a deep copy and an emptiness test that include the extra field.
 */
package be.quaromex.fhir.r3.specializations;

import ca.uhn.fhir.model.api.annotation.Child;
import ca.uhn.fhir.model.api.annotation.DatatypeDef;
import ca.uhn.fhir.model.api.annotation.Extension;
import ca.uhn.fhir.util.ElementUtil;

import org.hl7.fhir.dstu3.model.Identifier;
import org.hl7.fhir.dstu3.model.InstantType;

@DatatypeDef(name = "Identifier", isSpecialization = true)
public class CCIdentifier extends Identifier {

    private static final long serialVersionUID = -2417994084748713353L;

    /**
     * Not a modifier extension, so readers that ignore it still interpret the identifier
     * correctly.
     */
    @Child(name = "lastVerified")
    @Extension(url = "http://api.quaromex.be/fhir/StructureDefinition/cc-identifier-lastVerified", definedLocally = false, isModifier = false)
    private InstantType lastVerified;

    public boolean hasLastVerified() {
        return (lastVerified != null && !lastVerified.isEmpty());
    }

    /**
     * Creates an empty InstantType on first access so callers can set a value in place. Because of
     * this, the has-check stays false until a value is actually set.
     */
    public InstantType getLastVerified() {
        if (lastVerified == null) {
            lastVerified = new InstantType();
        }
        return lastVerified;
    }

    public CCIdentifier setLastVerified(final InstantType lastVerified) {
        this.lastVerified = lastVerified;
        return this;
    }

    @Override
    public CCIdentifier copy() {
        CCIdentifier dst = new CCIdentifier();
        copyValues(dst);
        return dst;
    }

    /**
     * After the base copy, each field is replaced with its own copy, so source and destination
     * share no mutable element. A null field stays null.
     */
    private CCIdentifier copyValues(final CCIdentifier dst) {
        super.copyValues(dst);
        dst.lastVerified = lastVerified == null ? null : lastVerified.copy();
        dst.use = use == null ? null : use.copy();
        dst.type = type == null ? null : type.copy();
        dst.system = system == null ? null : system.copy();
        dst.value = value == null ? null : value.copy();
        dst.period = period == null ? null : period.copy();
        dst.assigner = assigner == null ? null : assigner.copy();
        return dst;
    }

    /**
     * True only when both the base identifier and lastVerified are empty. Setting just
     * lastVerified therefore makes the identifier non-empty.
     */
    @Override
    public boolean isEmpty() {
        return super.isEmpty() && ElementUtil.isEmpty(lastVerified);
    }

}
