/*
 * Serves a patient's parameter groups from the local store: each finder reads attached groups from
 * ParameterGroupDao and returns detached copies. findLastByParameterSet resolves a parameter set
 * to its title through LookupService and scans the DAO's compact [localId, date] rows for that
 * title. It then wraps the chosen group with flags telling whether neighbouring groups exist.
 * Cached lookup is not available in this mode and always throws UnsupportedOfflineException.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.dao.ParameterGroupDao;
import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.ParameterGroupService;
import be.seldetor.emr.client.sync.service.SynchronisationService;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.NavigableParameterGroup;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Offline implementation of {@link ParameterGroupService}.
 */
@ContextScoped
public class ParameterGroupServiceOffline extends SubContactItemServiceOffline<FXParameterGroup> implements ParameterGroupService {

    private final ParameterGroupDao parameterGroupDao;
    /**
     * Used only by findLastByParameterSet, to turn a parameter set id into its title.
     */
    private final LookupService lookupService;

    @Inject
    public ParameterGroupServiceOffline(final Injector injector, final SyncAndDetachStrategy<FXParameterGroup> syncAndDetachStrategy, final SynchronisationService synchronisationService,
                                        final LocalContext context, final LookupService lookupService, final ParameterGroupDao parameterGroupDao) {
        super(injector, syncAndDetachStrategy, synchronisationService, context, parameterGroupDao);
        this.parameterGroupDao = parameterGroupDao;
        this.lookupService = lookupService;
        setIndexURI("rest.endpoint.patient.parametergroup.index");
        setItemURI("rest.endpoint.patient.parametergroup");
        setAllURI("rest.endpoint.patient.parametergroup.all");
        setAllRevisionsURI("rest.endpoint.patient.parametergroup.allRevisions");
        setSubContactURI("rest.endpoint.patient.parametergroup.subcontact");
        setFindByIdsURI("rest.endpoint.patient.parametergroup.findByIds");
        setItemPlaceholder("(parameterGroupId)");
    }

    @Override
    public FXParameterGroup findCachedById(FXPatient patient, Long id) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public List<FXParameterGroup> findByStatus(final FXPatient patient, final StatusType status) {
        final List<FXParameterGroup> attachedItems = parameterGroupDao.findByStatus(patient, status);
        return detach(attachedItems);
    }

    @Override
    public List<FXParameterGroup> findByTitle(final FXPatient patient, final String title) {
        final List<FXParameterGroup> attachedItems = parameterGroupDao.findByTitle(patient, title);
        return detach(attachedItems);
    }

    @Override
    public FXParameterGroup findCurrent(FXPatient patient, final FXParameterGroup parameterGroup) {
        // The detached argument is mapped to its attached entity first, since findCurrent works on
        // that. When no current group is found, the method returns null.
        final FXParameterGroup attachedParameterGroup = parameterGroupDao.getAttached(parameterGroup);
        final FXParameterGroup mostRecentParamterGroup = parameterGroupDao.findCurrent(attachedParameterGroup);
        if (mostRecentParamterGroup != null) {
            return detach(mostRecentParamterGroup);
        }
        return null;
    }

    @Override
    public List<FXParameterGroup> findByTitles(FXPatient patient, List<String> titles) {
        // Results are appended title by title in the order given; an empty title list gives an
        // empty result.
        final List<FXParameterGroup> attachedItems = new ArrayList<>();
        for (String title: titles) {
            attachedItems.addAll(parameterGroupDao.findByTitle(patient, title));
        }
        return detach(attachedItems);
    }

    @Override
    public NavigableParameterGroup findLastByParameterSet(final FXPatient patient, final Date endDate, final Long parameterSetId) {
        // findParameterSetById must return a set here; its title then becomes the key for the
        // group detail query.
        final String title = lookupService.findParameterSetById(parameterSetId).getTitle();
        final List<Object[]> parameterGroupDetails = parameterGroupDao.findDetailsByTitle(patient, title);
        int indexOfLastParameterGroup = 0;
        // Skip the groups dated on or after endDate; element [1] of each row is its date
        while (endDate!=null && indexOfLastParameterGroup < parameterGroupDetails.size() && !((Date) parameterGroupDetails.get(indexOfLastParameterGroup)[1]).before(endDate)) {
            indexOfLastParameterGroup++;
        }
        // An empty list, or a scan that ran past every row, means no group is dated before
        // endDate, so null is returned.
        if (parameterGroupDetails.size() == 0 || indexOfLastParameterGroup >= parameterGroupDetails.size()) {
            return null;
        }
        // Worked example: for rows dated March, February, January and an endDate of February, the
        // scan skips March and February (an equal date is not before) and stops at index 2,
        // January. hasNext is then true because 2 > 0, and hasPrevious is false because index 2 is
        // the last row. With a null endDate, index 0 is taken.
        Long parameterGroupLocalId = (Long) parameterGroupDetails.get(indexOfLastParameterGroup)[0];
        final NavigableParameterGroup navigableParameterGroup = new NavigableParameterGroup();
        navigableParameterGroup.setHasNext(indexOfLastParameterGroup > 0);
        navigableParameterGroup.setHasPrevious(indexOfLastParameterGroup < parameterGroupDetails.size() - 1);
        // Only the selected group is loaded in full, by its local id, and detached.
        navigableParameterGroup.setParameterGroup(detach(parameterGroupDao.findByLocalId(parameterGroupLocalId)));
        return navigableParameterGroup;
    }

}
