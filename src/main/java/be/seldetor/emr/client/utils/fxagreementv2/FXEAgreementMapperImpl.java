/*
 * Maps an EAgreement onto an ImmutableFXEAgreement builder property by property, with no renaming.
 * Start, end and latest-state dates are converted through MapperUtils.
 */
package be.seldetor.emr.client.utils.fxagreementv2;

import be.seldetor.emr.client.utils.mapper.MapperUtils;
import be.seldetor.emr.common.dto.agreement.EAgreement;
import be.seldetor.emr.dto.javafx.eagreement.FXEAgreement;
import be.seldetor.emr.dto.javafx.eagreement.ImmutableFXEAgreement;

import org.mapstruct.factory.Mappers;

public class FXEAgreementMapperImpl implements FXEAgreementMapper {

    /**
     * Shared MapperUtils instance for the date conversions, looked up once per mapper.
     */
    private final MapperUtils mapperUtils = Mappers.getMapper( MapperUtils.class );

    @Override
    public FXEAgreement map(EAgreement agreement) {
        // A null agreement maps to null.
        if ( agreement == null ) {
            return null;
        }

        ImmutableFXEAgreement.Builder fXEAgreement = ImmutableFXEAgreement.builder();

        fXEAgreement.resourceId( agreement.getResourceId() );
        fXEAgreement.type( agreement.getType() );
        fXEAgreement.status( agreement.getStatus() );
        fXEAgreement.startDate( mapperUtils.mapLocalDateOptionaltoDateOptional( agreement.getStartDate() ) );
        fXEAgreement.endDate( mapperUtils.mapLocalDateOptionaltoDateOptional( agreement.getEndDate() ) );
        fXEAgreement.physioApproachResourceId( agreement.getPhysioApproachResourceId() );
        fXEAgreement.author( agreement.getAuthor() );
        fXEAgreement.pathologySituationCodes( agreement.getPathologySituationCodes() );
        fXEAgreement.decisionReference( agreement.getDecisionReference() );
        // latestStateDate holds a date-time, so it uses the LocalDateTime conversion instead of
        // the LocalDate one used for start and end dates.
        fXEAgreement.latestStateDate( mapperUtils.mapLocalDateTimeOptionalToDateOptional( agreement.getLatestStateDate() ) );
        // requestDate is copied as-is, without any MapperUtils conversion.
        fXEAgreement.requestDate( agreement.getRequestDate() );

        return fXEAgreement.build();
    }
}
