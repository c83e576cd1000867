/*
 * A singleton popup dialog for editing one period of stay, laid out as a scrollable form above a
 * cancel and save button bar, with a loading mask stacked over both. Nearly every view call
 * (model, language, institutions, hints, edit flags) is forwarded to one lazily created
 * FxPeriodStayPane, so these calls may come before init builds the layout and still reach the same
 * pane. Listeners are kept in this class for the button events and are also handed to the pane.
 * Closing the window goes through the cancel button, so both ways of leaving produce the same
 * onCancel notification.
 */
package be.seldetor.emr.client.view.javafx.multemediatt;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.PeriodStayPopUpView;
import be.seldetor.emr.client.view.PeriodStayPopupViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.javafx.FXPopupStageView;
import be.seldetor.emr.client.view.javafx.FxPeriodStayPane;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.lookup.ZipCity;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.FXPeriod;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.beans.binding.StringBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;

@Singleton
public class FXPeriodStayPopupView extends FXPopupStageView implements PeriodStayPopUpView
{
    /**
     * Computed once when the class loads by converting 0.833 em to pixels, and used as the button
     * gap and as the unit for the bottom bar padding.
     */
    public final static double SPACING = FXTools.calculatePixelSize(0.833, LengthUnit.EM);

    /**
     * A LinkedHashSet notifies listeners in registration order and keeps a listener added twice
     * from being notified twice.
     */
    protected final Collection<PeriodStayPopupViewListener> listeners = new LinkedHashSet<>();
    private final Context context;
    private final Stage root;

    private FxPeriodStayPane periodStayPane;

    /**
     * Shared by the title binding and the I18N-decorated buttons as their language source, and
     * null until setRecordLanguage is called.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

    private Button cancelButton;
    private Button submitButton;
    private LoadingMask loadingMask;

    @Inject
    public FXPeriodStayPopupView(@Root final Stage root, final Context context)
    {
        // The popup is sized 40 by 40 em through the superclass.
        super(root, 40, 40, LengthUnit.EM);
        this.root = root;
        this.context = context;

        // The title text is the "periods.new.address.title" message, looked up for whatever
        // language recordLanguageProperty holds when the binding computes.
        titleLabel.textProperty().bind(new StringBinding()
        {
            {
                bind(recordLanguageProperty);
            }

            @Override
            protected String computeValue()
            {
                return I18NUtility.getMessageForLanguage("periods.new.address.title", recordLanguageProperty.get());
            }
        });
        setTitleAlignment(Pos.CENTER_LEFT);
        setCloseVisible(true);
        // Firing the cancel button, and creating it if needed, sends onCancel to the listeners
        // exactly as a button press does.
        setOnDialogClosed(event -> getCancelButton().fire());
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location)
    {
        // This view has no child locations, so any attempt to attach or detach a subview fails.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    protected void init()
    {
        // In the StackPane the mask is added after the form, so it sits on top and covers the form
        // while shown.
        setContents(new StackPane(buildContents(), getLoadingMask()));
    }

    private FxPeriodStayPane getPeriodStayPane()
    {
        // Lazy creation means the first caller builds the pane, whether that is init or an early
        // forwarded call, and every later call reuses it.
        if (periodStayPane == null)
        {
            periodStayPane = new FxPeriodStayPane(context, root);
        }
        return periodStayPane;
    }

    @Override
    public void done()
    {
        // Ends a busy phase by hiding the mask and enabling the dialog again.
        hideLoadingMask();
        setDisable(false);
    }

    @Override
    public void setModel(final FXPeriod viewData)
    {
        getPeriodStayPane().setModel(viewData);
    }

    @Override
    public void showLoadingMask()
    {
        getLoadingMask().showMask();
    }

    @Override
    public void hideLoadingMask()
    {
        getLoadingMask().hideMask();
    }

    /////////////////////////
    // View specific stuff //
    /////////////////////////

    @Override
    public void setRecordLanguage(final Language recordLanguage)
    {
        // The local property is set first for the dialog's own labels, then the pane receives the
        // same language.
        recordLanguageProperty.set(recordLanguage);
        getPeriodStayPane().setRecordLanguage(recordLanguage);
    }

    @Override
    public void setDisableCustom(final boolean disableCustom)
    {
        getPeriodStayPane().setDisableCustom(disableCustom);
    }

    @Override
    public void setCountryEditable(final boolean editable)
    {
        getPeriodStayPane().setCountryEditable(editable);
    }

    @Override
    public void addListener(final PeriodStayPopupViewListener listener)
    {
        // The listener is kept here for the save and cancel buttons and is also registered with
        // the pane for the pane's own events.
        listeners.add(listener);
        getPeriodStayPane().addListener(listener);
    }

    @Override
    public void removeListener(final PeriodStayPopupViewListener listener)
    {
        listeners.remove(listener);
        getPeriodStayPane().removeListener(listener);
    }

    @Override
    public void setInstitutions(final List<FXInstitution> institutions)
    {
        getPeriodStayPane().setInstitutions(institutions);
    }

    @Override
    public void addNationalityHints(List<CountryNationality> nationalities)
    {
        getPeriodStayPane().addNationalityHints(nationalities);
    }

    @Override
    public void addZipCityHints(List<ZipCity> zipCities)
    {
        getPeriodStayPane().addZipCityHints(zipCities);
    }

    //////////////////////////////////////
    // Internal implementation building //
    //////////////////////////////////////

    private Node buildContents()
    {
        final BorderPane borderPane = new BorderPane();

        final ScrollPane scrollPane = new ScrollPane();
        scrollPane.getStyleClass().add("scrollpane-bordered-box");
        // With no horizontal bar and fit-to-width, the pane is held to the viewport width and the
        // form scrolls only vertically.
        scrollPane.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
        scrollPane.setFitToWidth(true);
        scrollPane.setPadding(new Insets(FXConstants.PIXELS_5, 0, 0, 0));
        scrollPane.setContent(getPeriodStayPane());

        final BorderPane bottomBorderPane = new BorderPane();
        bottomBorderPane.setRight(new HBox(SPACING, getCancelButton(),  getSubmitButton()));
        // The padding is top, right, bottom, left, so with a SPACING of 10 px it would be 20, 20,
        // 10 and 20 px.
        bottomBorderPane.setPadding(new Insets(2 * SPACING, 2 * SPACING, 1 * SPACING, 2 * SPACING));

        borderPane.setCenter(scrollPane);
        borderPane.setBottom(bottomBorderPane);
        return borderPane;
    }

    private HBox getButtons()
    {
        final HBox hBox = new HBox(getCancelButton(), getSubmitButton());
        hBox.setSpacing(FXConstants.PIXELS_10);
        hBox.setAlignment(Pos.CENTER_RIGHT);
        return hBox;
    }

    private Button getSubmitButton()
    {
        if (submitButton == null)
        {
            final Button saveBtn = I18NControlDecorator.I18N(new Button(), "popup.btn.save", recordLanguageProperty);

            saveBtn.setPrefHeight(FXConstants.PIXELS_30);
            saveBtn.setMaxHeight(FXConstants.PIXELS_30);
            saveBtn.setOnAction(event -> {
                // Listeners hear about a save only when the pane's validate returns true, and
                // nothing is sent when it returns false.
                if (getPeriodStayPane().validate())
                {
                    // getModel is called once for each listener rather than once in total.
                    listeners.forEach(l -> l.onSavePeriod(getPeriodStayPane().getModel()));
                }
            });
            saveBtn.setGraphic(FXTools.buildSaveGraphic());
            saveBtn.getStyleClass().addAll("emr-button");
            submitButton = saveBtn;
        }
        return submitButton;
    }

    private Button getCancelButton()
    {
        if (cancelButton == null)
        {
            final Button cancelBtn = I18NControlDecorator.I18N(new Button(), "popup.btn.cancel", recordLanguageProperty);
            cancelBtn.setPrefHeight(FXConstants.PIXELS_30);
            cancelBtn.setMaxHeight(FXConstants.PIXELS_30);
            cancelBtn.setOnAction(event -> {
                // Cancel runs no validation and simply notifies every registered listener.
                listeners.forEach(l -> l.onCancel());
            });
            cancelBtn.getStyleClass().addAll("emr-button");
            cancelBtn.setGraphic(FXTools.buildCancelGraphic());
            // Because managed follows visible, hiding the cancel button also frees its space in
            // the HBox.
            cancelBtn.managedProperty().bind(cancelBtn.visibleProperty());
            cancelButton = cancelBtn;
        }
        return cancelButton;
    }

    private LoadingMask getLoadingMask()
    {
        if (loadingMask == null)
        {
            // One mask instance is shared by init, which places it in the layout, and by the show
            // and hide calls.
            loadingMask = new LoadingMask();
        }
        return loadingMask;
    }
}
