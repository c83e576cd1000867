package be.seldetor.emr.client.view;

import be.seldetor.emr.client.security.AccessAttributes;

/**
 * The interface for the view manager. This is the interface to register / update / unregister views and sub views.
 * 
 */
public interface ViewManager
{

	/**
	 * Register the provided view on the provided location.
	 * 
	 * @param view
	 *            the view to be registered
	 * @param location
	 *            the location where to register
	 */
	void registerLocation(final View view, final ViewLocation location);

	/**
	 * Register the provided view on the provided locations.
	 * 
	 * @param view
	 *            the view to be registered
	 * @param locations
	 *            the locations where to register.
	 */
	void registerLocations(final View view, final ViewLocation... locations);

	/**
	 * Unregister the view from the provided location
	 * 
	 * @param locations
	 *            the location where to unregister from
	 */
	void unregisterLocation(final ViewLocation locations);

	/**
	 * Unregister the provided view from all locations
	 * 
	 * @param view
	 */
	void unregisterLocations(final View view);

	/**
	 * Attach the provided sub view to the provided location
	 * 
	 * @param subView
	 * @param location
	 */
	void attach(final View subView, final ViewLocation location);

	/**
	 * Detach the provided sub view from the provided location
	 * 
	 * @param subView
	 * @param location
	 */
	void detach(final View subView, final ViewLocation location);

	/**
	 * Indicates if the subView is full screen or not
	 * 
	 * @param subView
	 * @param location
	 * @param fullScreen
	 */
	void setFullScreen(final View subView, final ViewLocation location, final boolean fullScreen);

	/**
	 * Indicates to the ViewManager that the subView doesn't need to be attached anymore and that it can be closed
	 * 
	 * @param subView
	 * @param location
	 */
	void closeChild(final View subView, final ViewLocation location);

	/**
	 * Apply the access attributes to a view or control.
	 * 
	 * @param controller
	 *            controller of view : caller.getController().
	 * @param accessAttributes
	 *            reference to the {@link AccessAttributes}.
	 * @param viewAccessAction
	 *            the action to take on the view or control.
	 * @return <code>boolean</code> : true if the action was taken (when rule applies for certain controller) or false
	 *         if no action was taken on the controller.
	 */
	boolean applyAccessAttributes(final Object controller, final AccessAttributes accessAttributes, final ViewAccessAction viewAccessAction);

}
