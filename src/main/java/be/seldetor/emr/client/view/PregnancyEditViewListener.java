/*
 * Edit form callbacks to cancel or save the follow-up entry.
 */
package be.seldetor.emr.client.view;

public interface PregnancyEditViewListener {

    void onCancel();

    void onSave();

}
