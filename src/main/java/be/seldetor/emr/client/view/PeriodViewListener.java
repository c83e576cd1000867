/*
 * Navigation callbacks from PeriodView: overview, new and edit.
 */
package be.seldetor.emr.client.view;

public interface PeriodViewListener {
    void onPeriodOverview();

    void onPeriodNew();
    
    void onPeriodEdit();
}
