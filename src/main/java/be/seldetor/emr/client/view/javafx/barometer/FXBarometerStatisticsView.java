/*
 * Builds the barometer statistics screen from an overview table, a details pane and a
 * general-information view arranged in an OverviewLayout, with a loading mask stacked on top. It
 * registers itself as a listener on those three child views and passes their events on to its own
 * listeners, while the model setters hand data down to the matching child. Every child is created
 * lazily by its getter and reused afterwards. attach builds the content and then registers the
 * view with the ViewManager at STATISTICS_BAROMETER_POPULATION; detach clears the content and
 * undoes that registration.
 */
package be.seldetor.emr.client.view.javafx.barometer;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.dto.barometer.BarometerInfoOverviewDto;
import be.seldetor.emr.dto.javafx.barometer.BarometerDetailsDto;
import be.seldetor.emr.dto.javafx.barometer.BarometerSubscriberDto;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.layouts.OverviewLayout;
import be.seldetor.javafx.util.FXConstants;

import jakarta.inject.Inject;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.geometry.Insets;
import javafx.scene.layout.StackPane;

public class FXBarometerStatisticsView extends StackPane implements BarometerStatisticsView, BarometerStatisticsOverviewListener, BarometerStatisticsGeneralViewListener, BarometerStatisticsDetailsViewListener {

    private final ViewManager viewManager;
    private final Context context;
    /**
     * Ordered and free of duplicates, so events reach each outer listener once, in the order it
     * was added.
     */
    private final Collection<BarometerStatisticsViewListener> listeners = new LinkedHashSet<>();
    /**
     * These children are null until their getters first run; each getter then caches its instance
     * for the life of the view.
     */
    private FXBarometerStatisticsGeneralView fxBarometerStatisticsGeneralView;
    private FXBarometerStatisticsOverview fxBarometerStatisticsOverview;
    private FXBarometerStatisticsDetailsPane fxBarometerStatisticsDetailsPane;
    private OverviewLayout<BarometerInfoOverviewDto> overviewLayout;
    private LoadingMask loadingMask;

    @Inject
    public FXBarometerStatisticsView(final ViewManager viewManager, final Context context) {
        this.viewManager = viewManager;
        this.context = context;
        setPadding(new Insets(0, 0, 0, FXConstants.PIXELS_20));
    }

    @Override
    @SuppressWarnings("hiding")
    public void attachChild(final Object child, final ViewLocation location) {
        // This view has a fixed set of children, so attaching or detaching by location always
        // throws.
        throw new UnsupportedOperationException();
    }

    @Override
    @SuppressWarnings("hiding")
    public void detachChild(final Object child) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void attach() {
        // init must run before the ViewManager places the view, so that the view has content when
        // it is shown.
        init();
        viewManager.attach(this, ViewLocation.STATISTICS_BAROMETER_POPULATION);
    }

    @Override
    public void detach() {
        // Emptying the children lets the init guard rebuild the content on the next attach; the
        // cached child instances are placed again.
        getChildren().clear();
        viewManager.unregisterLocations(this);
        viewManager.detach(this, ViewLocation.STATISTICS_BAROMETER_POPULATION);
    }

    @Override
    public void done() {
    }

    @Override
    public void addListener(final BarometerStatisticsViewListener listener) {
        listeners.add(listener);
        // Each added listener also registers this view with all three children. The overview child
        // keeps its listeners in a set, so repeated registration adds no duplicate there.
        getFXBarometerStatisticsOverview().addListener(this);
        getFXBarometerStatisticsDetailsPane().addListener(this);
        getFxBarometerStatisticsGeneralView().addListener(this);
    }

    @Override
    public void removeListener(final BarometerStatisticsViewListener listener) {
        listeners.remove(listener);
        // This view is removed from all three children, so they stop relaying events to it.
        getFXBarometerStatisticsOverview().removeListener(this);
        getFxBarometerStatisticsGeneralView().removeListener(this);
        getFXBarometerStatisticsDetailsPane().removeListener(this);
    }

    @Override
    public void setModel(final List<BarometerInfoOverviewDto> barometerInfoOverviewDtos) {
        // The list is passed straight on; a null list empties the overview table.
        getFXBarometerStatisticsOverview().setModel(barometerInfoOverviewDtos);
    }

    @Override
    public void setDetails(final BarometerDetailsDto barometerDetailsDto) {
        getFXBarometerStatisticsDetailsPane().setModel(barometerDetailsDto);
    }

    @Override
    public void onSubscribe(final String title) {
        // Passes the title on to every listener in registration order.
        listeners.forEach(l -> l.onSubscribe(title));
    }

    @Override
    public void onUnsubscribe(final String title) {
        listeners.forEach(l -> l.onUnsubscribe(title));
    }

    @Override
    public void onGDPRDisclaimerLinkClick() {
        listeners.forEach(BarometerStatisticsViewListener::onGDPRDisclaimerLinkClick);
    }

    @Override
    public void showLoadingMask() {
        getLoadingMask().showMask();
    }

    @Override
    public void hideLoadingMask() {
        getLoadingMask().hideMask();
    }

    @Override
    public void showDetailsLoadingMask() {
        getFXBarometerStatisticsDetailsPane().showDetailsLoadingMask();
    }

    @Override
    public void hideDetailsLoadingMask() {
        getFXBarometerStatisticsDetailsPane().hideDetailsLoadingMask();
    }

    @Override
    public void setGeneralInformationModel(final BarometerSubscriberDto barometerSubscriberResponse) {
        getFxBarometerStatisticsGeneralView().setModel(barometerSubscriberResponse);
    }

    @Override
    public void onClickEditButtonSubscriber() {
        listeners.forEach(BarometerStatisticsViewListener::onClickBarometerSubscriberEditButton);
    }

    protected void init() {
        // The guard stops a repeated attach from adding a second copy of the layout and the mask.
        if (getChildren().isEmpty()) {
            // Inside the StackPane the loading mask comes after the layout, so JavaFX draws it on
            // top and it can cover the whole screen.
            getChildren().addAll(
                    new StackPane(getBarometerInfoOverviewLayout(), getLoadingMask()));
        }
    }

    private FXBarometerStatisticsOverview getFXBarometerStatisticsOverview() {
        if (fxBarometerStatisticsOverview == null) {
            // The child is created with new here, so the instance is the one this view caches and
            // shares with the layout.
            fxBarometerStatisticsOverview = new FXBarometerStatisticsOverview();
        }
        return fxBarometerStatisticsOverview;
    }
    private FXBarometerStatisticsGeneralView getFxBarometerStatisticsGeneralView() {
        if (fxBarometerStatisticsGeneralView == null) {
            fxBarometerStatisticsGeneralView = new FXBarometerStatisticsGeneralView(context);
        }
        return fxBarometerStatisticsGeneralView;
    }


    private FXBarometerStatisticsDetailsPane getFXBarometerStatisticsDetailsPane() {
        if (fxBarometerStatisticsDetailsPane == null) {
            fxBarometerStatisticsDetailsPane = new FXBarometerStatisticsDetailsPane(context);
        }
        return fxBarometerStatisticsDetailsPane;
    }

    private OverviewLayout<BarometerInfoOverviewDto> getBarometerInfoOverviewLayout() {
        if (overviewLayout == null) {
            // The layout gets the overview's own table instance, so rows set through setModel
            // appear in this layout.
            final OverviewLayout<BarometerInfoOverviewDto> layout = new OverviewLayout<>(
                    getFXBarometerStatisticsOverview().getOverviewTable(),
                    getFXBarometerStatisticsDetailsPane(),
                    (barometerInfoOverviewResponse) -> {
                        // The selected record is sent to every listener; null is returned only
                        // because the callback has to return a value.
                        listeners.forEach(l -> l.onSelectBarometerRecord(barometerInfoOverviewResponse));
                        return null;
                    }, getFxBarometerStatisticsGeneralView());
            // Pads the table by 2.917 em.
            layout.setPaddingToTableView(2.917d, LengthUnit.EM);
            overviewLayout = layout;
        }
        return overviewLayout;
    }

    private LoadingMask getLoadingMask() {
        if (loadingMask == null) {
            // Created once and shared by showLoadingMask, hideLoadingMask and init, so showing and
            // hiding act on the mask that is on screen.
            loadingMask = new LoadingMask();
        }
        return loadingMask;
    }


}
