/*
 * Two-valued enum that builds a LOINC-coded observation component from a fixed component code plus
 * a value code chosen per constant. Each call creates new CodeableConcept and Coding objects. The
 * display on the value comes either from the constant or from the caller.
 */
package be.quaromex.fhir.r3.enums;

import org.hl7.fhir.dstu3.model.CodeableConcept;
import org.hl7.fhir.dstu3.model.Coding;
import org.hl7.fhir.dstu3.model.Observation;

public enum Rh implements ObservationComponentEnum {

    POSITIVE ("LA6576-8", "+")
    , NEGATIVE ("LA6577-6", "-")
    ;

    public static final String CODE = "10331-7";
    private final String system = "http://loinc.org";
    private final String valueCode;
    private final String display;

    Rh(final String valueCode, final String display) {
        this.valueCode = valueCode;
        this.display = display;
    }

    @Override
    public Observation.ObservationComponentComponent getObservation() {
        return this.getObservation(display);
    }

    /**
     * The display argument is set only on the value coding; the component's code coding carries
     * just the system and CODE.
     */
    @Override
    public Observation.ObservationComponentComponent getObservation(final String display) {
        return new Observation.ObservationComponentComponent()
                .setCode(new CodeableConcept().addCoding(new Coding().setSystem(system).setCode(CODE)))
                .setValue(new CodeableConcept().addCoding(new Coding().setSystem(system).setCode(valueCode).setDisplay(display)))
                ;
    }

    @Override
    public String getValueCode() {
        return valueCode;
    }

}
