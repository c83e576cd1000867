/*
 * Navigation callbacks for the treatment screen: overview, new treatment and edit.
 */
package be.seldetor.emr.client.view;

public interface TreatmentViewListener {

    void onTreatmentOverview();

    void onTreatmentNew();

    void onTreatmentEdit();

}
