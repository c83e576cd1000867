/*
 * MapStruct mapper that turns an AgreementConsult into an FXAgreementConsult, delegating date
 * conversions to MapperUtils.
 */
package be.seldetor.emr.client.utils.fxagreementv2;

import be.seldetor.emr.client.utils.mapper.MapperUtils;
import be.seldetor.emr.common.dto.agreement.AgreementConsult;
import be.seldetor.emr.dto.javafx.eagreement.FXAgreementConsult;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

@Mapper(uses = { MapperUtils.class })
public interface FXAgreementConsultMapper {

	// Only these two properties are renamed; every other property maps by matching name.
	@Mappings({ @Mapping(target = "agreementType", source = "type"),
			@Mapping(target = "id", source = "decisionReference") })
	FXAgreementConsult map(final AgreementConsult agreementConsult);
}
