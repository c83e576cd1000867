/*
 * Narrows the insurability popup listener for editing, redeclaring the cancel, save and
 * search-text callbacks with the same signatures.
 */
package be.seldetor.emr.client.view;

public interface EditInsurabilityPopupViewListener extends InsurabilityPopupViewListener {

    /**
     * On insurability cancel
     */
    @Override
    void onCancel();

    /**
     * On insurability update
     */
    @Override
    void onSave();

    /**
     * On insurability textChange
     * @param searchText text to search
     */
    @Override
    void onTextChange(String searchText);
}
