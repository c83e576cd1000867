/*
 * Four no-argument callbacks, so a listener learns only which consent action was chosen, never its
 * data.
 */
package be.seldetor.emr.client.view;

public interface ConsentViewListener{
    void refreshConsents();

    void onConsentOverview();

    void onConsentNew();

    void onConsentEdit();
}
