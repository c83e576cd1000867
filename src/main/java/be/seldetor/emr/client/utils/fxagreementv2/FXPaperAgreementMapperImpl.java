/*
 * Copies a PaperAgreement into an ImmutableFXPaperAgreement builder property by property. Optional
 * start and end dates and the plain last-modification date are converted through MapperUtils.
 */
package be.seldetor.emr.client.utils.fxagreementv2;

import be.seldetor.emr.client.utils.mapper.MapperUtils;
import be.seldetor.emr.common.dto.agreement.PaperAgreement;
import be.seldetor.emr.dto.javafx.eagreement.FXPaperAgreement;
import be.seldetor.emr.dto.javafx.eagreement.ImmutableFXPaperAgreement;

import org.mapstruct.factory.Mappers;

public class FXPaperAgreementMapperImpl implements FXPaperAgreementMapper {

    private final MapperUtils mapperUtils = Mappers.getMapper( MapperUtils.class );

    @Override
    public FXPaperAgreement map(PaperAgreement agreement) {
        // A null paper agreement maps to null.
        if ( agreement == null ) {
            return null;
        }

        ImmutableFXPaperAgreement.Builder fXPaperAgreement = ImmutableFXPaperAgreement.builder();

        fXPaperAgreement.resourceId( agreement.getResourceId() );
        fXPaperAgreement.type( agreement.getType() );
        fXPaperAgreement.status( agreement.getStatus() );
        // Optional LocalDate start and end values become optional Dates through MapperUtils.
        fXPaperAgreement.startDate( mapperUtils.mapLocalDateOptionaltoDateOptional( agreement.getStartDate() ) );
        fXPaperAgreement.endDate( mapperUtils.mapLocalDateOptionaltoDateOptional( agreement.getEndDate() ) );
        fXPaperAgreement.physioApproachResourceId( agreement.getPhysioApproachResourceId() );
        fXPaperAgreement.author( agreement.getAuthor() );
        // usedSessions is copied unchanged.
        fXPaperAgreement.usedSessions( agreement.getUsedSessions() );
        // lastModificationDate is a plain value, so it goes through mapLocalDate rather than the
        // Optional conversion used for the start and end dates.
        fXPaperAgreement.lastModificationDate( mapperUtils.mapLocalDate( agreement.getLastModificationDate() ) );

        return fXPaperAgreement.build();
    }
}
