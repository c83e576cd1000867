/*
 * Decorator over another Accounts that keeps single account and workspace lookups in two Caffeine
 * loading caches. Search and the workspace check for healthcare actors are always forwarded
 * directly to the wrapped instance.
 */
package be.seldetor.commons.core.account;

import be.seldetor.commons.core.domain.identifier.AccountId;
import be.seldetor.commons.core.domain.identifier.HealthConnectWorkspaceId;
import be.seldetor.commons.core.domain.identifier.HealthcareActorId;
import be.seldetor.commons.core.util.Validate;

import com.github.benmanes.caffeine.cache.Caffeine;
import com.github.benmanes.caffeine.cache.LoadingCache;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Set;

class CachedAccounts implements Accounts {

    private final LoadingCache<AccountId, Account> accountsCache;

    private final LoadingCache<HealthConnectWorkspaceId, Workspace> workspaceCache;

    private final Accounts accounts;

    CachedAccounts(final Accounts accounts) {
        this.accounts = Validate.notNull(accounts);

        // Each cache holds at most 10,000 entries, and each entry expires 15 seconds after it was
        // loaded. A miss calls the wrapped lookup, so a change made on the remote side can stay
        // invisible for up to 15 seconds. An exception from the loader propagates out of get, and
        // no entry is stored for it.
        this.accountsCache = Caffeine.newBuilder()
                .maximumSize(10_000L)
                .expireAfterWrite(Duration.ofSeconds(15))
                .build(accounts::getAccount);

        this.workspaceCache = Caffeine.newBuilder()
                .maximumSize(10_000L)
                .expireAfterWrite(Duration.ofSeconds(15))
                .build(accounts::getWorkspace);
    }

    @Override
    public Account getAccount(final AccountId accountId) {
        return accountsCache.get(accountId);
    }

    @Override
    public Workspace getWorkspace(final HealthConnectWorkspaceId workspaceId) {
        return workspaceCache.get(workspaceId);
    }

    /**
     * Each call goes straight to the wrapped instance, since the result depends on the whole set
     * of ids passed in.
     */
    @Override
    public Map<HealthcareActorId, Boolean> hasWorkspaceForHealthcareActorIds(final Set<HealthcareActorId> healthcareActorIds) {
        return accounts.hasWorkspaceForHealthcareActorIds(healthcareActorIds);
    }

    @Override
    public List<Account> search(final String query) {
        return accounts.search(query);
    }


}
