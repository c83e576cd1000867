/*
 * Receives paging requests, export to a chosen file, and creation of an episode from a note or
 * from a SOEP rule.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXNote;
import be.seldetor.emr.dto.javafx.FXSOEPRule;

import java.io.File;

public interface JournalLogSearchResultsViewListener {
    void onRequestMoreData();

    void onExport(File outputFile);

    void onCreateEpisodeFromNote(FXNote note);

    void onCreateEpisodeFromSOEPRule(FXSOEPRule rule);
}
