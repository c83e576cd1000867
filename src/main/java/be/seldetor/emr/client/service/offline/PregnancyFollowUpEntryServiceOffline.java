/*
 * Offline service for pregnancy follow-up entries, built on SubContactItemServiceOffline for
 * writes and synchronisation. Both lookups go through PregnancyFollowUpEntryDao and return
 * detached copies, filtered by child info or by pregnancy. PregnancyServiceOffline receives this
 * class by injection and calls findByPregnancy to group entries by contact day.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.dao.PregnancyFollowUpEntryDao;
import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.PregnancyFollowUpEntryService;
import be.seldetor.emr.client.sync.service.SynchronisationService;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPregnancy;
import be.seldetor.emr.dto.javafx.FXPregnancyChildInfo;
import be.seldetor.emr.dto.javafx.FXPregnancyFollowUpEntry;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Inject;
import com.google.inject.Injector;

import java.util.List;

@ContextScoped
public class PregnancyFollowUpEntryServiceOffline extends SubContactItemServiceOffline<FXPregnancyFollowUpEntry> implements PregnancyFollowUpEntryService {

	protected final PregnancyFollowUpEntryDao pregnancyFollowUpEntryDao;

	@Inject
	public PregnancyFollowUpEntryServiceOffline(Injector injector, SyncAndDetachStrategy<FXPregnancyFollowUpEntry> syncAndDetachStrategy, SynchronisationService synchronisationService, LocalContext context, PregnancyFollowUpEntryDao pregnancyFollowUpEntryDao) {
		super(injector, syncAndDetachStrategy, synchronisationService, context, pregnancyFollowUpEntryDao);
		this.pregnancyFollowUpEntryDao = pregnancyFollowUpEntryDao;

		setIndexURI("rest.endpoint.patient.followUpEntry.index");
		setItemURI("rest.endpoint.patient.followUpEntry");
		setAllURI("rest.endpoint.patient.followUpEntry.all");
		setAllRevisionsURI("rest.endpoint.patient.followUpEntry.allRevisions");
		setFindByIdsURI("rest.endpoint.patient.followUpEntry.findByIds");
		// The placeholder is replaced by the entry's id when item paths are built.
		setItemPlaceholder("(pregnancyFollowUpEntryId)");
	}

	@Override
	public List<FXPregnancyFollowUpEntry> findByPregnancyChildInfo(final FXPatient patient, final FXPregnancyChildInfo child) {
		// The interface method is named for child info, but the DAO method it calls is
		// findByChildInfo.
		return detach(pregnancyFollowUpEntryDao.findByChildInfo(patient, child));
	}

	/**
	 * Not part of the service interface; PregnancyServiceOffline calls it directly, so the order
	 * the DAO returns decides how its grouping works.
	 */
	public List<FXPregnancyFollowUpEntry> findByPregnancy(final FXPatient patient, final FXPregnancy pregnancy) {
		return detach(pregnancyFollowUpEntryDao.findByPregnancy(patient, pregnancy));
	}
}
