/*
 * Identifies an actor by profession; of wraps it in DefaultProfessionActorReference without
 * checking it here.
 */
package be.seldetor.commons.core.domain;

public interface ProfessionalActorReference {
    IdentifyingProfession getProfession();

    static ProfessionalActorReference of(final IdentifyingProfession profession) {
        return new DefaultProfessionActorReference(profession);
    }
}
