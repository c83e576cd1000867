/*
 * A HAPI FHIR DSTU3 block element with two parts, a country CodeableConcept and a Period. Each
 * part is bound to a short extension URL, "country" and "period", instead of a full
 * StructureDefinition address. Getters create their part on first read, and copy and isEmpty cover
 * both parts.
 */
package be.quaromex.fhir.r3.extensions;

import ca.uhn.fhir.model.api.annotation.Block;
import ca.uhn.fhir.model.api.annotation.Child;
import ca.uhn.fhir.model.api.annotation.Extension;
import ca.uhn.fhir.util.ElementUtil;

import org.hl7.fhir.dstu3.model.BackboneElement;
import org.hl7.fhir.dstu3.model.CodeableConcept;
import org.hl7.fhir.dstu3.model.Period;

@Block
public class Nationality extends BackboneElement {

    private static final long serialVersionUID = -8600312394399160351L;

    @Child(name = "country", type = CodeableConcept.class)
    @Extension(url="country", definedLocally = false, isModifier = false)
    private CodeableConcept country ;

    @Child(name = "period", type = Period.class)
    @Extension(url="period", definedLocally = false, isModifier = false)
    private Period period ;

    public Nationality() {
        super();
    }

    public CodeableConcept getCountry() {
        if (country == null)
            country = new CodeableConcept() ;
        return country;
    }

    /**
     * Stores the given concept itself; null clears it, and the next getCountry makes a new empty
     * one.
     */
    public Nationality setCountry(CodeableConcept country) {
        this.country = country ;
        return this;
    }

    public Period getPeriod() {
        if (period == null)
            period = new Period() ;
        return period;
    }

    /**
     * Like setCountry, this keeps the passed Period object rather than a copy.
     */
    public Nationality setPeriod(Period period) {
        this.period = period ;
        return this;
    }

    @Override
    public Nationality copy() {
        final Nationality dst = new Nationality();
        copyValues(dst);
        return dst;
    }

    public void copyValues(final Nationality dst) {
        super.copyValues(dst);
        dst.country = this.country == null ? null : this.country.copy();
        dst.period = this.period == null ? null : this.period.copy();
    }

    @Override
    public boolean isEmpty() {
        // Both parts must be empty as well as the inherited ones, so a nationality with only a
        // period set is not empty.
        return super.isEmpty() && ElementUtil.isEmpty(this.country)
                && ElementUtil.isEmpty(this.period);
    }
}
