/*
 * Fetches accounts and workspaces from a remote HTTP API through one shared WebClient and turns
 * the JSON response objects into domain values. Account lookup and search go through a 10-second
 * timeout helper and convert each AccountDTO with asAccount. Workspace lookup builds an
 * ImmutableWorkspace field by field and derives billing information from the DTO's billing part,
 * with the workspace address as fallback. The existence check posts a set of actor ids and blocks
 * until the answer arrives.
 */
package be.seldetor.commons.core.account;

import be.seldetor.commons.core.datatransfer.IdentifierDTO;
import be.seldetor.commons.core.domain.identifier.AccountId;
import be.seldetor.commons.core.domain.identifier.CbeNumber;
import be.seldetor.commons.core.domain.identifier.HealthConnectWorkspaceId;
import be.seldetor.commons.core.domain.identifier.HealthcareActorId;
import be.seldetor.commons.core.domain.identifier.Identifier;
import be.seldetor.commons.core.util.WebClientUtils;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.Validate;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.web.reactive.function.client.WebClient;

class DefaultAccounts implements Accounts
{
    private final WebClient webClient;

    DefaultAccounts(final WebClient webClient)
    {
        // Validate.notNull throws NullPointerException at construction, so every request method
        // can use the client without a null check.
        this.webClient = Validate.notNull(webClient);
    }

    @Override
    public Account getAccount(final AccountId accountId)
    {
        // The result of the timeout helper is used directly as the DTO, so that helper is what
        // waits for the response and unwraps it.
        final var accountDTO = webClient.get()
                .uri("/api/accounts/{id}", accountId.asString())
                .retrieve()
                .bodyToMono(AccountDTO.class)
                .as(WebClientUtils.responseWithTimeout(Duration.ofSeconds(10)));

        return accountDTO.asAccount();
    }

    @Override
    public Workspace getWorkspace(final HealthConnectWorkspaceId workspaceId)
    {
        final var workspaceDTO = webClient.get()
                .uri("/api/workspaces/{workspace-id}", workspaceId.asString())
                .retrieve()
                .bodyToMono(WorkspaceDTO.class)
                .as(WebClientUtils.responseWithTimeout(Duration.ofSeconds(10)));

        // Optional DTO parts are converted with map, so an absent address, contact or tenant stays
        // absent and never reaches a converter.
        return ImmutableWorkspace.builder()
                .id(workspaceDTO.getId())
                .label(workspaceDTO.getLabel())
                .registeredOn(workspaceDTO.getRegisteredOn())
                .accessLevel(workspaceDTO.getAccessLevel())
                .address(workspaceDTO.getAddress()
                                 .map(AddressDTO::asAddress))
                .billingInformation(getBillingInformation(workspaceDTO))
                .contactInformation(workspaceDTO.getContactInformation()
                                            .map(ContactInformationDTO::asContactInformation))
                .healthcareActorId(workspaceDTO.getHealthcareActorId())
                .tenantId(workspaceDTO.getTenantId()
                                  .map(IdentifierDTO::asIdentifier))
                .name(workspaceDTO.getName())
                .build();
    }

    @Override
    public Map<HealthcareActorId, Boolean> hasWorkspaceForHealthcareActorIds(final Set<HealthcareActorId> healthcareActorIds)
    {
        // This call blocks with no timeout, unlike the other requests, and Reactor's block returns
        // null when the response body is empty.
        return webClient.post()
                .uri("/api/workspaces/exists")
                .bodyValue(healthcareActorIds)
                .retrieve()
                .bodyToMono(WorkspaceDiscoveryDTO[].class)
                .map(contacts -> Arrays.stream(contacts)
                        .collect(Collectors.toMap(WorkspaceDiscoveryDTO::getActorId, WorkspaceDiscoveryDTO::getExists, (exists1, exists2) -> exists1 || exists2)))
                .block();
    }

    /**
     * Returns a value only when both a billing address and a CBE number are found. A CBE string
     * that fails to parse throws IllegalArgumentException, which makes the whole getWorkspace call
     * fail.
     */
    private Optional<BillingInformation> getBillingInformation(final WorkspaceDTO workspace)
    {
        final var billingAddress = getBillingAddress(workspace);

        final Optional<CbeNumber> cbeNumber = workspace.getBillingInformation()
                .map(BillingInformationDTO::getCbeNumber)
                .map(cbe -> Identifier.Type.CBE
                        .of(cbe)
                        .orElseThrow(() -> new IllegalArgumentException(String.format("Invalid cbe number was given [%s]", cbe))));

        if (billingAddress.isPresent() && cbeNumber.isPresent())
        {
            return Optional.of(
                    ImmutableBillingInformation
                            .builder()
                            .billingAddress(billingAddress.get())
                            .cbeNumber(cbeNumber.get())
                            .build());
        }

        return Optional.empty();
    }

    private Optional<Address> getBillingAddress(final WorkspaceDTO workspace)
    {
        // When billing information is present, its address is always used and the workspace
        // address is ignored. The fallback applies only when there is no billing part at all.
        if (workspace.getBillingInformation()
                .isPresent())
        {
            return workspace.getBillingInformation()
                    .map(billing -> billing.getBillingAddress()
                            .asAddress());
        }

        if (workspace.getAddress()
                .isPresent())
        {
            return workspace.getAddress()
                    .map(AddressDTO::asAddress);
        }

        return Optional.empty();
    }

    @Override
    public List<Account> search(final String query)
    {
        final var foundAccounts = webClient
                .get()
                .uri("/api/accounts/search", uriBuilder -> uriBuilder.queryParam("q", query)
                        .build())
                .retrieve()
                .bodyToMono(new ParameterizedTypeReference<List<AccountDTO>>()
                {
                })
                .as(WebClientUtils.responseWithTimeout(Duration.ofSeconds(10)));

        // An empty response list yields an empty result, and the order of the accounts follows the
        // response.
        return foundAccounts.stream()
                .map(AccountDTO::asAccount)
                .collect(Collectors.toList());
    }
}
