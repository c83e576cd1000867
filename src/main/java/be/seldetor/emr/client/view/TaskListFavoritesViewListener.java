/*
 * Callback by which the favorites view asks for more task lists.
 */
package be.seldetor.emr.client.view;

public interface TaskListFavoritesViewListener {

	void onRequestMoreTaskLists();
}
