/*
 * Contract for the top-level navigation controller: it raises and clears warnings keyed by
 * WarningTypeEnum, drives the close of the application, and reports outcomes to registered
 * NavigationControllerListener instances.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.enums.WarningTypeEnum;

import java.io.Closeable;

/**
 * Extending Closeable means close() can throw IOException and the controller can be used in
 * try-with-resources.
 */
public interface NavigationController extends Controller, HasListeners<NavigationControllerListener>, Closeable {

    void showWarning(WarningTypeEnum warningType);

    void hideWarning(WarningTypeEnum warningType);

    void processApplicationClose();

    void loadConflictData();

    /**
     * The id is a boxed Long, so callers can pass null, unlike with a primitive.
     */
    void showEhealthWarning(Long sunrisePatientId);

    void initializeUserAndTenantConfiguration();

    void resetTimeoutCounter();

    void setHighLightMessageButton(boolean makeHighlighted);
}
