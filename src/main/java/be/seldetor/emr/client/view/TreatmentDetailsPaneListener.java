/*
 * Adds a treatment description search callback, which passes the raw search string, to the
 * inherited linked health approach callbacks.
 */
package be.seldetor.emr.client.view;

public interface TreatmentDetailsPaneListener extends LinkedHealthApproachesListener {

    void onTreatmentMediDocDescriptionSearch(String searchString);
}
