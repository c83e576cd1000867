/*
 * Offline service for a pregnancy's child-info records. It uses PatientRecordItemServiceOffline
 * for create, update, delete and synchronisation, and sets the endpoint keys those operations
 * resolve. Its only lookup reads records of a pregnancy from PregnancyChildInfoDao and returns
 * detached copies.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.dao.PregnancyChildInfoDao;
import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.PregnancyChildInfoService;
import be.seldetor.emr.client.sync.service.SynchronisationService;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPregnancy;
import be.seldetor.emr.dto.javafx.FXPregnancyChildInfo;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Inject;
import com.google.inject.Injector;

import java.util.List;

@ContextScoped
public class PregnancyChildInfoServiceOffline extends PatientRecordItemServiceOffline<FXPregnancyChildInfo> implements PregnancyChildInfoService {

	protected final PregnancyChildInfoDao pregnancyChildInfoDao;

	@Inject
	public PregnancyChildInfoServiceOffline(Injector injector, SyncAndDetachStrategy<FXPregnancyChildInfo> syncAndDetachStrategy, SynchronisationService synchronisationService,
	                                        LocalContext context, PregnancyChildInfoDao pregnancyChildInfoDao) {
		super(injector, syncAndDetachStrategy, synchronisationService, context, pregnancyChildInfoDao);
		this.pregnancyChildInfoDao = pregnancyChildInfoDao;

		// Configuration keys resolved when changes are queued for the server; unlike planned
		// items, no sub-contact key is set.
		setIndexURI("rest.endpoint.patient.childInfo.index");
		setItemURI("rest.endpoint.patient.childInfo");
		setAllURI("rest.endpoint.patient.childInfo.all");
		setAllRevisionsURI("rest.endpoint.patient.childInfo.allRevisions");
		setFindByIdsURI("rest.endpoint.patient.childInfo.findByIds");
		// The placeholder is replaced by the child-info id in item paths.
		setItemPlaceholder("(pregnancyChildInfoId)");
	}

	@Override
	public List<FXPregnancyChildInfo> findByPregnancy(FXPatient patient, FXPregnancy pregnancy) {
		// Results are detached, so callers get copies rather than the entities held by the DAO.
		return detach(pregnancyChildInfoDao.findByPregnancy(patient, pregnancy));
	}

}
