/*
 * One tenant search hit pairing basic tenant information with a tenant user.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

public interface ITenantSearchResponse {
    IBasicTenantInformation getTenant();

    ITenantUser getUser();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);
}
