/*
 * MapStruct mapper from EAgreementState to FXEAgreementState where properties map by name and date
 * conversions come from MapperUtils.
 */
package be.seldetor.emr.client.utils.fxagreementv2;

import be.seldetor.emr.client.utils.mapper.MapperUtils;
import be.seldetor.emr.common.dto.agreement.EAgreementState;
import be.seldetor.emr.dto.javafx.eagreement.FXEAgreementState;

import org.mapstruct.Mapper;

@Mapper(uses = { MapperUtils.class })
public interface FXEAgreementStateMapper {

	public FXEAgreementState map(final EAgreementState eAgreementState);

}
