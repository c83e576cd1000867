/*
 * One argument-free search callback from the patient export search view.
 */
package be.seldetor.emr.client.view;

/**
 * to react to changes in {@see ExportPatientsSearchView}
 */
public interface ExportPatientsSearchViewListener {
   void onPatientSearch();
}
