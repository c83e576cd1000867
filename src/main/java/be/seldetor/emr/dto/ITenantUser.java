/*
 * Tenant user summary with name, Nihii, role type and street address parts, visitable through a
 * Visitor; used by ITenantSearchResponse.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.security.RoleType;
import be.seldetor.emr.dto.util.Visitor;

public interface ITenantUser {
    String getFirstName();

    String getLastName();

    String getNihii();

    RoleType getRoleType();

    String getMunicipality();

    String getStreet();

    String getNumber();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);
}
