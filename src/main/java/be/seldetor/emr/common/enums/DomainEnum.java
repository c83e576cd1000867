/*
 * Names the functional domains of the application and resolves a domain from a string. A static
 * map, filled once when the enum class loads, keys every constant by its upper-cased name, and
 * lookup upper-cases its input as well, so matching ignores case. A null, empty or unknown name
 * resolves to NONE rather than null.
 */
package be.seldetor.emr.common.enums;

import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

@XmlRootElement(name = "domain")
public enum DomainEnum {
    NONE, PATIENT_ADMINISTRATION, EPISODE, CONTACT, MEDICATION, COMMUNICATION, VACCINATION, NOTE, PREGNANCY, RISK_INFORMATION,
    CONTACT_PERSON, FAMILY_HISTORY, CONTRA_INDICATION, TREATMENTS, WAITING_ROOM, CONSENT, EXPORT, HUBS, IMPORT, PARAMETER,
    PATHOLOGICAL_RISK, PERIODS, PLANNING, GMR, CHAPTER_IV, CEBAM, PHYSIO_PRESCRIPTION, AGREEMENT, MEDICATION_TEMPLATE, PARAMETER_SET, LETTER_TEMPLATE, USER_MGT, CONTACT_TEMPLATE, STATISTICS,
    CONFIGURATION, LOG, LOGIN, INSURANCE_DATA, EXAMINATION, EXCLUSIONS, TARIFICATION

    ;

    private static final Map<String, DomainEnum> lookup = new HashMap<String, DomainEnum>();

    static {
        for (DomainEnum d : EnumSet.allOf(DomainEnum.class)) {
            lookup.put(d.name().toUpperCase(), d);
        }
    }

    public static DomainEnum lookup(final String name) {
        // E.g. "episode" and "Episode" both give EPISODE, while "" or "foo" give NONE.
        if ((name != null) && !name.isEmpty() && lookup.containsKey(name.toUpperCase())) {
            return lookup.get(name.toUpperCase());
        }
        return NONE;
    }
}
