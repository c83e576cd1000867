/*
 * Message box view with drag support and SentViewListener registration that adds no methods.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;

public interface SentView extends MessageBoxView, HasListeners<SentViewListener>, DragSupport {

}
