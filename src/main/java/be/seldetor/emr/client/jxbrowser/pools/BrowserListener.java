/*
 * Returning false stops a pooled browser's pending navigation to the given URL.
 */
package be.seldetor.emr.client.jxbrowser.pools;

public interface BrowserListener {

  public boolean onBrowserLocationChanged(String newLocation);
}
