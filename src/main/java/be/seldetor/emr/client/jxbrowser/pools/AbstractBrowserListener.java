/*
 * Gives BrowserListener implementations a default in which every location change returns true, so
 * subclasses override only the callbacks they restrict.
 */
package be.seldetor.emr.client.jxbrowser.pools;

/**
 * Default {@link BrowserListener} that allows every location change. Extend this and override
 * only the callbacks you need.
 */
public abstract class AbstractBrowserListener implements BrowserListener {

    @Override
    public boolean onBrowserLocationChanged(final String newLocation) {
        return true;
    }
}
