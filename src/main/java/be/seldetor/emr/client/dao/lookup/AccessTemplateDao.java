/*
 * Lookup DAO for access templates that adds a single-result search keyed on a role type together
 * with a speciality.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.enums.security.RoleType;
import be.seldetor.emr.common.lookup.AccessTemplate;
import be.seldetor.emr.common.lookup.LookupSpeciality;

public interface AccessTemplateDao extends LookupEntityDao<AccessTemplate> {
    AccessTemplate findByRoleAndSpeciality(RoleType roleType, LookupSpeciality speciality);
}
