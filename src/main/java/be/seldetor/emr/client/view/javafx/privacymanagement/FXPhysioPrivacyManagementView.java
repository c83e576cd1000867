/*
 * Physiotherapist variant of the privacy management view, created once through injection. Its
 * centre box stacks the therapeutic relationship error pane, the informed consent pane, the
 * therapeutic relationship pane, the Helena pane and an exclusions area. setExclusions sets a flag
 * that treats two or fewer exclusions as none. The flag hides the exclusion section and, together
 * with the user's Helena setting, decides whether a "no settings" label is shown in its place.
 */
package be.seldetor.emr.client.view.javafx.privacymanagement;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.view.PhysioPrivacyManagementView;
import be.seldetor.emr.client.view.PhysioPrivacyManagementViewListener;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.client.view.data.PrivacyManagementViewData;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSecurityExclusion;
import be.seldetor.javafx.util.FXConstants;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.List;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

import org.apache.commons.collections.CollectionUtils;

@Singleton
public class FXPhysioPrivacyManagementView extends FXAbstractPrivacyManagementView<PhysioPrivacyManagementViewListener> implements PhysioPrivacyManagementView {

	/**
	 * Starts false, so the exclusion section is visible until setExclusions is first called.
	 */
	private final BooleanProperty showNoExclusionsLabel = new SimpleBooleanProperty(false, "showExclusions");

	@Inject
	public FXPhysioPrivacyManagementView(final ViewManager viewManager, final Context context, final AccessManager accessManager) {
		super(viewManager, context, accessManager);
	}

	private VBox exclusionSectionBox;
	private Label noExclusionsLabel;

	@Override
	public void setExclusions(final List<FXSecurityExclusion> exclusions) {
		super.setExclusions(exclusions);
		final int minimumExclusions = 2;
		// CollectionUtils.size gives 0 for a null list, so null or up to two entries set the flag;
		// with 3 exclusions it is false and the section shows.
		setShowNoExclusionsLabel(CollectionUtils.size(exclusions) <= minimumExclusions);
	}

	@Override
	protected Node buildCenterBox() {
		// Both children bind managed to visible, so the stack only takes the space of whichever
		// one is shown.
		final StackPane exclusionsPane = new StackPane(getExclusionSectionBox(), getNoExclusionsLabel());
		return new VBox(FXConstants.PIXELS_30, getTherapeuticRelationshipPane().getErrorPaneTR(), getInformedConsentPane(), getTherapeuticRelationshipPane(), getHelenaPane(), exclusionsPane);
	}

	protected void unbindProperties() {
		getNoExclusionsLabel().visibleProperty().unbind();
	}

	/**
	 * The model is not used; the label needs Helena disabled in the user configuration and the
	 * flag set, so with Helena enabled and two or fewer exclusions neither the label nor the
	 * section is shown.
	 */
	protected void bindProperties(final PrivacyManagementViewData model) {
		getNoExclusionsLabel().visibleProperty().bind(context.getUserConfiguration().helenaEnabledProperty().not().and(showNoExclusionsLabelProperty()));
	}

	@Override
	protected void languageUpdated(final FXPatient patient) {
	}

	/**
	 * The therapeutic relationship and informed consent panes both depend on the same hub read
	 * rights.
	 */
	@Override
	protected boolean shouldShowTherapeuticRelationshipPane() {
		return accessManager.hasAccess(getReadAccessAttributesForHubs());
	}

	@Override
	protected boolean shouldShowInformedConsentPane() {
		return accessManager.hasAccess(getReadAccessAttributesForHubs());
	}

	private VBox getExclusionSectionBox() {
		if (exclusionSectionBox == null) {
			final VBox exclusionSectionBox = getExclusionSectionPane();
			exclusionSectionBox.managedProperty().bind(exclusionSectionBox.visibleProperty());
			// The section hides whenever the flag is set, regardless of the Helena setting.
			exclusionSectionBox.visibleProperty().bind(showNoExclusionsLabelProperty().not());
			this.exclusionSectionBox = exclusionSectionBox;
		}
		return exclusionSectionBox;
	}

	private Label getNoExclusionsLabel() {
		if (noExclusionsLabel == null) {
			final Label noExclusionsLbl = I18NControlDecorator.I18N(new Label(), "physio.privacy.nosettings", recordLanguageProperty());
			noExclusionsLbl.managedProperty().bind(noExclusionsLbl.visibleProperty());
			noExclusionsLabel = noExclusionsLbl;
		}
		return noExclusionsLabel;
	}

	private BooleanProperty showNoExclusionsLabelProperty() {
		return showNoExclusionsLabel;
	}

	private void setShowNoExclusionsLabel(final boolean showNoExclusionsLabel) {
		this.showNoExclusionsLabel.set(showNoExclusionsLabel);
	}
}
