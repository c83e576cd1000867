/*
 * Decides whether a patient's health insurance company is excluded from Tariff plus by checking
 * its company id against known company codes and a few reserved prefixes and values.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.common.enums.insurability.CompanyCode;
import be.seldetor.emr.common.enums.insurability.InsuranceType;
import be.seldetor.emr.dto.javafx.FXHealthInsurance;

import org.apache.commons.lang3.StringUtils;

/**
 * Provides business logic for Tariff plus to be used in different places.
 */
public class TarifPlusUtils {
    private static final String COMPANY_ID_999 = "999";
    private static final String COMPANY_ID_7 = "7";
    private static final String COMPANY_ID_8 = "8";

    /**
     * Checks if patient's health insurance is an unsupported insurance company for Tariff plus.
     * @param healthInsurance the health insurance
     * @return true if patient's insurance is unsupported, false otherwise (always false for PCSW)
     */
    public static boolean isUnsupportedHealthInsurance(final FXHealthInsurance healthInsurance) {
        // A missing insurance, a blank company id or a PCSW insurance is never reported as
        // unsupported.
        if (healthInsurance == null) {
            return false;
        }
        String companyId = healthInsurance.getCompanyId();
        if (StringUtils.isBlank(companyId) || InsuranceType.PCSW == healthInsurance.getType()) {
            return false;
        }
        try {
            // Anything that does not parse as an int, including values too large for one, is
            // unsupported. The prefix checks use the raw string, so "700" is unsupported even if
            // CompanyCode knows it, while "07" parses to 7 but does not start with "7".
            int companyCode = Integer.valueOf(companyId);
            // Unknown company codes and the excluded ranges are unsupported
            return CompanyCode.get(companyCode) == null || companyId.startsWith(COMPANY_ID_7) || companyId.startsWith(COMPANY_ID_8) || companyId.equals(COMPANY_ID_999);
        } catch (NumberFormatException e) {
            return true;
        }
    }
}
