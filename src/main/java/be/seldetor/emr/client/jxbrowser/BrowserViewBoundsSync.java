/*
 * Refreshes an off-screen browser view's render widget bounds whenever the view's position in the
 * scene changes, such as during scrolling. A listener on the node's local-to-scene transform
 * schedules one refresh at a time, and the refresh reaches the widget's private updateBounds
 * method through reflection. Any reflective failure sets a single static flag that stops all
 * installed listeners from scheduling further refreshes, and logs one warning.
 */
package be.seldetor.emr.client.jxbrowser;

import com.teamdev.jxbrowser.engine.RenderingMode;
import com.teamdev.jxbrowser.view.javafx.BrowserView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Optional;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.Node;
import javafx.scene.transform.Transform;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Keeps a JxBrowser off-screen widget's bounds in sync with its position in the scene.
 */
public final class BrowserViewBoundsSync {

    private static final Logger LOG = LogManager.getLogger(BrowserViewBoundsSync.class);
    private static final String RENDER_WIDGET_FIELD = "renderWidget";
    private static final String UPDATE_BOUNDS_METHOD = "updateBounds";

    /**
     * Shared by every installed view, so one failure turns refreshing off for all of them until
     * reset is called.
     */
    private static volatile boolean disabled = false;

    private BrowserViewBoundsSync() {
    }

    public static void install(final BrowserView view) {
        // Only installed for off-screen rendering
        if (view.getBrowser().engine().options().renderingMode() != RenderingMode.OFF_SCREEN) {
            return;
        }
        install(view, () -> view.getBrowser().isClosed(),
                () -> refreshBounds(view), Platform::runLater);
    }

    /**
     * Overload that takes the closed check, the refresh action and the scheduler as arguments, so
     * the coalescing logic does not depend on a real browser.
     */
    static void install(final Node node,
                        final BooleanSupplier isClosed,
                        final Runnable refresh,
                        final Consumer<Runnable> scheduler) {
        // A one-element array lets the lambdas change the flag; for the public install, the
        // listener and the scheduled task that touch it both run on the FX thread.
        final boolean[] pending = {false};
        node.localToSceneTransformProperty().addListener(
                (ChangeListener<Transform>) (ObservableValue<? extends Transform> observable, Transform oldValue,
                 Transform newValue) -> {
                    // Coalesces bursts: while a refresh is queued, further transform changes are
                    // dropped, so ten scroll steps before the task runs give one refresh.
                    if (pending[0] || disabled) {
                        return;
                    }
                    pending[0] = true;
                    scheduler.accept(() -> {
                        // Cleared before refreshing so that a transform change during the refresh
                        // queues a new one.
                        pending[0] = false;
                        // A browser closed between scheduling and running is not touched.
                        if (!isClosed.getAsBoolean()) {
                            refresh.run();
                        }
                    });
                });
    }

    private static void refreshBounds(final BrowserView view) {
        try {
            Field field = BrowserView.class.getDeclaredField(RENDER_WIDGET_FIELD);
            field.setAccessible(true);
            invokeUpdateBounds(field.get(view));
        } catch (ReflectiveOperationException | RuntimeException e) {
            disable(e);
        }
    }

    /**
     * A null widget, or a class without updateBounds, disables refreshing with no exception
     * attached to the warning.
     */
    static void invokeUpdateBounds(final Object renderWidget) {
        Optional<Method> method = renderWidget == null ? Optional.empty()
                : findUpdateBoundsMethod(renderWidget.getClass());
        if (method.isEmpty()) {
            disable(null);
            return;
        }
        try {
            method.get().setAccessible(true);
            method.get().invoke(renderWidget);
        } catch (ReflectiveOperationException | RuntimeException e) {
            disable(e);
        }
    }

    /**
     * getDeclaredMethod searches only one class, so the hierarchy is walked upward; the first
     * no-argument updateBounds found, of any visibility, is returned.
     */
    static Optional<Method> findUpdateBoundsMethod(final Class<?> widgetClass) {
        Class<?> c = widgetClass;
        while (c != null) {
            try {
                return Optional.of(c.getDeclaredMethod(UPDATE_BOUNDS_METHOD));
            } catch (NoSuchMethodException e) {
                c = c.getSuperclass();
            }
        }
        return Optional.empty();
    }

    static boolean isDisabled() {
        return disabled;
    }

    static void reset() {
        disabled = false;
    }

    private static void disable(final Exception cause) {
        // The check makes the warning appear only on the first failure.
        if (!disabled) {
            disabled = true;
            LOG.warn("Cannot refresh JxBrowser widget bounds, mouse positions may be offset in scrolled browser views", cause);
        }
    }
}
