/*
 * Serves a patient's medical periods over REST by reusing the generic sub-contact item service.
 * The constructor passes the endpoint keys, the item placeholder and the MEDICAL_PERIODS domain to
 * the base class. The type hooks give the base class the period types it needs for reading and
 * sending. findCurrent adds a lookup of the current period. The attach and detach hooks convert
 * address codes to lookups after detach and back to codes before attach.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.PeriodService;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.communication.AddressType;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPeriod;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.core.GenericEntity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;

@ContextScoped
public class PeriodServiceOnline extends SubContactItemServiceOnline<FXPeriod> implements PeriodService {

    private static final GenericType<List<FXPeriod>> FXPeriodListType = new GenericType<List<FXPeriod>>() {
    };
    private static final GenericType<FXPeriod> FXPeriodType = new GenericType<FXPeriod>() {
    };

    /**
     * The constructor passes the configuration keys and the "(periodId)" placeholder to the base
     * class through its setters, so these calls must stay in the constructor for inherited
     * operations to have them.
     */
    @Inject
    public PeriodServiceOnline(final Injector injector,
                               final SyncAndDetachStrategy<FXPeriod> syncAndDetachStrategy,
                               final RestClient restClient,
                               final LocalContext context,
                               final AccessManager accessManager,
                               final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor) {
        super(injector, syncAndDetachStrategy, restClient, context, ModuleDomainEnum.MEDICAL_PERIODS, accessManager,
                fetchIdFromLocalIdVisitor);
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
        // Both patient and period get their server ids resolved before the path is filled with the
        // on-behalf-of, patient and period ids.
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        period.acceptNested(fetchIdFromLocalIdVisitor);
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.period.current",
                context.getOnBehalfof().getId(), patient.getId(), period.getId());
        assert wsPath != null;
        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
        checkGetOK(response);
        final FXPeriod itemResponse = response.readEntity(getItemType());
        return syncAndDetach(itemResponse, patient);
    }

    @Override
    public FXPeriod processAfterDetach(final FXPeriod entity) {
        // A period's own address takes precedence and marks it RESIDENCE; only without one does
        // the institution mark it INSTITUTE. Only the first institution address the iterator
        // yields gets lookups. With neither, the address type is left unchanged.
        FXPeriod period = super.processAfterDetach(entity);
        if (period.getAddress() != null) {
            injector.getInstance(LookupService.class).replaceCodesByLookups(period.getAddress());
            period.setAddressType(AddressType.RESIDENCE);
        } else if (period.getInstitution() != null) {
            if (CollectionUtils.isNotEmpty(period.getInstitution().getAddresses())) {
                FXAddress address = period.getInstitution().getAddresses().iterator().next();
                injector.getInstance(LookupService.class).replaceCodesByLookups(address);
            }
            period.setAddressType(AddressType.INSTITUTE);
        }
        return period;
    }

    @Override
    public FXPeriod processBeforeAttach(final FXPeriod entity) {
        // Mirror of processAfterDetach: lookups are turned back into codes on the same address it
        // chose, own address first and then the first institution address.
        FXPeriod period = super.processBeforeAttach(entity);
        if (period.getAddress() != null) {
            injector.getInstance(LookupService.class).replaceLookupsByCodes(period.getAddress());
        } else if (period.getInstitution() != null &&
                CollectionUtils.isNotEmpty(period.getInstitution().getAddresses())) {
            FXAddress address = period.getInstitution().getAddresses().iterator().next();
            injector.getInstance(LookupService.class).replaceLookupsByCodes(address);
        }
        return period;
    }

    /**
     * Type hooks the base class uses to read lists and single items of periods.
     */
    @Override
    protected GenericType<List<FXPeriod>> getListType() {
        return FXPeriodListType;
    }

    @Override
    protected GenericType<FXPeriod> getItemType() {
        return FXPeriodType;
    }

    @Override
    protected GenericEntity<List<FXPeriod>> getListGenericEntity(final List<FXPeriod> items) {
        // Anonymous subclass so List<FXPeriod> keeps its element type when the list is sent as a
        // request body.
        return new GenericEntity<List<FXPeriod>>(items) {
        };
    }
}
