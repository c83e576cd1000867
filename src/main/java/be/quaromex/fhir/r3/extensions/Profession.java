/*
 * A HAPI FHIR DSTU3 block element that wraps one CodeableConcept bound as an extension, following
 * the same lazy getter, setter, copy and isEmpty pattern as the other blocks.
 */
package be.quaromex.fhir.r3.extensions;

import ca.uhn.fhir.model.api.annotation.Block;
import ca.uhn.fhir.model.api.annotation.Child;
import ca.uhn.fhir.model.api.annotation.Extension;
import ca.uhn.fhir.util.ElementUtil;

import org.hl7.fhir.dstu3.model.BackboneElement;
import org.hl7.fhir.dstu3.model.CodeableConcept;

@Block
public class Profession extends BackboneElement {

    private static final long serialVersionUID = -4914074705394880927L;

    @Child(name = "codeableConcept")
    @Extension(
            url = "http://hl7.org/fhir/StructureDefinition/CodeableConcept",
            definedLocally = false,
            isModifier = false)
    private CodeableConcept codeableConcept ;

    public Profession() {
        super();
    }

    /**
     * A first read stores an empty CodeableConcept, so codings can be added to the result directly
     * without calling a setter.
     */
    public CodeableConcept getCodeableConcept() {
        if (codeableConcept == null)
            codeableConcept = new CodeableConcept() ;
        return codeableConcept;
    }

    public Profession setCodeableConcept(CodeableConcept codeableConcept) {
        this.codeableConcept = codeableConcept ;
        return this;
    }

    @Override
    public Profession copy() {
        final Profession dst = new Profession();
        copyValues(dst);
        return dst;
    }

    /**
     * Copies the inherited id and extensions, then deep-copies the concept, with null staying
     * null, so changes to the copy's concept leave the source's concept as it was.
     */
    public void copyValues(final Profession dst) {
        super.copyValues(dst);
        dst.codeableConcept = this.codeableConcept == null ? null : this.codeableConcept.copy();
    }

    @Override
    public boolean isEmpty() {
        return super.isEmpty() && ElementUtil.isEmpty(this.codeableConcept);
    }


}
