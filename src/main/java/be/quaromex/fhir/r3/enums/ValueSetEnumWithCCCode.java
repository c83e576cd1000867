/*
 * Adds a second code, getCCCode, to the value-set contract, with a lookup that returns the first
 * constant in declaration order whose CC code equals the argument, null matching null.
 */
package be.quaromex.fhir.r3.enums;

import java.util.Optional;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;

public interface ValueSetEnumWithCCCode extends ValueSetEnum {

    public String getCCCode();

    public static<T extends Enum<T> & ValueSetEnumWithCCCode> Optional<T> fromCCCode(final Class<T> enumClass, final String CCCode) {
        return Stream.of(enumClass.getEnumConstants())
                .filter(v -> StringUtils.equals(v.getCCCode(), CCCode))
                .findFirst()
                ;
    }

}
