/*
 * Receives GMR actions: quit, cancel, create, titular search text and add caregiver.
 */
package be.seldetor.emr.client.view;

public interface GMRViewListener {

    void onQuitGMR();

    void onCancelGMR();

    void onCreateGMR();

    void onTitlerSearch(String text);

    void onClickAddCaregiver();
}
