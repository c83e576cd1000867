package be.seldetor.emr.common.dto.onbehalfof;

/**
 * @param upload upload event?
 * @param vaccinnetId search in VaccinNet
 * @param flemishPolicy user of VaccinnetId is working in Flemish region
 */
public record VaccinationConfig(boolean upload, String vaccinnetId, boolean flemishPolicy, boolean vitalinkSync ) {
}
