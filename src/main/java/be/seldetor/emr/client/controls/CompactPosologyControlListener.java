/*
 * Callback with no arguments, signalling that a posology changed.
 */
package be.seldetor.emr.client.controls;

public interface CompactPosologyControlListener {
	void onPosologyChanged();
}
