/*
 * Groups the hub, vaccination settings and mandate access types that apply when acting on behalf
 * of someone.
 */
package be.seldetor.emr.common.dto.onbehalfof;

import be.seldetor.emr.common.enums.MetaHubEnum;
import be.seldetor.emr.common.mandate.MandateAccessType;

import java.util.List;

public record OnBehalfOfConfiguration(
    MetaHubEnum metaHub,
    VaccinationConfig vaccinationConfig,
    List<MandateAccessType> mandateAccessTypes) {
}
