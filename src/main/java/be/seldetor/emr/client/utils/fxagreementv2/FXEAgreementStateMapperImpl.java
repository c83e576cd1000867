/*
 * Copies an EAgreementState into an ImmutableFXEAgreementState builder under the same property
 * names. The plain date goes through mapLocalDate, and the optional serviced date goes through the
 * Optional conversion.
 */
package be.seldetor.emr.client.utils.fxagreementv2;

import be.seldetor.emr.client.utils.mapper.MapperUtils;
import be.seldetor.emr.common.dto.agreement.EAgreementState;
import be.seldetor.emr.dto.javafx.eagreement.FXEAgreementState;
import be.seldetor.emr.dto.javafx.eagreement.ImmutableFXEAgreementState;

import org.mapstruct.factory.Mappers;

public class FXEAgreementStateMapperImpl implements FXEAgreementStateMapper {

    private final MapperUtils mapperUtils = Mappers.getMapper( MapperUtils.class );

    @Override
    public FXEAgreementState map(EAgreementState eAgreementState) {
        // A null state maps to null.
        if ( eAgreementState == null ) {
            return null;
        }

        ImmutableFXEAgreementState.Builder fXEAgreementState = ImmutableFXEAgreementState.builder();

        fXEAgreementState.resourceId( eAgreementState.getResourceId() );
        fXEAgreementState.decisionReference( eAgreementState.getDecisionReference() );
        fXEAgreementState.note( eAgreementState.getNote() );
        fXEAgreementState.status( eAgreementState.getStatus() );
        // Decision reasons, prescriptions and attachments are passed to the builder directly, with
        // no per-element mapping.
        fXEAgreementState.decisionReasons( eAgreementState.getDecisionReasons() );
        // date is a single value, so it uses mapLocalDate rather than the Optional-to-Optional
        // conversion used for servicedDate.
        fXEAgreementState.date( mapperUtils.mapLocalDate( eAgreementState.getDate()));
        fXEAgreementState.prescriptions( eAgreementState.getPrescriptions() );
        fXEAgreementState.attachments( eAgreementState.getAttachments() );
        fXEAgreementState.extendedDecisionReference( eAgreementState.getExtendedDecisionReference() );
        // servicedDate keeps its optional form, with the LocalDate inside converted to a Date.
        fXEAgreementState.servicedDate( mapperUtils.mapLocalDateOptionaltoDateOptional( eAgreementState.getServicedDate() ) );

        return fXEAgreementState.build();
    }
}
