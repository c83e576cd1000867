/*
 * Maps license names received as strings onto enum constants. Each constant carries the name it is
 * matched by, which can differ from the constant's own name.
 */
package be.seldetor.emr.common.dto.license;

import java.util.Arrays;

import lombok.Getter;

import org.apache.commons.lang3.Strings;

@Getter
public enum CareProviderLicense {

    AI_ASSISTANT_CONTACT("AI_ASSISTANT_CONTACT"),

    AI_COMPANION_BASE("GP_AI_JUGLANS_BASE"),;

    private final String commonsName;

    CareProviderLicense(final String commonsName) {
        this.commonsName = commonsName;
    }

    /**
     * Matches against commonsName case-insensitively, not against the constant name, so
     * "ai_assistant_contact" yields AI_ASSISTANT_CONTACT. Unknown or null input returns null
     * rather than throwing.
     */
    public static CareProviderLicense from(final String licenseName) {
        return Arrays.stream(CareProviderLicense.values())
                .filter(l -> Strings.CI.equals(l.getCommonsName(), licenseName))
                .findFirst()
                .orElse(null);
    }

}
