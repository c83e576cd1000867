/*
 * Adds parameterless showWarning and showError overloads to CreatePatientView, alongside its
 * versions that take result lists.
 */
package be.seldetor.emr.client.view;

public interface CreatePatientPregnancyView extends CreatePatientView {
    void showWarning();

    void showError();
}
