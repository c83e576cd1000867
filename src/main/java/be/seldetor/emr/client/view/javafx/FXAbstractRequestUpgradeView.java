/*
 * Provides an abstract popup that offers an application upgrade. It lazily builds and caches OK
 * and cancel buttons that notify every registered listener, a "what's new" label, and a WebView
 * that renders release notes as HTML. setNewFeatures stores the notes, loads them into the
 * WebView, and shows the label only when the text is not blank. The WebView watches its location:
 * a followed link is opened in the system browser and the stored notes are loaded again.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.view.RequestUpgradeView;
import be.seldetor.emr.client.view.RequestUpgradeViewListener;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.util.FXTools;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.application.Platform;
import javafx.scene.control.Button;
import javafx.scene.text.Text;
import javafx.scene.web.WebView;
import javafx.stage.Stage;

import org.apache.commons.lang3.StringUtils;

public abstract class FXAbstractRequestUpgradeView extends FXPopupView implements RequestUpgradeView {
    /**
     * The set keeps insertion order and ignores duplicate registrations.
     */
    final Collection<RequestUpgradeViewListener> listeners = new LinkedHashSet<>();
    private Text whatsNewLabel;
    private Button okButton;
    private Button cancelButton;
    private WebView newFeaturesControl;
    private String newFeatures;

    public FXAbstractRequestUpgradeView(final Stage root) {
        // Opens the popup at 50 by 50 em.
        super(root, 50d, 50d, LengthUnit.EM);
        setTitleVisible(true);
    }

    @Override
    public void addListener(final RequestUpgradeViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final RequestUpgradeViewListener listener) {
        listeners.remove(listener);
    }

    Button getOkButton() {
        if (this.okButton == null) {
            final Button okButton = new Button(I18NUtility.getMessage("homeview.upgrade.upgradeNow"));
            okButton.getStyleClass().add("emr-button");
            okButton.setGraphic(FXTools.buildUpgradeGreyGraphic());
            okButton.setOnAction(event -> listeners.forEach(RequestUpgradeViewListener::onRequestUpgradeConfirm));
            // The default role follows focus, so Enter activates whichever of the two buttons
            // currently has focus.
            okButton.defaultButtonProperty().bind(okButton.focusedProperty());
            this.okButton = okButton;
        }

        return this.okButton;
    }

    Button getCancelButton() {
        if (this.cancelButton == null) {
            final Button cancelButton = new Button(I18NUtility.getMessage("popup.btn.cancel"));
            cancelButton.getStyleClass().add("emr-button");
            cancelButton.setOnAction(event -> listeners.forEach(RequestUpgradeViewListener::onRequestUpgradeCancel));
            cancelButton.defaultButtonProperty().bind(cancelButton.focusedProperty());
            this.cancelButton = cancelButton;
        }

        return this.cancelButton;
    }

    Text getWhatsNewLabel(){
        if(whatsNewLabel == null){
         whatsNewLabel = new Text(I18NUtility.getMessage("request.upgrade.whatsnew"));
         whatsNewLabel .getStyleClass().add("request-upgrade-whatsnew");
        }
        return whatsNewLabel;
    }

    WebView getNewFeaturesControl() {
        if (this.newFeaturesControl == null) {
            final WebView newFeaturesControl = new WebView();
            // The stylesheet must be on the classpath; otherwise getResource returns null and
            // toExternalForm throws.
            final String cssLocation = FXRequestUpgradeView.class.getResource("/css/request-upgrade-view.css").toExternalForm();
            newFeaturesControl.getEngine().setUserStyleSheetLocation(cssLocation);
            // Links clicked in the loaded content open in the system browser; the content is then restored
            newFeaturesControl.getEngine().locationProperty()
                    .addListener((property, oldValue, newValue) -> {
                        // Fires only on a change from an empty location to a non-empty one, as
                        // when a link is followed out of content loaded with loadContent.
                        if (StringUtils.isEmpty(oldValue) && StringUtils.isNotEmpty(newValue)) {
                            // Deferred with runLater so that opening the browser and reloading
                            // happen after this listener returns.
                            Platform.runLater(() -> {
                                EMRApp.getInstance().getHostServices().showDocument(newValue);
                                newFeaturesControl.getEngine().loadContent(getNewFeatures());
                            });
                        }
                    });
            this.newFeaturesControl = newFeaturesControl;
        }

        return this.newFeaturesControl;
    }

    private String getNewFeatures() {
        return this.newFeatures;
    }

    @Override
    public void setNewFeatures(final String newFeatures) {
        this.newFeatures = newFeatures;
        // A null value loads an empty string, which clears the view.
        if (newFeatures != null) {
            getNewFeaturesControl().getEngine().loadContent(newFeatures);
        } else {
            getNewFeaturesControl().getEngine().loadContent("");
        }

        // A blank or whitespace-only text hides the label.
        getWhatsNewLabel().setVisible(StringUtils.isNotBlank(newFeatures));
    }
}
