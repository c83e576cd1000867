/*
 * Lets an enum of coded values build HAPI FHIR DSTU3 Coding and CodeableConcept elements from its
 * system, code and display, test identifiers, codings and concepts against its system (and
 * optionally its code), and look up a constant from a code or a concept. Implementers supply only
 * the three getters, and every default and static method is built on them.
 */
package be.quaromex.fhir.r3.enums;

import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;
import org.hl7.fhir.dstu3.model.CodeableConcept;
import org.hl7.fhir.dstu3.model.Coding;
import org.hl7.fhir.dstu3.model.Identifier;

public interface ValueSetEnum {

    public String getSystem();
    public String getCode();
    public String getDisplay();

    /**
     * Builds a fresh Coding from the three getters on every call, so callers may change the result
     * without affecting other results.
     */
    default Coding newCoding(){
        return new Coding()
                .setCode(getCode())
                .setSystem(getSystem())
                .setDisplay(getDisplay());
    }

    default CodeableConcept newCodeableConcept(){
        return new CodeableConcept()
                .addCoding(newCoding());
    }

    default CodeableConcept newCodeableConceptWithText(){
        return newCodeableConcept()
                .setText(getDisplay());
    }

    /**
     * These overloads compare only the system, through this constant's getSystem().equals(...), so
     * a null system on the argument yields false.
     */
    default boolean matches(final String system) {
        return this.getSystem().equals(system);
    }

    default boolean matches(final Identifier identifier) {
        return this.getSystem().equals(identifier.getSystem());
    }

    default boolean matches(final List<Identifier> identifiers) {
        return identifiers.stream().anyMatch(this::matches);
    }

    default boolean matches(final Coding coding) {
        return this.getSystem().equals(coding.getSystem());
    }

    /**
     * With matchCode true, a coding must share the system and carry an equal, non-null code; with
     * false, any coding of that system is enough. Example: a concept holding only (S, "B") matches
     * constant (S, "A") when matchCode is false but not when it is true.
     */
    default boolean matches(final CodeableConcept codeableConcept, final boolean matchCode) {
        if(matchCode) {

            return codeableConcept.getCoding().stream()
                    .filter(coding -> this.getSystem().equals(coding.getSystem()))
                    .filter(coding -> coding.getCode() != null)
                    .anyMatch(coding -> coding.getCode().equals(this.getCode()));

        } else {
            return codeableConcept.getCoding().stream()
                    .anyMatch(coding -> this.getSystem().equals(coding.getSystem()));
        }
    }

    default boolean matches(final CodeableConcept codeableConcept, final String code) {

        return codeableConcept.getCoding().stream()
                .filter(coding -> this.getSystem().equals(coding.getSystem()))
                .filter(coding -> coding.getCode() != null)
                .anyMatch(coding -> coding.getCode().equals(code));
    }

    /**
     * Scans the constants in declaration order and returns the first whose code equals the
     * argument. StringUtils.equals lets a null code match a constant whose getCode() is null.
     */
    public static<T extends Enum<T> & ValueSetEnum> Optional<T> fromCode(final Class<T> enumClass, final String code) {
        return Stream.of(enumClass.getEnumConstants())
                .filter(v -> StringUtils.equals(v.getCode(), code))
                .findFirst()
                ;
    }

    /**
     * Codings are tried in order and the first whose code maps to a constant wins. The coding
     * system is not checked here, and a null concept gives an empty Optional.
     */
    public static<T extends Enum<T> & ValueSetEnum> Optional<T> fromCodeableConcept(final Class<T> enumClass, final CodeableConcept codeableConcept) {

        if(codeableConcept == null) return Optional.empty();

        return codeableConcept.getCoding().stream()
                .map(Coding::getCode)
                .map((final String code) -> fromCode(enumClass, code))
                .flatMap(Optional::stream)
                .findFirst();

    }
}
