/*
 * Reports which social sub-module was chosen: contact person, assent or period.
 */
package be.seldetor.emr.client.view;

public interface SocialViewListener {

    void onContactPersonSelected();

    void onAssentSelected();

    void onPeriodSelected();

}
