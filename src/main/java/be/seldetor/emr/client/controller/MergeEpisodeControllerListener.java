/*
 * Merge outcome callbacks, merged or cancelled, and neither carries data.
 */
package be.seldetor.emr.client.controller;

public interface MergeEpisodeControllerListener {
    void onEpisodesMerged();

    void onMergeCancel();
}
