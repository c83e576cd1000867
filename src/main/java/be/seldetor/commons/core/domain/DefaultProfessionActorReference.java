/*
 * Package-private default implementation of ProfessionalActorReference that wraps a single
 * identifying profession. The constructor rejects a null profession. Equality and hashing depend
 * only on that profession, so two wrappers around equal professions are interchangeable as map
 * keys.
 */
package be.seldetor.commons.core.domain;

import java.util.Objects;

import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.builder.ToStringBuilder;

class DefaultProfessionActorReference implements ProfessionalActorReference {

    private final IdentifyingProfession identifyingProfession;

    DefaultProfessionActorReference(final IdentifyingProfession identifyingProfession) {
        // Fails with NullPointerException on null, so getProfession and equals can use the field
        // without checking it.
        this.identifyingProfession = Validate.notNull(identifyingProfession);
    }

    @Override
    public IdentifyingProfession getProfession() {
        return identifyingProfession;
    }

    @Override
    public boolean equals(final Object o) {
        if ( this == o ) {
            return true;
        }
        // Because of the getClass check, it is never equal to other ProfessionalActorReference
        // implementations, even ones that wrap the same profession.
        if ( o == null || getClass() != o.getClass() ) {
            return false;
        }
        DefaultProfessionActorReference that = (DefaultProfessionActorReference) o;
        return identifyingProfession.equals(that.identifyingProfession);
    }

    @Override
    public int hashCode() {
        return Objects.hash(identifyingProfession);
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("identifyingProfession", identifyingProfession).toString();
    }
}
