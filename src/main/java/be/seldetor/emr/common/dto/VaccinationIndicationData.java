/*
 * VaccinationIndicationData.
 */
package be.seldetor.emr.common.dto;

/**
 * Has no fields, so an instance carries no data.
 */
public class VaccinationIndicationData {
}
