/*
 * Callbacks for switching the pregnancy screen between overview, new, current and edit.
 */
package be.seldetor.emr.client.view;

public interface PregnancyViewListener {

    void onPregnancyOveriew();

    void onPregnancyNew();

    void onPregnancyCurrent();

    void onPregnancyEdit();

}
