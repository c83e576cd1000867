/*
 * Offline sick-leave service on the shared sub-contact item base, with its own DAO for queries the
 * base does not type. It resolves the current version of a sick leave, lists sick leaves within an
 * optional date range and searches by a list of UUIDs. After detach it fills a missing language
 * with the user's language. Composition attachments are never found offline.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.dao.SickLeaveDao;
import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.SickLeaveService;
import be.seldetor.emr.client.sync.service.SynchronisationService;
import be.seldetor.emr.common.dto.Range;
import be.seldetor.emr.dto.javafx.FXLetterDocument;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSickLeave;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.Date;
import java.util.List;
import java.util.Optional;

@ContextScoped
public class SickLeaveServiceOffline extends SubContactItemServiceOffline<FXSickLeave> implements SickLeaveService {

    protected final SickLeaveDao sickLeaveDao;

    @Inject
    public SickLeaveServiceOffline(final Injector injector,
                                   final SyncAndDetachStrategy<FXSickLeave> syncAndDetachStrategy,
                                   final SynchronisationService synchronisationService,
                                   final LocalContext context, final SickLeaveDao sickLeaveDao) {
        super(injector, syncAndDetachStrategy, synchronisationService, context, sickLeaveDao);
        this.sickLeaveDao = sickLeaveDao;

        setIndexURI("rest.endpoint.patient.sickleave.index");
        setItemURI("rest.endpoint.patient.sickleave");
        setAllURI("rest.endpoint.patient.sickleave.all");
        setAllRevisionsURI("rest.endpoint.patient.sickleave.allRevisions");
        setSubContactURI("rest.endpoint.patient.sickleave.subcontact");
        setFindByIdsURI("rest.endpoint.patient.sickleave.findByIds");
        setItemPlaceholder("(sickleaveId)");
    }

    @Override
    public FXSickLeave findCurrent(final FXPatient patient, final FXSickLeave sickLeave) {
        // Resolves the attached instance, asks the DAO for the most recent version and returns it
        // detached, or null when there is none.
        FXSickLeave attachedSickLeave = this.sickLeaveDao.getAttached(sickLeave);
        FXSickLeave mostRecentSickLeave = this.sickLeaveDao.findCurrent(attachedSickLeave);

        if (mostRecentSickLeave != null) {
            return detach(mostRecentSickLeave);
        }

        return null;
    }

    @Override
    public FXSickLeave processAfterDetach(final FXSickLeave entity) {
        // Only a missing language is filled, taking the context's user language; an existing
        // language is kept. The same instance is returned, and the base class's processAfterDetach
        // is not invoked here.
        if (entity.getLanguage() == null) {
            entity.setLanguage(context.getUserLanguage());
        }

        return entity;
    }

    @Override
    public List<FXSickLeave> findInDateRange(final FXPatient patient, final Range<Date> dateRange) {
        Date startDate;
        Date endDate;

        // A null range becomes two null bounds for the DAO, and a range with only one bound passes
        // the other one as null.
        startDate = dateRange != null ? dateRange.getFrom() : null;
        endDate = dateRange != null ? dateRange.getTo() : null;

        List<FXSickLeave> attachedSickLeave = this.sickLeaveDao.findInDateRange(patient, startDate, endDate);

        // A null DAO result is passed on as null, not as an empty list.
        if (attachedSickLeave != null) {
            return detach(attachedSickLeave);
        }

        return null;
    }

    @Override
    public List<FXSickLeave> findInMultEmediattUuidList(final FXPatient patient, final List<String> uuids) {
        // The DAO list is returned detached; a null DAO result is passed on as null.
        List<FXSickLeave> attachedSickLeave = this.sickLeaveDao.findInMultEmediattUuidList(patient, uuids);

        if (attachedSickLeave != null) {
            return detach(attachedSickLeave);
        }

        return null;
    }

    @Override
    public Optional<FXLetterDocument> findCompositionAttachment(final FXSickLeave sickLeave) {
        // Always empty offline, whatever sick leave is given.
        return Optional.empty();
    }
}
