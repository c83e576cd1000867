/*
 * Converts users between their attached and detached forms. Before attach, it works on the clone
 * returned by the parent chain: lookup objects are swapped for codes and death dates are filtered
 * on the person. After detach, codes are swapped back to lookups and a confidentiality level is
 * derived from the speciality ID. The processBeforeSync overrides only delegate to the parent.
 */
package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.UserService;
import be.seldetor.emr.client.utils.FXPersonUtility;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import java.util.List;

public abstract class UserServiceBase extends VersionableEntityServiceBase<FXUser>
        implements UserService {

    /**
     * Speciality IDs that get confidentiality C5 in processAfterDetach; every other speciality,
     * and a missing one, gets C6.
     */
    protected static final Long DIETRICIAN_ID = 38L;
    protected static final Long PSYCHOLOGIST_ID = 63L;
    protected static final Long SOCIALWORKER_ID = 75L;

    protected final LocalContext context;
    protected final LookupService lookupService;

    public UserServiceBase(final Injector injector,
            final SyncAndDetachStrategy<FXUser> syncAndDetachStrategy,
            final LocalContext context, final LookupService lookupService) {
        super(injector, syncAndDetachStrategy);
        this.context = context;
        this.lookupService = lookupService;
    }

    @Override
    public FXUser processBeforeSync(final FXUser user) {
        return super.processBeforeSync(user);
    }

    @Override
    public List<FXUser> processBeforeSync(final List<FXUser> entities) {
        return super.processBeforeSync(entities);
    }

    @Override
    public FXUser processBeforeAttach(final FXUser detachedUser) {
        // The steps below change the clone returned by super, never the detachedUser argument.
        final FXUser clone = super.processBeforeAttach(detachedUser);
        lookupService.replaceLookupsByCodes(clone);
        FXPersonUtility.filterDeathDates(clone.getPerson());
        return clone;
    }

    @Override
    public FXUser processAfterDetach(final FXUser detachedUser) {
        super.processAfterDetach(detachedUser);
        // A null user skips every step, and null is returned.
        if (detachedUser != null) {
            lookupService.replaceCodesByLookups(detachedUser);
            final Long specialityId = detachedUser.getSpecialityId();
            if (specialityId != null) {
                // For example, speciality 63 matches PSYCHOLOGIST_ID and gives C5, while
                // speciality 40 gives C6. The IDs are boxed Longs, so equals is used rather than
                // ==.
                if(specialityId.equals(DIETRICIAN_ID) || specialityId.equals(PSYCHOLOGIST_ID) || specialityId.equals(SOCIALWORKER_ID)){
                    detachedUser.setConfidentiality(ConfidentialityType.C5);
                }
                else
                {
                    detachedUser.setConfidentiality(ConfidentialityType.C6);
                }

            } else {
                detachedUser.setConfidentiality(ConfidentialityType.C6);
            }
        }
        return detachedUser;
    }

}
