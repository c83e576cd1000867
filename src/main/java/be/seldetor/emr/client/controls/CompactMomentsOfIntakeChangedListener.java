/*
 * Callback with no arguments, signalling that compact moments of intake changed.
 */
package be.seldetor.emr.client.controls;

public interface CompactMomentsOfIntakeChangedListener {
	void onCompactMomentsOfIntakeChanged();
}
