/*
 * Callbacks for switching the physiotherapy prescription screen between its overview, new and edit
 * parts.
 */
package be.seldetor.emr.client.view;

public interface PhysioPrescriptionViewListener {

    void onPhysioPrescriptionOverview();

    void onPhysioPrescriptionNew();

    void onPhysioPrescriptionEdit();

}
