/*
 * OKIDO examination view that is fed Lifecycle lookup entries and has the same document-lines
 * refresh as the anamnese view.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.lookup.Lifecycle;

import java.util.List;

public interface OKIDOExaminationView extends AbstractOKIDOView<OKIDOExaminationViewListener> {
    void setLifeCycles(List<Lifecycle> itemsByType);

    /**
     * Refreshes only the document lines in the documents box
     */
    void refreshDocumentLines();
}
