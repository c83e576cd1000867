/*
 * Offline service for other contra-indications, built on SubContactItemServiceOffline. The base
 * class receives the DAO and sync collaborators, plus the endpoint keys and the
 * "(otherContraindicationId)" placeholder set in the constructor. The summary query throws
 * UnsupportedOfflineException. Finding the current item goes through the local DAO, and every
 * detached item has its risk type forced to OTHER_CONTRAINDICATION before callers see it.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.dao.OtherContraIndicationDao;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.OtherContraIndicationService;
import be.seldetor.emr.client.sync.service.SynchronisationService;
import be.seldetor.emr.common.enums.DocumentType;
import be.seldetor.emr.common.enums.medical.RiskType;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.dto.javafx.FXOtherContraIndication;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.List;

public class OtherContraIndicationServiceOffline extends SubContactItemServiceOffline<FXOtherContraIndication> implements OtherContraIndicationService {

    /**
     * This is a typed reference to the same DAO handed to the base class, used here for
     * getAttached and findCurrent.
     */
    private final OtherContraIndicationDao otherContraIndicationDao;

    @Inject
    public OtherContraIndicationServiceOffline(final Injector injector, final SyncAndDetachStrategy<FXOtherContraIndication> syncAndDetachStrategy, final SynchronisationService synchronisationService, final LocalContext context, final OtherContraIndicationDao otherContraindicationDao) {
        super(injector, syncAndDetachStrategy, synchronisationService, context, otherContraindicationDao);
        this.otherContraIndicationDao = otherContraindicationDao;
        setItemURI("rest.endpoint.patient.othercontraindication");
        setIndexURI("rest.endpoint.patient.othercontraindication.index");
        setAllURI("rest.endpoint.patient.othercontraindication.all");
        setAllRevisionsURI("rest.endpoint.patient.othercontraindication.allRevisions");
        setSubContactURI("rest.endpoint.patient.othercontraindication.subcontact");
        setFindByIdsURI("rest.endpoint.patient.othercontraindication.findByIds");
        setItemPlaceholder("(otherContraindicationId)");
    }

    @Override
    public List<FXOtherContraIndication> getOtherContraindicationSummary(final FXPatient patient, final DocumentType documentType) {
        // no support offline
        throw new UnsupportedOfflineException();
    }

    @Override
    public FXOtherContraIndication findCurrent(final FXPatient patient, final FXOtherContraIndication otherContraIndication) {
        // The caller's object is first swapped for its attached counterpart, and that attached
        // entity is what the DAO's findCurrent query receives.
        final FXOtherContraIndication attachedContraIndication = otherContraIndicationDao.getAttached(otherContraIndication);
        final FXOtherContraIndication mostRecentContraIndication = otherContraIndicationDao.findCurrent(attachedContraIndication);
        // When the DAO finds no current version the method returns null rather than throwing, so
        // callers must check for null.
        if (mostRecentContraIndication != null) {
            return detach(mostRecentContraIndication);
        }
        return null;
    }

    @Override
    public FXOtherContraIndication processAfterDetach(final FXOtherContraIndication otherContraIndication) {
        // Base processing runs first, and its result, not the argument, gets the type. As a result
        // every detached item reports OTHER_CONTRAINDICATION whatever type the DAO entity held.
        final FXOtherContraIndication fxOtherContraIndication = super.processAfterDetach(otherContraIndication);
        fxOtherContraIndication.setType(RiskType.OTHER_CONTRAINDICATION);
        return fxOtherContraIndication;
    }

}
