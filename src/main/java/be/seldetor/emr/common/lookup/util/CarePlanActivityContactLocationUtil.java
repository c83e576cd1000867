/*
 * Maps the string code of a care plan activity to the contact location types allowed for it, and
 * can add the two remote consultation types. The one-argument overload calls the other with remote
 * consultation excluded. A null activity gives null, while a null or unknown code throws
 * IllegalArgumentException, so each new activity code needs its own case. Every call builds a new
 * ArrayList, so a caller may change its result without affecting later calls.
 */
package be.seldetor.emr.common.lookup.util;

import be.seldetor.emr.common.enums.medical.ContactLocationType;
import be.seldetor.emr.common.lookup.CarePlanActivity;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Maps care plan activities to their possible contact location types.
 */
public class CarePlanActivityContactLocationUtil {
    private CarePlanActivityContactLocationUtil() {
    }

    /**
     * Get the possible contact location types.
     *
     * @param carePlanActivity the CarePlanActivity.
     * @return the contact location types.
     */
    public static List<ContactLocationType> getContactLocationTypes(final CarePlanActivity carePlanActivity) {
        return getContactLocationTypes(carePlanActivity, false);
    }

    /**
     * Get the possible contact location types.
     *
     * @param carePlanActivity            the CarePlanActivity.
     * @param includeRemoteConsultation true if remote consultation must be used.
     * @return the contact location types.
     */
    public static List<ContactLocationType> getContactLocationTypes(final CarePlanActivity carePlanActivity,
                                                                    final boolean includeRemoteConsultation) {
        if (carePlanActivity == null) {
            return null;
        }

        // This check comes before the switch because switching on a null String throws
        // NullPointerException; the message then shows the code as "null".
        if (carePlanActivity.getCode() == null) {
            throw new IllegalArgumentException("Invalid CarePlanActivity code: [%s]".formatted(carePlanActivity.getCode()));
        }

        // The types keep the order written in each case, with PRACTICE first wherever it appears.
        List<ContactLocationType> result = new ArrayList<>();

        // Codes are matched exactly as strings, so "03" or " 3" fall through to the default and
        // throw. Codes 4, 5, 9 and 11 give the same eight types. Codes 10, 12, 13 and 14 give
        // those eight plus DAY_HOSPITAL.
        switch (carePlanActivity.getCode()) {
            case "1":
            case "7":
            case "6":
                result.addAll(List.of(ContactLocationType.PRACTICE, ContactLocationType.PRACTICE_HOSPITAL,
                    ContactLocationType.PRACTICE_MEDICAL_SERVICE, ContactLocationType.PATIENT_HOME));
                break;

            case "2":
            case "16":
                result.addAll(List.of(ContactLocationType.PRACTICE, ContactLocationType.PRACTICE_HOSPITAL,
                    ContactLocationType.PRACTICE_MEDICAL_SERVICE, ContactLocationType.PATIENT_HOME, ContactLocationType.RESIDENCE_DISABLED_PERSONS,
                    ContactLocationType.PSYCHIATRIC_HOME));
                break;

            case "3":
                result.addAll(List.of(ContactLocationType.DAY_HOSPITAL));
                break;

            case "4":
                result.addAll(List.of(ContactLocationType.PRACTICE, ContactLocationType.PRACTICE_HOSPITAL,
                    ContactLocationType.PRACTICE_MEDICAL_SERVICE, ContactLocationType.PATIENT_HOME, ContactLocationType.RESIDENCE_DISABLED_PERSONS,
                    ContactLocationType.REST_HOME, ContactLocationType.PSYCHIATRIC_HOME, ContactLocationType.REVALIDATION_NOT_HOSPITALIZED));
                break;

            case "5":
            case "9":
            case "11":
                result.addAll(List.of(ContactLocationType.PRACTICE, ContactLocationType.PRACTICE_HOSPITAL,
                    ContactLocationType.PRACTICE_MEDICAL_SERVICE, ContactLocationType.PATIENT_HOME, ContactLocationType.RESIDENCE_DISABLED_PERSONS,
                    ContactLocationType.REST_HOME, ContactLocationType.PSYCHIATRIC_HOME, ContactLocationType.REVALIDATION_NOT_HOSPITALIZED));
                break;

            // no contact location types
            case "8":
                break;

            case "10":
            case "12":
            case "13":
            case "14":
                result.addAll(List.of(ContactLocationType.PRACTICE, ContactLocationType.PRACTICE_HOSPITAL,
                    ContactLocationType.PRACTICE_MEDICAL_SERVICE, ContactLocationType.PATIENT_HOME, ContactLocationType.RESIDENCE_DISABLED_PERSONS,
                    ContactLocationType.REST_HOME, ContactLocationType.PSYCHIATRIC_HOME, ContactLocationType.REVALIDATION_NOT_HOSPITALIZED,
                    ContactLocationType.DAY_HOSPITAL));
                break;

            default:
                throw new IllegalArgumentException(MessageFormat.format("Invalid CarePlanActivity code: [{0}]", carePlanActivity.getCode()));
        }

        // The remote types are appended after the code's own types, even for code 8. Code 3 with
        // remote consultation gives DAY_HOSPITAL, VIDEO_CONSULTATION, TELEPHONE_CONSULTATION, and
        // code 8 gives only the two remote types.
        if (includeRemoteConsultation) {
            result.add(ContactLocationType.VIDEO_CONSULTATION);
            result.add(ContactLocationType.TELEPHONE_CONSULTATION);
        }

        return result;
    }
}
