/*
 * Backs the subscriber popup: it shows a subscriber model with zip-city and circle lookups, and
 * turns the view's cancel or submit into calls on its own listeners. The opener sets the model and
 * the barometer name before activation. Activation starts both lookups, registers with the view
 * and attaches it. On submit, the dto and the stored barometer name go to every listener, which
 * saves the data and subscribes when a name is present.
 */
package be.seldetor.emr.client.controller.barometer;

import be.seldetor.emr.client.controller.impl.ControllerWithListenersImpl;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.BarometerService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.javafx.barometer.popup.BarometerSubscriberPopupControllerListener;
import be.seldetor.emr.client.view.javafx.barometer.popup.BarometerSubscriberPopupView;
import be.seldetor.emr.client.view.javafx.barometer.popup.BarometerSubscriberPopupViewListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.FileUtils;
import be.seldetor.emr.dto.javafx.barometer.BarometerSubscriberDto;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.io.File;
import java.io.InputStream;
import java.util.logging.Level;

public class BarometerSubscriberPopupControllerImpl
    extends ControllerWithListenersImpl<BarometerSubscriberPopupControllerListener>
    implements BarometerSubscriberPopupController, BarometerSubscriberPopupViewListener
{

    private final BarometerSubscriberPopupView barometerSubscriberPopupView;
    private final LookupService lookupService;
    private final HostServicesDelegate hostServicesDelegate ;
    /**
     * Set by the opener, and null when the popup only edits subscriber data. It keeps its value
     * across activations until set again and is passed through on submit.
     */
    private String barometerName;

    @Inject
    public BarometerSubscriberPopupControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs,
        final BarometerSubscriberPopupView barometerSubscriberPopupView, final LookupService lookupService,
        final HostServicesDelegate hostServicesDelegate)
    {
        super(injector, context, dialogs, barometerSubscriberPopupView);
        this.barometerSubscriberPopupView = barometerSubscriberPopupView;
        this.hostServicesDelegate = hostServicesDelegate;
        this.lookupService = lookupService;
    }

    /**
     * Starts the zip-city and circle lookups and reapplies the current disable state to the view,
     * then registers as listener and attaches.
     */
    @Override
    public void activate()
    {
        super.activate();

        loadZipCities();
        loadCircles();

        updateViewDisable(isViewDisable());

        this.barometerSubscriberPopupView.addListener(this);

        this.barometerSubscriberPopupView.attach();
    }

    /**
     * Clears the zip cities and the model, detaches, and re-enables the view through
     * updateViewDisable(false); circles are not cleared here.
     */
    @Override
    public void deactivate()
    {
        this.barometerSubscriberPopupView.setZipCities(null);
        this.barometerSubscriberPopupView.setModel(null);

        this.barometerSubscriberPopupView.detach();
        this.barometerSubscriberPopupView.removeListener(this);

        updateViewDisable(false);
        super.deactivate();
    }

    /**
     * Closes the view first, then notifies listeners, which deactivate this popup through their
     * helper.
     */
    @Override
    public void onCancel()
    {
        this.barometerSubscriberPopupView.done();
        this.listeners.forEach(listener -> listener.onCancel());
    }

    /**
     * Notifies listeners with the dto and the stored barometer name before closing the view, the
     * reverse of the order in onCancel.
     */
    @Override
    public void onSubmit(final BarometerSubscriberDto dto)
    {
        this.listeners.forEach(listener -> listener.onSubmit(dto, this.barometerName));
        this.barometerSubscriberPopupView.done();
    }

    /**
     * FR users get the French consent PDF and all others the Dutch one. It is copied to a temp
     * file named with the current time and then opened; failures are only logged at WARNING.
     */
    @Override
    public void onGDPRConsentLinkClick()
    {
        doAsync(
            () -> {
                final Language language = Language.FR == this.context.getUserLanguage() ? Language.FR : Language.NL;
                final File file = File.createTempFile("consent_barometers_" + language.getName() + System.currentTimeMillis(), ".pdf");
                final InputStream fileInputStream = getClass().getResourceAsStream("/pdfs/consent_barometers_" + language.getName() + ".pdf");

                FileUtils.copyInputStreamToFile(fileInputStream, file);

                this.hostServicesDelegate.showDocument(file);
                return null;
            },
            null,
            exception -> logException(exception, Level.WARNING)
        );
    }

    @Override
    public void setModel(final BarometerSubscriberDto barometerSubscriberDto)
    {
        this.barometerSubscriberPopupView.setModel(barometerSubscriberDto);
    }

    @Override
    public void setBarometerName(final String barometerName)
    {
        this.barometerName = barometerName;
    }

    /**
     * Zip cities come from LookupService through doAsync rather than doAsyncOnline, and are
     * applied only while the popup is active.
     */
    private void loadZipCities()
    {
        doAsync(
            this.lookupService::getAllZipCity,
            zipCities -> {
                if (isActive())
                {
                    this.barometerSubscriberPopupView.setZipCities(zipCities);
                }
            }
        );
    }

    /**
     * Circles come from BarometerService and are set on the view without an isActive check.
     */
    private void loadCircles()
    {
        doAsyncOnline(
            () -> {
                return this.injector.getInstance(BarometerService.class).getCircles();
            },
            circles -> {
                this.barometerSubscriberPopupView.setCircles(circles);
            }
        );
    }
}
