/*
 * Builds the body of a request-upgrade dialog that shows a "what's new" heading, a new-features
 * control, and OK and cancel buttons. The inherited controls from the abstract base view are
 * placed into a BorderPane, and the title is set only on the first init.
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
import javafx.stage.Stage;

@Singleton
public class FXRequestOnlineOnlyUpgradeView extends FXAbstractRequestUpgradeView{

	@Inject
	public FXRequestOnlineOnlyUpgradeView(@Root final Stage root)
	{
		super(root);
	}

	@Override
	protected void init()
	{
		// The contents are built once; a later init on this shared singleton keeps the existing
		// body.
		if (this.getContents() == null)
		{
			final Text whatsNewLabel = new Text(I18NUtility.getMessage("request.upgrade.whatsnew"));
			whatsNewLabel.getStyleClass().add("request-upgrade-whatsnew");

			final BorderPane contents = new BorderPane();
			contents.setPadding(new Insets(FXConstants.PIXELS_20, FXConstants.PIXELS_20, 0, FXConstants.PIXELS_20));
			contents.setTop(new VBox(FXConstants.PIXELS_10, whatsNewLabel));
			contents.setCenter(this.getNewFeaturesControl());
			contents.setBottom(new HBox(FXConstants.PIXELS_10, this.getOkButton(), this.getCancelButton()));
			// The margins are applied after the center and bottom are set because the nodes are
			// read back from the pane.
			BorderPane.setMargin(contents.getCenter(), new Insets(FXConstants.PIXELS_10, 0, FXConstants.PIXELS_10, 0));
			BorderPane.setMargin(contents.getBottom(), new Insets(0, 0, FXConstants.PIXELS_10, 0));

			this.setTitle(I18NUtility.getMessage("request.upgrade.title"));
			this.setTitleAlignment(Pos.CENTER_LEFT);
			this.setContents(contents);
		}
	}
}
