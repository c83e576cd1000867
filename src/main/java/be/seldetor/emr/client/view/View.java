package be.seldetor.emr.client.view;

/**
 * Super interface for all HC EMR Views
 * 
 */
public interface View
{

	/**
	 * Attach the provided subView to the UI in the provided location.
	 * 
	 * @param subView
	 *            the subView to attach
	 * @param location
	 *            the location where to attach the subView
	 */
	public void attachChild(Object subView, ViewLocation location);

	/**
	 * Detach the provided subView from the UI.
	 * 
	 * @param subView
	 *            the subView to detach
	 */
	public void detachChild(Object subView);

	/**
	 * Method to attach the view to a parent. This means the view is first registered for certain location in the
	 * ViewManager, which passes the correct parent to this method so that we can add it to the scene graph.
	 */
	public void attach();

	/**
	 * Method to detach the view for a parent. This means the view is first unregistered for certain location in the
	 * ViewManager, which passes the correct parent to this method so that we can remove it from the scene graph.
	 */
	public void detach();

	/**
	 * Method to indicate the view is done and it's resources can be released. For example, this is applicable for
	 * views which were attached and detached several times, of which multiple instances can be created (for adding
	 * child views for example).
	 */
	public void done();

	/**
	 * Disables the view by setting some flag on this view.<br/>
	 * Does nothing by default.
	 */
	default void disable()
	{
	}

	/**
	 * Sets the full screen property on the child View's CSS class and tell if the attaching parent view is full screen
	 * or not
	 * 
	 * @param childView
	 * @param fullScreen
	 */
	default void setChildFullScreen(final Object childView, boolean fullScreen)
	{
	}

	/**
	 * Methods asks it's parent to close as it's child
	 * 
	 * @param childView
	 */
	default void closeChild(final Object childView)
	{
	}
}
