/*
 * Home screen built on PatientSearchView that adds an eHealth warning for a caregiver id and a
 * feedback browser toggle.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;

/**
 * View where the user sees the home screen
 *
 */
public interface HomeView extends PatientSearchView, HasListeners<HomeViewListener> {

    void showEhealthWarning(Long selectedCareGiverId);

    void showFeedbackBrowser(boolean show);
}
