/*
 * Implements the consult mapping by copying each AgreementConsult property into an
 * ImmutableFXAgreementConsult builder and building the result. type goes into agreementType and
 * decisionReference into id, as the interface declares. Start and end dates pass through
 * MapperUtils.
 */
package be.seldetor.emr.client.utils.fxagreementv2;

import be.seldetor.emr.client.utils.mapper.MapperUtils;
import be.seldetor.emr.common.dto.agreement.AgreementConsult;
import be.seldetor.emr.dto.javafx.eagreement.FXAgreementConsult;
import be.seldetor.emr.dto.javafx.eagreement.ImmutableFXAgreementConsult;

import org.mapstruct.factory.Mappers;

public class FXAgreementConsultMapperImpl implements FXAgreementConsultMapper {

    /**
     * One MapperUtils instance per mapper, obtained through MapStruct's Mappers lookup and reused
     * for every call.
     */
    private final MapperUtils mapperUtils = Mappers.getMapper( MapperUtils.class );

    @Override
    public FXAgreementConsult map(AgreementConsult agreementConsult) {
        // A null source yields null rather than an empty consult.
        if ( agreementConsult == null ) {
            return null;
        }

        ImmutableFXAgreementConsult.Builder fXAgreementConsult = ImmutableFXAgreementConsult.builder();

        fXAgreementConsult.agreementType( agreementConsult.getType() );
        fXAgreementConsult.id( agreementConsult.getDecisionReference() );
        fXAgreementConsult.pathologySituationCode( agreementConsult.getPathologySituationCode() );
        // The source's optional LocalDate values become optional Date values through MapperUtils;
        // the end date below uses the same conversion.
        fXAgreementConsult.startDate( mapperUtils.mapLocalDateOptionaltoDateOptional( agreementConsult.getStartDate() ) );
        fXAgreementConsult.endDate( mapperUtils.mapLocalDateOptionaltoDateOptional( agreementConsult.getEndDate() ) );
        fXAgreementConsult.status( agreementConsult.getStatus() );
        fXAgreementConsult.requestorName( agreementConsult.getRequestorName() );

        return fXAgreementConsult.build();
    }
}
