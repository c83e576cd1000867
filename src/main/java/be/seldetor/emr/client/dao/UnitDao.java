/*
 * Declares no methods or constants and extends no other DAO interface.
 */
package be.seldetor.emr.client.dao;

public interface UnitDao {

}
