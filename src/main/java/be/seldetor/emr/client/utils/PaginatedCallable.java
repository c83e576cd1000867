/*
 * Returns one page of result rows, each row an object array.
 */
package be.seldetor.emr.client.utils;

import java.util.List;

public interface PaginatedCallable {
    public List<Object[]> call(int page);
}
