/*
 * Builds the body of a request-upgrade dialog. The top column stacks an upgrade message, a
 * slow-upgrade note and the inherited "what's new" label, above the new-features control and the
 * OK and cancel buttons. The contents and title are set only when no contents exist yet.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.javafx.util.FXConstants;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;
import javafx.stage.Stage;

@Singleton
public class FXRequestUpgradeView extends FXAbstractRequestUpgradeView
{
	@Inject
	public FXRequestUpgradeView(@Root final Stage stage)
	{
		super(stage);
	}

	@Override
	protected void init()
	{
		// The body is built once per singleton instance; later calls leave the existing contents
		// in place.
		if (this.getContents() == null)
		{
			final TextFlow upgradeText = new TextFlow(new Text(I18NUtility.getMessage("request.upgrade.text")));
			final TextFlow slowUpgradeText = new TextFlow(new Text(I18NUtility.getMessage("homeview.upgrade.SlowMessage.next")));

			final BorderPane contents = new BorderPane();
			contents.setPadding(new Insets(FXConstants.PIXELS_20, FXConstants.PIXELS_20, 0, FXConstants.PIXELS_20));
			// The two message flows come before the inherited "what's new" label, 10 pixels apart,
			// so the label sits directly above the features list.
			contents.setTop(new VBox(FXConstants.PIXELS_10, upgradeText, slowUpgradeText, this.getWhatsNewLabel()));
			contents.setCenter(this.getNewFeaturesControl());
			contents.setBottom(new HBox(FXConstants.PIXELS_10, this.getOkButton(), this.getCancelButton()));
			BorderPane.setMargin(contents.getCenter(), new Insets(FXConstants.PIXELS_10, 0, FXConstants.PIXELS_10, 0));
			BorderPane.setMargin(contents.getBottom(), new Insets(0, 0, FXConstants.PIXELS_10, 0));

			this.setTitle(I18NUtility.getMessage("request.upgrade.title"));
			this.setTitleAlignment(Pos.CENTER_LEFT);
			this.setContents(contents);
		}
	}
}
