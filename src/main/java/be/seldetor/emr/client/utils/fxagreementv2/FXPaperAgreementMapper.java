/*
 * MapStruct mapper from PaperAgreement to FXPaperAgreement where properties map by matching name,
 * with date conversions from MapperUtils.
 */
package be.seldetor.emr.client.utils.fxagreementv2;

import be.seldetor.emr.client.utils.mapper.MapperUtils;
import be.seldetor.emr.common.dto.agreement.PaperAgreement;
import be.seldetor.emr.dto.javafx.eagreement.FXPaperAgreement;

import org.mapstruct.Mapper;

@Mapper(uses = { MapperUtils.class })
public interface FXPaperAgreementMapper {

	public FXPaperAgreement map(final PaperAgreement paperAgreement);

}
