/*
 * Describes a mandate's receiver as an optional person, a wildcard flag and a set of role types.
 * The default methods turn these into display text, choosing one main role by a fixed priority.
 */
package be.seldetor.emr.common.dto.mandate;

import be.seldetor.commons.core.immutables.RestClientModel;
import be.seldetor.emr.common.enums.security.RoleType;
import be.seldetor.emr.common.utils.I18NUtility;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Optional;
import java.util.Set;

import org.immutables.value.Value;

@Value.Immutable
@RestClientModel
@JsonDeserialize(as = ImmutableMandateReceiver.class)
@JsonIgnoreProperties(ignoreUnknown = true)
public interface MandateReceiver {

    Optional<CorilusPerson> getPerson();

    boolean getIsWildcard();

    Set<RoleType> getRoleTypes();

    /**
     * The priority is PRACTICE_NURSE, then ASSISTANT, then ADMINISTRATIVE, and other roles are
     * ignored. For example, {ASSISTANT, PRACTICE_NURSE} gives PRACTICE_NURSE, and a set without
     * any of the three gives empty.
     */
    default Optional<RoleType> getMainRoleType() {
        if (getRoleTypes().contains(RoleType.PRACTICE_NURSE)) {
            return Optional.of(RoleType.PRACTICE_NURSE);
        }
        if (getRoleTypes().contains(RoleType.ASSISTANT)) {
            return Optional.of(RoleType.ASSISTANT);
        }
        if (getRoleTypes().contains(RoleType.ADMINISTRATIVE)) {
            return Optional.of(RoleType.ADMINISTRATIVE);
        }
        return Optional.empty();
    }

    /**
     * With a person, this returns "label (localized main role)", or just the label when there is
     * no main role. Without a person, it returns "*" for a wildcard and "" otherwise.
     */
    default String getNameAndRoleLabel() {
        if (getPerson().isPresent()) {
            return getMainRoleType().isPresent()
                    ? "%s (%s)".formatted(getPerson().get().getLabel(), I18NUtility.getMessage(getMainRoleType().get()))
                    : getPerson().get().getLabel();
        }
        return getIsWildcard() ? "*" : "";
    }

    default String getNameLabel() {
        if (getPerson().isPresent()) {
            return getPerson().get().getLabel();
        }
        return getIsWildcard() ? "*" : "";
    }

}
