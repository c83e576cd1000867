/*
 * Single callback reporting that the paragraph search popup was closed.
 */
package be.seldetor.emr.client.view;

public interface SearchParagraphPopupViewListener {

    public void onClose();
}
