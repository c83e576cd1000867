/*
 * Declares four parameterless callbacks: select, cancel, save and vaccination search.
 */
package be.seldetor.emr.client.controller;

public interface VaccinationDetailPopupViewListener {

    void onSelect();

    void onCancel();

    void onSave();

    void onVaccinationSearch();
}
