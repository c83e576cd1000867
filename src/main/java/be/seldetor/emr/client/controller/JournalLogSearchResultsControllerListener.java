/*
 * Requests to show or hide a loading mask, plus an episode-changed notice.
 */
package be.seldetor.emr.client.controller;

public interface JournalLogSearchResultsControllerListener {

    void showLoadingMask(String s);

    void hideLoadingMask();

    void onEpisodeChanged();

}
