/*
 * Linked health approach callbacks plus a notice that a title was selected.
 */
package be.seldetor.emr.client.view;

public interface ConsentDetailsPaneListener extends LinkedHealthApproachesListener {

    void onTitleSelection(String title);
}
