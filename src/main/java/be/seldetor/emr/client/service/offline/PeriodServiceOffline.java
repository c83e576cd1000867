/*
 * Handles periods offline on top of the generic sub-contact item service, which gets its REST
 * endpoint property keys and id placeholder from the constructor. Before saving, the period's own
 * address, or the first address of its institution, has its lookups replaced by codes; after
 * detaching, the reverse happens and the period's address type is set from the source used.
 * findCurrent resolves the given period to its stored instance and asks PeriodDao for the current
 * one.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.dao.PeriodDao;
import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.PeriodService;
import be.seldetor.emr.client.sync.service.SynchronisationService;
import be.seldetor.emr.common.enums.communication.AddressType;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPeriod;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import org.apache.commons.collections.CollectionUtils;

@ContextScoped
public class PeriodServiceOffline extends SubContactItemServiceOffline<FXPeriod> implements PeriodService {

    protected final PeriodDao periodDao;

    @Inject
    public PeriodServiceOffline(final Injector injector,
                                final SyncAndDetachStrategy<FXPeriod> syncAndDetachStrategy,
                                final SynchronisationService synchronisationService,
                                final LocalContext context,
                                final PeriodDao periodDao) {
        // The DAO goes both to the base service and into a field for the period-specific query in
        // findCurrent.
        super(injector, syncAndDetachStrategy, synchronisationService, context, periodDao);
        this.periodDao = periodDao;

        // These are configuration property keys for the sync endpoints, not URIs themselves;
        // "(periodId)" is the placeholder that the item path uses for the period id.
        setIndexURI("rest.endpoint.patient.period.index");
        setItemURI("rest.endpoint.patient.period");
        setAllURI("rest.endpoint.patient.period.all");
        setAllRevisionsURI("rest.endpoint.patient.period.allRevisions");
        setSubContactURI("rest.endpoint.patient.period.subcontact");
        setFindByIdsURI("rest.endpoint.patient.period.findByIds");
        setItemPlaceholder("(periodId)");
    }

    @Override
    public FXPeriod findCurrent(final FXPatient patient, final FXPeriod period) {
        FXPeriod attachedPeriod = periodDao.getAttached(period);
        FXPeriod mostRecentPeriod = periodDao.findCurrent(attachedPeriod);
        if (mostRecentPeriod != null) {
            return detach(mostRecentPeriod);
        }
        // Returns null when the DAO finds no current period.
        return null;
    }

    @Override
    public FXPeriod processAfterDetach(final FXPeriod entity) {
        // The base processing runs first, so the lookup changes below apply to its result.
        FXPeriod period = super.processAfterDetach(entity);
        // A period's own address takes precedence: it is marked RESIDENCE even if an institution
        // is also set.
        if (period.getAddress() != null) {
            injector.getInstance(LookupService.class).replaceCodesByLookups(period.getAddress());
            period.setAddressType(AddressType.RESIDENCE);
        } else if (period.getInstitution() != null) {
            if (CollectionUtils.isNotEmpty(period.getInstitution().getAddresses())) {
                // Only the first address the institution's collection yields is converted; any
                // others keep their codes.
                FXAddress address = period.getInstitution().getAddresses().iterator().next();
                injector.getInstance(LookupService.class).replaceCodesByLookups(address);
            }
            // INSTITUTE is set whenever an institution exists, even if it has no addresses; with
            // neither address nor institution the type is left unchanged.
            period.setAddressType(AddressType.INSTITUTE);
        }
        return period;
    }

    /**
     * Mirrors processAfterDetach in reverse, turning lookups back into codes on the same address,
     * so the stored form and the returned form differ only in that representation.
     */
    @Override
    public FXPeriod processBeforeAttach(final FXPeriod entity) {
        FXPeriod period = super.processBeforeAttach(entity);
        if (period.getAddress() != null) {
            injector.getInstance(LookupService.class).replaceLookupsByCodes(period.getAddress());
        } else if (period.getInstitution() != null && CollectionUtils.isNotEmpty(period.getInstitution().getAddresses())) {
            FXAddress address = period.getInstitution().getAddresses().iterator().next();
            injector.getInstance(LookupService.class).replaceLookupsByCodes(address);
        }
        return period;
    }

}
