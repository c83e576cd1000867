/*
 * Lookup DAO for access template permissions, adding a query that lists the permissions belonging
 * to one given access template.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.lookup.AccessTemplate;
import be.seldetor.emr.common.lookup.AccessTemplatePermission;

import java.util.List;

public interface AccessTemplatePermissionDao extends LookupEntityDao<AccessTemplatePermission> {
    List<AccessTemplatePermission> findAccessTemplatePermissions(final AccessTemplate accessTemplate);
}
