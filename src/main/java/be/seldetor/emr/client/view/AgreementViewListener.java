/*
 * Navigation among agreement screens: create, edit, the overviews and eAgreement editing.
 */
package be.seldetor.emr.client.view;

public interface AgreementViewListener {

    void onAgreementCreate();

    void onAgreementEdit();

    void onAgreementOverview();

    void onAgreementOverviewIo();

    void onEAgreementEdit();
}
