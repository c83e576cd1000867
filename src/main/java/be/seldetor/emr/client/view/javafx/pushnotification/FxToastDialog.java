/*
 * Shows server-pushed toasts and client-made local toasts in one scroll-bar-free list placed
 * against the owner's right edge. setModel replaces the server toasts wholesale, showLocalToast
 * appends a local one, and each FxToastPane reports clicks back through onAction. Server toasts
 * are tracked in panes and their actions are forwarded to ToastDialogListeners; local toasts live
 * in localPanes and are only removed, never forwarded. The dialog opens when something is added
 * and hides once the list container is empty.
 */
package be.seldetor.emr.client.view.javafx.pushnotification;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.common.dto.pushnotification.ImmutableToast;
import be.seldetor.emr.common.dto.pushnotification.PushNotificationType;
import be.seldetor.emr.common.dto.pushnotification.Toast;
import be.seldetor.emr.common.dto.pushnotification.ToastAction;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.javafx.controls.Dialog;
import be.seldetor.javafx.controls.LengthUnit;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javafx.beans.InvalidationListener;
import javafx.beans.property.ObjectProperty;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.VBox;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jetbrains.annotations.Nullable;

public class FxToastDialog extends Dialog implements ToastDialog, ToastPaneListener {

    protected static final Logger LOG = LogManager.getLogger(FxToastDialog.class);

    /**
     * Vertical distance between the owner's top edge and this dialog, applied at construction and
     * on every scene height change.
     */
    private static final double Y_OFFSET = 125d;

    private final Set<ToastDialogListener> listeners = new HashSet<>();

    private final VBox listContainer = new VBox();

    private final Map<String, FxToastPane> panes = new HashMap<>();
    /**
     * Local toasts survive setModel, because unbindModel only clears panes.
     */
    private final Map<String, FxToastPane> localPanes = new HashMap<>();
    /**
     * Ids in this set are filtered out of the next model; the set is emptied after every setModel.
     */
    private final Set<String> closedToasts = new HashSet<>();

    private final ObjectProperty<Language> languageProperty;

    private List<Toast> model;

    public FxToastDialog(final Window owner, final LocalContext context) {
        super(owner);
        languageProperty = context.userLanguageProperty();
        setCloseVisible(false);
        getStyleClass().add("scroll-pane-transparentbg");
        setTitleVisible(false);
        setY(Y_OFFSET);
        setContents(buildContents());
        setBodyMinWidth(200, LengthUnit.PX);

        // Recomputes the position whenever the dialog's own scene resizes, so a growing list keeps
        // its right edge aligned with the owner.
        getScene().widthProperty().addListener((InvalidationListener) observable -> updateX());

        getScene().heightProperty().addListener((InvalidationListener) observable -> updateY());
    }

    @Override
    public void addListener(final ToastDialogListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final ToastDialogListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setModel(final List<Toast> toasts) {
        if (model != null) {
            unbindModel();
        }
        // Previous server panes are detached first so rebinding does not stack duplicates; a null
        // list leaves model null and nothing is bound.
        model = filterOutClosedToasts(toasts);
        closedToasts.clear();
        // The show/hide decision uses the incoming list, not the filtered one: an empty or null
        // list hides the dialog only when no local toast is still shown.
        final boolean noToasts = toasts == null || toasts.isEmpty();
        if (noToasts && localPanes.isEmpty() && isShowing()) {
            hide();
        } else if (!noToasts && !isShowing()) {
            open();
        }
        if (model != null) {
            bindModel(model);
        }
    }

    @Override
    public void showLocalToast(final String message) {
        // The random suffix keeps each local id distinct; onAction recognises local toasts by
        // their presence in localPanes, not by this prefix.
        final String toastId = "local-" + UUID.randomUUID();
        final Toast toast = ImmutableToast.builder()
                .id(toastId)
                .message(message)
                .autoClose(false)
                .closeable(true)
                .externalId("")
                .type(PushNotificationType.INFO)
                .build();
        final FxToastPane toastPane = new FxToastPane(toast, languageProperty);
        toastPane.addListener(this);
        localPanes.put(toastId, toastPane);
        listContainer.getChildren().add(toastPane);
        if (!isShowing()) {
            open();
        }
    }

    @Override
    public void onAction(final String toastId, final ToastAction action) {
        // Local toasts are removed without telling the dialog listeners.
        if (localPanes.containsKey(toastId)) {
            removeLocalToast(toastId);
            return;
        }
        // Listeners are told before the pane leaves the view; the pane stays in panes until the
        // next setModel unbinds it.
        listeners.forEach(l -> l.onToastAction(toastId, action));
        closedToasts.add(toastId);
        final FxToastPane toastPane = panes.get(toastId);
        toastPane.removeListener(this);
        listContainer.getChildren().remove(toastPane);
        if (listContainer.getChildren().isEmpty() && isShowing()) {
            hide();
        }
    }

    private void removeLocalToast(final String toastId) {
        final FxToastPane toastPane = localPanes.remove(toastId);
        if (toastPane != null) {
            toastPane.removeListener(this);
            listContainer.getChildren().remove(toastPane);
            if (listContainer.getChildren().isEmpty() && isShowing()) {
                hide();
            }
        }
    }

    @Override
    protected void updateX() {
        // Aligns right edges: an owner at x 100 and 1200 wide with a 300-wide scene puts the
        // dialog at x 1000.
        final double x = owner.getX() + owner.getWidth() - getScene().getWidth();
        setX(x);
    }

    @Override
    protected void updateY() {
        final double y = owner.getY() + Y_OFFSET;
        setY(y);
    }

    @Nullable
    private List<Toast> filterOutClosedToasts(final List<Toast> toasts) {
        if (toasts != null) {
            return toasts.stream()
                    .filter(t -> !closedToasts.contains(t.getId()))
                    .toList();
        }
        return null;
    }

    private void bindModel(final List<Toast> model) {
        model.forEach(t -> {
            final FxToastPane toastPane = new FxToastPane(t, languageProperty);
            toastPane.addListener(this);
            panes.put(t.getId(), toastPane);
            listContainer.getChildren().add(toastPane);
        });
    }

    /**
     * Only server panes are unsubscribed and taken out of the container; local panes keep their
     * place.
     */
    private void unbindModel() {
        panes.forEach((key, value) -> {
            value.removeListener(this);
            listContainer.getChildren().remove(value);
        });
        panes.clear();
    }

    /**
     * The list is sized to the scroll pane's width and neither scroll bar is ever shown.
     */
    private Node buildContents() {
        listContainer.setSpacing(15d);
        final ScrollPane scrollPane = new ScrollPane();
        scrollPane.getStyleClass().add("scroll-pane-transparentbg");
        scrollPane.setFitToWidth(true);
        scrollPane.setPadding(new Insets(1, 1, 1, 1));
        scrollPane.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
        scrollPane.setVbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
        scrollPane.setContent(listContainer);
        return scrollPane;
    }
}
