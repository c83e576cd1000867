/*
 * Callback that takes a sub-contact item DAO and a page size and returns rows as object arrays.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.dao.SubContactItemDao;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

import java.util.List;

public interface PaginatedDaoCallable {
    <T extends FXSubContactItem> List<Object[]> call(SubContactItemDao<T> dao, int pageSize);
}
