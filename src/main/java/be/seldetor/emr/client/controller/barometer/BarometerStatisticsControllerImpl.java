/*
 * Drives the barometer statistics screen. On activation it registers with the view and the
 * subscriber popup, attaches the view and loads the subscriber plus the barometer list. Each view
 * action runs a BarometerService call through doAsyncOnline, and the callback updates the view
 * only while the controller is still active. Subscribing and editing subscriber data both open the
 * popup with a freshly fetched subscriber. The popup answers through onCancel or onSubmit, and a
 * submit that carries a barometer name is followed by a subscribe call and a reload.
 */
package be.seldetor.emr.client.controller.barometer;

import be.seldetor.emr.client.controller.impl.ActiveControllerHelper;
import be.seldetor.emr.client.controller.impl.ControllerWithListenersImpl;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.BarometerService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.javafx.barometer.BarometerStatisticsView;
import be.seldetor.emr.client.view.javafx.barometer.BarometerStatisticsViewListener;
import be.seldetor.emr.client.view.javafx.barometer.popup.BarometerSubscriberPopupControllerListener;
import be.seldetor.emr.common.dto.barometer.BarometerInfoOverviewDto;
import be.seldetor.emr.common.dto.barometer.BarometerSubscriptionRequest;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.barometer.BarometerSubscriberDto;
import be.seldetor.emr.dto.javafx.barometer.ImmutableBarometerDetailsDto;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.Optional;
import java.util.logging.Level;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.tuple.Pair;

public class BarometerStatisticsControllerImpl
    extends ControllerWithListenersImpl<BarometerStatisticsControllerListener>
    implements BarometerStatisticsController, BarometerStatisticsViewListener, BarometerSubscriberPopupControllerListener
{

    /**
     * Tracks the subscriber popup once activateController is called on it, and is reactivated,
     * deactivated and reset along with this controller's own lifecycle.
     */
    private final ActiveControllerHelper activeControllerHelper;
    private final BarometerSubscriberPopupController barometerSubscriberPopupController;
    private final BarometerStatisticsView barometerStatisticsView;
    private final HostServicesDelegate hostServicesDelegate;

    @Inject
    public BarometerStatisticsControllerImpl(final BarometerStatisticsView barometerStatisticsView,
        final Injector injector, final LocalContext context, final Dialogs dialogs,
        final BarometerSubscriberPopupController barometerSubscriberPopupController,
        final HostServicesDelegate hostServicesDelegate)
    {
        super(injector, context, dialogs, barometerStatisticsView);
        this.barometerSubscriberPopupController = barometerSubscriberPopupController;

        this.barometerStatisticsView = barometerStatisticsView;
        this.hostServicesDelegate = hostServicesDelegate;

        this.activeControllerHelper = new ActiveControllerHelper(this);
    }

    /**
     * Registers as listener of both the view and the popup before attaching the view, then starts
     * the first data load; deactivate undoes these steps in reverse.
     */
    @Override
    public void activate()
    {
        super.activate();

        this.activeControllerHelper.activateActiveController();
        this.barometerStatisticsView.addListener(this);
        this.barometerSubscriberPopupController.addListener(this);

        this.barometerStatisticsView.attach();

        loadGeneralInformation();
    }

    @Override
    public void deactivate()
    {
        // Models are cleared first, so a reactivated screen does not show old subscriber, list or
        // detail data before the new load completes.
        this.barometerStatisticsView.setGeneralInformationModel(null);
        this.barometerStatisticsView.setModel(null);
        this.barometerStatisticsView.setDetails(null);

        this.barometerStatisticsView.removeListener(this);
        this.barometerSubscriberPopupController.removeListener(this);

        this.barometerStatisticsView.detach();

        this.activeControllerHelper.deactivateActiveController();
        super.deactivate();
    }

    /**
     * Shows the detail mask and fetches details by barometer name. Name, status, GDPR disclaimer,
     * subscription id and subscribed flag come from the clicked overview row; title, description
     * and runs come from the service response.
     */
    @Override
    public void onSelectBarometerRecord(final BarometerInfoOverviewDto barometerInfoOverviewDto)
    {
        this.barometerStatisticsView.showDetailsLoadingMask();

        doAsyncOnline(
            () -> this.injector.getInstance(BarometerService.class).getBarometerDetails(barometerInfoOverviewDto.getBarometerName()),
            barometerData -> {
                // If the controller was deactivated while the request ran, the mask and the
                // details are left untouched.
                if (isActive())
                {
                    this.barometerStatisticsView.hideDetailsLoadingMask();

                    // A null subscription id becomes an empty Optional, while the subscribed flag
                    // is always present.
                    this.barometerStatisticsView.setDetails(ImmutableBarometerDetailsDto.builder()
                        .barometerName(barometerInfoOverviewDto.getBarometerName())
                        .barometerStatus(barometerInfoOverviewDto.getBarometerStatus())
                        .description(barometerData.getDescription())
                        .gDPRDisclaimer(barometerInfoOverviewDto.getBarometerGDPRDisclaimer())
                        .subscriberId(Optional.ofNullable(barometerInfoOverviewDto.getSubscriptionId()))
                        .subscribed(Optional.of(barometerInfoOverviewDto.isSubscribed()))
                        .title(barometerData.getTitle())
                        .barometerRuns(barometerData.getRuns())
                        .build());
                }
            }
        );
    }

    /**
     * Opens the popup with a barometer name, so a later submit also subscribes to that barometer.
     */
    @Override
    public void onSubscribe(final String barometerName)
    {
        getSubscriberInfoWithDefaults(barometerName);
    }

    /**
     * Unsubscribes, then reloads the list so the row's subscription state matches the server.
     */
    @Override
    public void onUnsubscribe(final String barometerName)
    {
        doAsyncOnline(
            () -> {
                this.injector.getInstance(BarometerService.class).unsubscribe(barometerName);
                return null;
            },
            v -> {
                if (isActive())
                {
                    loadGeneralInformation();
                }
            }
        );
    }

    /**
     * Passes a null name, so a later onSubmit only saves subscriber data and skips the subscribe
     * step.
     */
    @Override
    public void onClickBarometerSubscriberEditButton()
    {
        getSubscriberInfoWithDefaults(null);
    }

    /**
     * Users whose language is FR get the French disclaimer, and every other language gets the
     * Dutch one. The bundled PDF is copied to a temp file named with the language and current
     * time, then passed to hostServicesDelegate.showDocument. Failures are only logged at WARNING,
     * and there is no success callback.
     */
    @Override
    public void onGDPRDisclaimerLinkClick()
    {
        doAsync(
            () -> {
                final Language language = Language.FR == this.context.getUserLanguage() ? Language.FR : Language.NL;
                final File file = File.createTempFile("disclaimer_barometers_" + language.getName() + System.currentTimeMillis(), ".pdf");
                final InputStream fileInputStream = getClass().getResourceAsStream("/pdfs/disclaimer_barometers_" + language.getName() + ".pdf");

                FileUtils.copyInputStreamToFile(fileInputStream, file);

                this.hostServicesDelegate.showDocument(file);
                return null;
            },
            null,
            exception -> logException(exception, Level.WARNING)
        );
    }

    /**
     * Called when the popup is cancelled: it deactivates the popup and resets the helper without
     * saving or reloading anything.
     */
    @Override
    public void onCancel()
    {
        this.activeControllerHelper.deactivateActiveController();
        this.activeControllerHelper.reset();
    }

    /**
     * Example: after onSubscribe("X"), the subscriber data is saved, the popup is closed, the list
     * reloads and saveSubscription("X") subscribes. After the edit button the name is null, so
     * only the save and the reload happen. The popup is closed even if this screen was deactivated
     * in the meantime.
     */
    @Override
    public void onSubmit(final BarometerSubscriberDto dto, final String barometerName)
    {
        doAsyncOnline(
            () -> {
                this.injector.getInstance(BarometerService.class).updateSubscriberInfo(dto);
                return null;
            },
            v -> {
                this.activeControllerHelper.deactivateActiveController();
                this.activeControllerHelper.reset();

                if (isActive())
                {
                    loadGeneralInformation();

                    if (barometerName != null)
                    {
                        saveSubscription(barometerName);
                    }
                }
            }
        );
    }


    /**
     * Fetches the subscriber without defaults and the barometer list in one task and returns them
     * as a pair. The left item goes to the general information panel and the right item to the
     * list. The mask is hidden even when inactive, but the models are only set while active.
     */
    private void loadGeneralInformation()
    {
        this.barometerStatisticsView.showLoadingMask();

        doAsyncOnline(
            () -> {
                final BarometerSubscriberDto subscriber = this.injector.getInstance(BarometerService.class).getSubscriberWithoutDefaults();
                final List<BarometerInfoOverviewDto> barometerInfos = this.injector.getInstance(BarometerService.class).getBarometerInfos();

                return Pair.of(subscriber, barometerInfos);

            },
            responses -> {
                this.barometerStatisticsView.hideLoadingMask();

                if (isActive())
                {
                    this.barometerStatisticsView.setGeneralInformationModel(responses.getLeft());
                    this.barometerStatisticsView.setModel(responses.getRight());

                }
            }
        );
    }

    /**
     * Fetches the subscriber with defaults filled in and hands it, with the barometer name (null
     * when only editing), to the popup before activating it through the helper.
     */
    private void getSubscriberInfoWithDefaults(final String name)
    {
        doAsyncOnline(
            () -> this.injector.getInstance(BarometerService.class).getSubscriberWithDefaults(),
            barometerSubscriberDto -> {
                if (isActive())
                {
                    this.barometerSubscriberPopupController.setModel(barometerSubscriberDto);
                    this.barometerSubscriberPopupController.setBarometerName(name);
                    this.activeControllerHelper.activateController(this.barometerSubscriberPopupController);
                }
            }
        );
    }

    /**
     * Reached only from onSubmit after the subscriber data has been saved; it subscribes by name,
     * then reloads the list while active.
     */
    private void saveSubscription(final String barometerName)
    {
        doAsyncOnline(
            () -> {
                final BarometerSubscriptionRequest request = new BarometerSubscriptionRequest();
                request.setBarometerName(barometerName);
                this.injector.getInstance(BarometerService.class).subscribe(request);
                return null;
            },
            v-> {
                if (isActive())
                {
                    loadGeneralInformation();
                }
            }
        );
    }

}
