/*
 * Lookup contract for accounts and workspaces. AccountsFactory exposes it as DefaultAccounts over
 * a WebClient, wrapped in CachedAccounts, which caches only getAccount and getWorkspace.
 */
package be.seldetor.commons.core.account;

import be.seldetor.commons.core.domain.identifier.AccountId;
import be.seldetor.commons.core.domain.identifier.HealthConnectWorkspaceId;
import be.seldetor.commons.core.domain.identifier.HealthcareActorId;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface Accounts {

    Account getAccount(AccountId accountId);


    /**
     * Free-text search. CachedAccounts always forwards it to the wrapped implementation without
     * caching the results.
     */
    List<Account> search(String query);

    Workspace getWorkspace(HealthConnectWorkspaceId workspaceId);

    /**
     * @return a map, where for every healthcareActorId the boolean indicates whether or not he has an associated workspace.
     */
    Map<HealthcareActorId, Boolean> hasWorkspaceForHealthcareActorIds(Set<HealthcareActorId> healthcareActorIds);
}
