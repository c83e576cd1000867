/*
 * Shows a list of Paragraph search results in the record language; selection or cancel goes back
 * through SearchParagraphResultViewListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.Paragraph;

import java.util.List;

public interface SearchParagraphResultView extends View, HasListeners<SearchParagraphResultViewListener> {

    public void setSearchResults(List<Paragraph> searchResults);

    public void setRecordLanguage(Language recordLanguage);
}
