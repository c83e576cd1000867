/*
 * Adds single-id and full lookups to the CRUD operations for custom indications, plus cacheByIds
 * for a set of ids and findCachedById for single cached reads.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.dto.javafx.FXCustomIndication;

import java.util.List;
import java.util.Set;

public interface CustomIndicationService extends CRUDService<FXCustomIndication> {

	FXCustomIndication findById(Long id);

	List<FXCustomIndication> findAll();

	void cacheByIds(final Set<Long> ids);

	FXCustomIndication findCachedById(final Long id);

}
