/*
 * Offline service for risk information entries, built on the shared sub-contact item base with a
 * risk-information DAO. The constructor registers this type's endpoint keys and its id placeholder
 * with the base. Detach post-processing stamps every entry with the social-information risk type.
 * findCurrent resolves the latest stored version of an entry from local storage, and the summary
 * lookup is not available offline.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.dao.RiskInformationDao;
import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.RiskInformationService;
import be.seldetor.emr.client.sync.service.SynchronisationService;
import be.seldetor.emr.common.enums.DocumentType;
import be.seldetor.emr.common.enums.medical.RiskType;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXRiskInformation;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.List;

@ContextScoped
public class RiskInformationServiceOffline extends SubContactItemServiceOffline<FXRiskInformation> implements RiskInformationService {

    private final RiskInformationDao riskInformationDao;

    @Inject
    public RiskInformationServiceOffline(final Injector injector,
                                         final SyncAndDetachStrategy<FXRiskInformation> syncAndDetachStrategy,
                                         final SynchronisationService synchronisationService,
                                         final LocalContext context,
                                         final RiskInformationDao socialInformationDao) {
        super(injector, syncAndDetachStrategy, synchronisationService, context, socialInformationDao);
        // Kept with its own DAO type so findCurrent can call getAttached and findCurrent on it
        // directly.
        this.riskInformationDao = socialInformationDao;

        setIndexURI("rest.endpoint.patient.riskinformation.index");
        setItemURI("rest.endpoint.patient.riskinformation");
        setAllURI("rest.endpoint.patient.riskinformation.all");
        setAllRevisionsURI("rest.endpoint.patient.riskinformation.allRevisions");
        setSubContactURI("rest.endpoint.patient.riskinformation.subcontact");
        setFindByIdsURI("rest.endpoint.patient.riskinformation.findByIds");
        setItemPlaceholder("(riskInformationId)");
    }

    @Override
    public List<FXRiskInformation> getRiskInformationSummary(FXPatient patient, DocumentType documentType) {
        // Always fails offline with UnsupportedOfflineException, whatever patient or document type
        // is passed.
        throw new UnsupportedOfflineException();
    }

    @Override
    public FXRiskInformation processAfterDetach(FXRiskInformation entity) {
        FXRiskInformation riskInformation = super.processAfterDetach(entity);
        // Runs on whatever the base processing returned, so every detached entry ends up typed
        // SOCIAL_INFORMATION, whatever type it was stored with.
        riskInformation.setType(RiskType.SOCIAL_INFORMATION);
        return riskInformation;
    }

    @Override
    public FXRiskInformation findCurrent(FXPatient patient, FXRiskInformation riskInformation) {
        // The given entry is first resolved to its attached instance, and the DAO looks for the
        // most recent version starting from that instance. The result is null when the DAO finds
        // none, and otherwise the detached form of that version.
        FXRiskInformation attachedRiskInformation = this.riskInformationDao.getAttached(riskInformation);
        FXRiskInformation mostRecentRiskInformation = this.riskInformationDao.findCurrent(attachedRiskInformation);

        if (mostRecentRiskInformation != null) {
            return detach(mostRecentRiskInformation);
        }

        return null;
    }
}
