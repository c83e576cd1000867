/*
 * Value holder for a psychologist registration number, tagged with
 * Type.PSYCHOLOGIST_REGISTRATION_NR and built by PsychologistRegistrationNumberType.of.
 */
package be.seldetor.commons.core.domain.identifier;

/**
 * Represents the registration number of a psychologist
 */
public class PsychologistRegistrationNumber extends AbstractIdentifier<PsychologistRegistrationNumber> {

    PsychologistRegistrationNumber(final String value) {
        super(Type.PSYCHOLOGIST_REGISTRATION_NR, value);
    }
}
