/*
 * A view shown in a popup stage that lets presenters subscribe to its events and unsubscribe
 * again.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.view.PopupStageViewListener;
import be.seldetor.emr.client.view.View;

public interface PopupStageView
		extends View {

	void addListener(PopupStageViewListener presenter);

	void removeListener(PopupStageViewListener presenter);
}
