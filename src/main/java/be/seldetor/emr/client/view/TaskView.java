/*
 * Task view that adds only TaskViewListener registration to View.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;

public interface TaskView extends View, HasListeners<TaskViewListener> {


}
