/*
 * Sub-contact section callbacks plus one more event for starting tele.
 */
package be.seldetor.emr.client.view;

public interface TeleSectionViewListener extends SubContactSectionViewListener {

	void onTeleStart();

}
