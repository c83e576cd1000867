/*
 * Description lookup DAO for care plan activities that adds a list meant for drop-down display.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.lookup.CarePlanActivity;

import java.util.List;

public interface CarePlanActivityDao extends DescriptionLookupEntityDao<CarePlanActivity> {
    List<CarePlanActivity> findForDropdown();
}
