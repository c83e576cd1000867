/*
 * Single callback telling the owner that an episode changed.
 */
package be.seldetor.emr.client.controller;

public interface JournalLogOverviewControllerListener{
    void onEpisodeChanged();
}
