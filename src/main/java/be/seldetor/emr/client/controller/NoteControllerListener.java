/*
 * Note listener that adds an episode-change callback to the shared sub-contact item callbacks.
 */
package be.seldetor.emr.client.controller;

public interface NoteControllerListener extends SubContactItemControllerListener {

	void onEpisodeChanged();
	
}
