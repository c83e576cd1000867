/*
 * Code systems a coded value can belong to, read from JSON by a factory that falls back to UNKNOWN
 * instead of failing.
 */
package be.seldetor.emr.common.dto.medication;

import com.fasterxml.jackson.annotation.JsonCreator;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public enum CodeType {
  ID, CNK, VMP_GROUP_ID, TMF, ATC, KMEHR_ADMINISTRATION_UNIT, KMEHR_DRUG_ROUTE,
  BCFI_HYR, BCFI_HYR_CV, BCFI_HYR_CV2, SAM2, VMP, WADA, UNKNOWN, STOF_CV, STOF_CV2, CORILUS_SUBSTANCE,
  CORILUS_ALLERGY, SNOMED_CT, CTI_EXTENDED;

  private static final Logger LOG = LogManager.getLogger(CodeType.class);

  @JsonCreator
  public static CodeType forValue(String value) {
    // Preset so that any name valueOf rejects, including null or a different case such as "cnk",
    // yields UNKNOWN after a warning.
    CodeType codeType = CodeType.UNKNOWN;
    try {
      codeType = valueOf(value);
    } catch (Exception e) {
      LOG.warn("Cannot deserialize enum [{}]", value);
    }

    return codeType;
  }
}
