/*
 * Implements the substitution service for offline mode by refusing every operation. Searching
 * tenants, listing tenant users, reading substitution accesses, and creating, updating or deleting
 * them all throw UnsupportedOfflineException. No state is held, and no argument is read before the
 * exception.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.service.SubstitutionService;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.dto.javafx.FXBasicTenantInformation;
import be.seldetor.emr.dto.javafx.FXSubstitutionAccess;
import be.seldetor.emr.dto.javafx.FXTenantSearchResponse;
import be.seldetor.emr.dto.javafx.FXTenantUser;

import java.util.List;

public class SubstitutionServiceOffline extends ServiceBase implements SubstitutionService {
    @Override
    public List<FXTenantSearchResponse> search(final String searchKey) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public List<FXTenantUser> findUsersForTenant(final FXBasicTenantInformation response) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public List<FXSubstitutionAccess> findByAccessTo() {
        throw new UnsupportedOfflineException();
    }

    @Override
    public List<FXSubstitutionAccess> findByAccessedBy(final boolean onlyActive) {
        // The onlyActive flag is never read; both values fail the same way.
        throw new UnsupportedOfflineException();
    }

    @Override
    public FXSubstitutionAccess create(final FXSubstitutionAccess access) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public FXSubstitutionAccess update(final FXSubstitutionAccess access) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public void delete(final FXSubstitutionAccess access) {
        // Even the void delete throws rather than silently doing nothing, so callers learn the
        // access was not removed.
        throw new UnsupportedOfflineException();
    }
}
