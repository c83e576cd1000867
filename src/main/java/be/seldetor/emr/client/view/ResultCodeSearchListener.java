/*
 * Callbacks for a result-code search: one for each typed quick-search key, and one when a result
 * is chosen.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXSearchResultCodeRequest;

public interface ResultCodeSearchListener {

    void onResultCodeQuickSearch(String quickSearchKey);

    void onResultCodeSelected(FXSearchResultCodeRequest result);
}
