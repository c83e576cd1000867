/*
 * Events from a library document code component: a clinical label search by text and a thesaurus
 * selection request.
 */
package be.seldetor.emr.client.view;

public interface CustomLibraryDocumentCodeComponentViewListener {

    void onClinicalLabelSearch(String searchText);

    void onSelectThesaurus();

}
