/*
 * Callbacks to cancel the lookup or switch to the thesaurus or ICPC view.
 */
package be.seldetor.emr.client.view;

public interface CodeLookupViewListener {

    void onParameterCodeLookupCancel();

    void onClickThesaurusView();

    void onClickICPCView();
}
