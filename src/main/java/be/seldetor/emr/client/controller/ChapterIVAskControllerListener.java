/*
 * Chapter IV ask listener: cancellation with a flag, and a request to focus the ask-type combobox.
 */
package be.seldetor.emr.client.controller;

public interface ChapterIVAskControllerListener extends AbstractChapterIVControllerListener {

    void onAskCancel(final boolean cancelled);

    void setFocusOnAskTypeCombobox();
}
