/*
 * Entity storing a last synchronisation date.
 */
package be.seldetor.emr.dto;

import java.util.Date;

public interface ITenantSync extends IAbstractEntity {
    Date getLastSyncDate();
}
