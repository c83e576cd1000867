/*
 * Holds a fixed table of speciality ids as private constants and exposes one static lookup that
 * switches over QualityType to pick among them.
 */
package be.seldetor.emr.common.lookup.util;

import be.seldetor.emr.common.enums.medical.QualityType;

/**
 * Maps a quality type to its technical speciality id; 0 when the type has none.
 * */
public class SpecialityUtils {
    /**
     * The ids are long to match the return type of getSpecialityId, and each one is used by
     * exactly one case below.
     */
    private static final long ORTHOPEDIST_SPECIALITY_ID = 23;
    private static final long NURSE_SPECIALITY_ID = 36;
    private static final long DIETICIAN_SPECIALITY_ID = 38;
    private static final long DENTIST_SPECIALITY_ID = 40;
    private static final long AUDIOLOGIST_SPECIALITY_ID = 44;
    private static final long PHYSIOTHERAPIST_SPECIALITY_ID = 52;
    private static final long LOGOPEDIST_SPECIALITY_ID = 53;
    private static final long MIDWIFE_SPECIALITY_ID = 56;
    private static final long OPTICIEN_SPECIALITY_ID = 59;
    private static final long PSYCHOLOGIST_SPECIALITY_ID = 63;
    private static final long PHARMACY_SPECIALITY_ID = 65;
    private static final long PODOLOGIST_SPECIALITY_ID = 66;

    /**
     * A null qualityType makes the switch throw NullPointerException. Every type without its own
     * case falls to the default, so callers must treat the returned 0 as no speciality.
     */
    public static long getSpecialityId(final QualityType qualityType) {
        return switch (qualityType) {
            case NURSE -> NURSE_SPECIALITY_ID;
            case MIDWIFE -> MIDWIFE_SPECIALITY_ID;
            case DENTIST -> DENTIST_SPECIALITY_ID;
            case PHYSIOTHERAPIST -> PHYSIOTHERAPIST_SPECIALITY_ID;
            case OPTICIEN -> OPTICIEN_SPECIALITY_ID;
            case PHARMACY -> PHARMACY_SPECIALITY_ID;
            case DIETICIAN -> DIETICIAN_SPECIALITY_ID;
            case PSYCHOLOGIST -> PSYCHOLOGIST_SPECIALITY_ID;
            case ORTHOPEDIST -> ORTHOPEDIST_SPECIALITY_ID;
            case LOGOPEDIST -> LOGOPEDIST_SPECIALITY_ID;
            case AUDIOLOGIST -> AUDIOLOGIST_SPECIALITY_ID;
            case PODOLOGIST -> PODOLOGIST_SPECIALITY_ID;
            // 0 is not among the listed ids, which range from 23 to 66, so it can be told apart
            // from a real speciality.
            default -> 0;
        };
    }
}
