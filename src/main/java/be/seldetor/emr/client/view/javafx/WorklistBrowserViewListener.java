/*
 * Callback through which a worklist browser view reports a changed location string.
 */
package be.seldetor.emr.client.view.javafx;

public interface WorklistBrowserViewListener {
	public void onBrowserLocationChanged(String location);
}
