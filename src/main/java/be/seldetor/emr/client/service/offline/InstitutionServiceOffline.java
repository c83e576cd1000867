/*
 * Offline institution service that answers only lookups by id, reading through InstitutionDao and
 * detaching the result. The cached lookup, the cache warm-up, the organization search and the
 * NIHII-plus-campus search all throw UnsupportedOfflineException without a message.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.dao.InstitutionDao;
import be.seldetor.emr.client.service.InstitutionService;
import be.seldetor.emr.client.service.impl.InstitutionServiceBase;
import be.seldetor.emr.common.dto.request.InstitutionSearchNihiiRequest;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.FXInstitutionSearchRequest;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.List;

public class InstitutionServiceOffline extends InstitutionServiceBase implements InstitutionService {

    protected final InstitutionDao institutionDao;

    @Inject
    public InstitutionServiceOffline(Injector injector, SyncAndDetachStrategy<FXInstitution> syncAndDetachStrategy, InstitutionDao institutionDao) {
        super(injector, syncAndDetachStrategy);
        this.institutionDao = institutionDao;
    }

    @Override
    public FXInstitution findById(Long id) {
        // The id goes straight to the DAO, and whatever comes back, including no match, is passed
        // to detach with no check here.
        return detach(this.institutionDao.findById(id));
    }

    @Override
    public FXInstitution findCachedById(Long id) {
        // findCachedById throws even though findById works offline, so only findById yields an
        // institution while offline.
        throw new UnsupportedOfflineException();
    }

    @Override
    public void cacheById(Long id) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public List<FXInstitution> searchOrganizations(FXInstitutionSearchRequest searchRequest) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public FXInstitution findByNihiiAndCampus(InstitutionSearchNihiiRequest searchNihiiRequest) {
        throw new UnsupportedOfflineException();
    }
}
