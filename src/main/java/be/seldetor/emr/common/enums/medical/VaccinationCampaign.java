/*
 * Four campaign values plus a lenient parser that upper-cases its input and maps blank or unknown
 * text to UNKNOWN instead of throwing. For example, "extra_dose_1" gives EXTRA_DOSE_1 and
 * "booster" gives UNKNOWN.
 */
package be.seldetor.emr.common.enums.medical;

import org.apache.commons.lang3.StringUtils;

public enum VaccinationCampaign {
    INITIAL, EXTRA_DOSE_1, EXTRA_DOSE_2, UNKNOWN;

    public static VaccinationCampaign fromName(final String name) {
        if (StringUtils.isBlank(name)) {
            return VaccinationCampaign.UNKNOWN;
        }
        try {
            return VaccinationCampaign.valueOf(name.toUpperCase());
        } catch (IllegalArgumentException e) {
            return VaccinationCampaign.UNKNOWN;
        }
    }
}
