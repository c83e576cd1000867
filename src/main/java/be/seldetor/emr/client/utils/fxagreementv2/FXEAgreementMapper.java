/*
 * MapStruct mapper from EAgreement to FXEAgreement where every property maps by matching name,
 * using MapperUtils for type conversions.
 */
package be.seldetor.emr.client.utils.fxagreementv2;

import be.seldetor.emr.client.utils.mapper.MapperUtils;
import be.seldetor.emr.common.dto.agreement.EAgreement;
import be.seldetor.emr.dto.javafx.eagreement.FXEAgreement;

import org.mapstruct.Mapper;

@Mapper(uses = { MapperUtils.class })
public interface FXEAgreementMapper {

	public FXEAgreement map(final EAgreement eAgreement);

}
