/*
 * Login callbacks for regular and eID login, each passing a Guice Injector.
 */
package be.seldetor.emr.client.controller;

import com.google.inject.Injector;

public interface LoginControllerListener {

    void onLoggedIn(Injector injector);

    void onEIDLoggedIn(Injector injector);
}
