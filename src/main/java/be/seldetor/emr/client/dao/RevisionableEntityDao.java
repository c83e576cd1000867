/*
 * Base for entities kept as revisions: callers list the revisions of one or many entities, or
 * resolve the current revision from a root id and a local id.
 */
package be.seldetor.emr.client.dao;

import be.seldetor.emr.dto.javafx.FXRevisionableEntity;

import java.util.List;

public interface RevisionableEntityDao<T extends FXRevisionableEntity> extends AbstractEntityDao<T> {

    static final String ACTION_DATE = "actionDate";

    public List<T> getRevisions(final T entity);
    public List<T> getRevisions(final List<T> entities);
    public T getCurrentRevision(final Long rootId, final Long localId);
}
