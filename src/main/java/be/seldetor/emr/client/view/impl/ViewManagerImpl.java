/*
 * Keeps a registry that binds each ViewLocation to the View owning it, and records which parent
 * View each sub view is attached to. Views register their locations first. Then attach, detach,
 * setFullScreen and closeChild look the location up, throw ViewLocationNotBoundException when it
 * is unknown, and pass the work to the owning parent View. Subclasses get the shared Context and
 * AccessManager through protected fields.
 */
package be.seldetor.emr.client.view.impl;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.view.View;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewLocationAlreadyBoundException;
import be.seldetor.emr.client.view.ViewLocationNotBoundException;
import be.seldetor.emr.client.view.ViewManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Logger;

public abstract class ViewManagerImpl implements ViewManager {
    private static final Logger LOG = Logger.getLogger(ViewManagerImpl.class.getName());

    protected final Context context;
    protected final AccessManager accessManager;

    // View locations
    private final Map<ViewLocation, View> locations = new HashMap<>();
    /**
     * Maps each attached sub view to the parent View it was last attached to; a sub view has at
     * most one recorded parent, and attach overwrites an earlier one.
     */
    private final Map<View, View> attachedTo = new HashMap<>();

    public ViewManagerImpl(Context context, AccessManager accessManager) {
        this.context = context;
        this.accessManager = accessManager;
    }

    /**
     * Each location can be bound by one view only. Binding it again throws, even for the same
     * view, so a view must unregister before registering again; one view may own many locations.
     */
    @Override
    public synchronized void registerLocation(View view, ViewLocation location) {
        if (locations.containsKey(location)) {
            throw new ViewLocationAlreadyBoundException("View location %s already bound by %s".formatted(location, locations.get(location)));
        }
        LOG.info("Registering view location %s".formatted(location));
        locations.put(location, view);
    }

    /**
     * Registers in the given order and stops at the first location already bound, leaving the
     * earlier locations of this call registered.
     */
    @Override
    public void registerLocations(View view, ViewLocation... locations) {
        for (ViewLocation location : locations) {
            registerLocation(view, location);
        }
    }

    /**
     * Unregistering an unknown location throws, so each registration can be undone only once; the
     * attachment map is left as it is.
     */
    @Override
    public synchronized void unregisterLocation(ViewLocation location) {
        if (!locations.containsKey(location)) {
            throw new ViewLocationNotBoundException("View location %s not bound".formatted(location));
        }
        LOG.info("Unregistering view location %s".formatted(location.toString()));
        locations.remove(location);
    }

    /**
     * Removes every location the view owns and does nothing if it owns none; views are matched
     * with equals, not by identity.
     */
    @Override
    public synchronized void unregisterLocations(View view) {
        // Removing through the iterator lets entries be dropped inside the loop; calling
        // locations.remove here would throw ConcurrentModificationException.
        Iterator<Map.Entry<ViewLocation, View>> locs = locations.entrySet().iterator();
        while(locs.hasNext()) {
            Map.Entry<ViewLocation, View> location = locs.next();
            if (location.getValue().equals(view)) {
                LOG.info("Unregistering view location %s".formatted(location.getKey().toString()));
                locs.remove();
            }
        }
    }

    /**
     * Records the location's owner as the sub view's parent, and only then asks that owner to
     * attach the child. A view that already has a parent only causes a warning: its map entry is
     * replaced, but it is not detached from the old parent.
     */
    @Override
    public void attach(View subView, ViewLocation location) {
        View parent;
        synchronized (this) {
            if (!locations.containsKey(location)) {
                throw new ViewLocationNotBoundException("View location %s not bound".formatted(location));
            }
            parent = locations.get(location);

            View currentParent = attachedTo.get(subView);
            if (currentParent != null) {
                LOG.warning("Attaching view %s to %s, but was already attached to %s".formatted(subView, parent, currentParent));
            }
            attachedTo.put(subView, parent);
        }

        parent.attachChild(subView, location);
    }

    /**
     * Detaches from the location's owner even when the record shows another parent or none; the
     * mismatch is only logged, and the sub view's entry is dropped either way.
     */
    @Override
    public void detach(View subView, ViewLocation location) {
        View parent;
        synchronized (this) {
            if (!locations.containsKey(location)) {
                throw new ViewLocationNotBoundException("View location %s not bound".formatted(location));
            }
            parent = locations.get(location);
            View currentParent = attachedTo.get(subView);

            // The comparison is by identity, so a parent that is equal to, but not the same object as,
            // the recorded one also counts as a mismatch.
            if (currentParent == null || currentParent != parent) {
                LOG.warning("Detaching view %s from %s, but was attached to %s".formatted(subView, parent, currentParent));
            }
            attachedTo.remove(subView);
        }

        parent.detachChild(subView);
    }

    /**
     * Does nothing unless the sub view is recorded as attached to this same owner object. Because
     * the record keeps the parent view and not the location, any location of that parent passes
     * the check.
     */
    @Override
    public synchronized void setFullScreen(View subView, ViewLocation location, boolean fullScreen) {
        if (!locations.containsKey(location)) {
            throw new ViewLocationNotBoundException("View location %s not bound".formatted(location));
        }
        View parent = locations.get(location);
        if (attachedTo.get(subView) == parent) {
            parent.setChildFullScreen(subView, fullScreen);
        }
    }

    /**
     * Guarded the same way as setFullScreen; the sub view's entry stays in the attachment map
     * after the parent closes it.
     */
    @Override
    public synchronized void closeChild(View subView, ViewLocation location) {
        if (!locations.containsKey(location)) {
            throw new ViewLocationNotBoundException("View location %s not bound".formatted(location));
        }
        View parent = locations.get(location);
        if (attachedTo.get(subView) == parent) {
            parent.closeChild(subView);
        }
    }
}
