/*
 * Contract for intercepting tarification popup requests in the embedded browser and telling
 * registered listeners which action each request carries.
 */
package be.seldetor.emr.client.jxbrowser.tarification;

import be.seldetor.emr.client.HasListeners;

import com.teamdev.jxbrowser.net.callback.InterceptUrlRequestCallback;

public interface TarificationProtocolHandler extends HasListeners<TarificationBrowserListener> {

    InterceptUrlRequestCallback.Response handleTarification(InterceptUrlRequestCallback.Params params);
}
