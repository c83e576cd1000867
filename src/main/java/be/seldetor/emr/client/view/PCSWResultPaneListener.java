/*
 * Single callback passing an INSS string from the result pane.
 */
package be.seldetor.emr.client.view;

public interface PCSWResultPaneListener {

	void onChangeINSS(final String inss);
}
