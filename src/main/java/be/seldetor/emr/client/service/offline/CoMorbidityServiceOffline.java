/*
 * Serves comorbidity records through the generic sub-contact item base. It is configured with this
 * type's endpoint keys, including a find-by-ids key. The summary query is not available here and
 * always throws UnsupportedOfflineException. Every detached comorbidity has its type set to
 * RiskType.COMORBIDITY after the base processing, whatever type it held before.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.dao.CoMorbidityDao;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.CoMorbidityService;
import be.seldetor.emr.client.sync.service.SynchronisationService;
import be.seldetor.emr.common.enums.DocumentType;
import be.seldetor.emr.common.enums.medical.RiskType;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.dto.javafx.FXCoMorbidity;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.List;

public class CoMorbidityServiceOffline extends SubContactItemServiceOffline<FXCoMorbidity> implements CoMorbidityService {

    @Inject
    public CoMorbidityServiceOffline(final Injector injector, final SyncAndDetachStrategy<FXCoMorbidity> syncAndDetachStrategy, final SynchronisationService synchronisationService, final LocalContext context, final CoMorbidityDao comorbidityDao) {

        super(injector, syncAndDetachStrategy, synchronisationService, context, comorbidityDao);
        setItemURI("rest.endpoint.patient.comorbidity");
        setIndexURI("rest.endpoint.patient.comorbidity.index");
        setAllURI("rest.endpoint.patient.comorbidity.all");
        setAllRevisionsURI("rest.endpoint.patient.comorbidity.allRevisions");
        setSubContactURI("rest.endpoint.patient.comorbidity.subcontact");
        setFindByIdsURI("rest.endpoint.patient.comorbidity.findByIds");
        setItemPlaceholder("(comorbidityId)");
    }

    @Override
    public List<FXCoMorbidity> getComorbiditiesSummary(FXPatient patient, DocumentType documentType) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public FXCoMorbidity processAfterDetach(final FXCoMorbidity entity) {

        // Base processing runs first; its result must not be null, because setType is called on it
        // directly.
        final FXCoMorbidity processedEntity = super.processAfterDetach(entity);
        processedEntity.setType(RiskType.COMORBIDITY);
        return processedEntity;
    }
}
