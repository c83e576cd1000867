/*
 * Shows one subscriber's general data as a read-only panel: circle name, contact usernames and
 * email, practice name, type and address, an info icon with a tooltip of extra statistics, and a
 * warning when the data is over a year old. The constructor builds a four-column grid once, from
 * lazily created controls. Each later setModel call only fills those same controls from the DTO's
 * sub-objects. The edit button is the only path back out, notifying every registered listener. All
 * getters cache their control, so layout code and binding code always touch the same instances.
 */
package be.seldetor.emr.client.view.javafx.barometer;

import static be.seldetor.emr.common.utils.I18NUtility.getMessage;
import static be.seldetor.javafx.util.FXConstants.PIXELS_10;
import static be.seldetor.javafx.util.FXConstants.PIXELS_20;
import static be.seldetor.javafx.util.FXConstants.PIXELS_5;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.common.dto.barometer.ZipCityDto;
import be.seldetor.emr.dto.javafx.barometer.BarometerSubscriberCircleInfoDto;
import be.seldetor.emr.dto.javafx.barometer.BarometerSubscriberContactInfoDto;
import be.seldetor.emr.dto.javafx.barometer.BarometerSubscriberDto;
import be.seldetor.emr.dto.javafx.barometer.BarometerSubscriberGeneralInfoDto;
import be.seldetor.emr.dto.javafx.barometer.BarometerSubscriberPracticeInfoDto;
import be.seldetor.javafx.controls.PermanentTooltipLabel;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.stage.PopupWindow;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class FXBarometerStatisticsGeneralView extends BorderPane implements BarometerStatisticsGeneralView {

	private final Context context;
	/**
	 * A LinkedHashSet ignores a listener added twice and notifies listeners in the order they were
	 * first added.
	 */
	private final Collection<BarometerStatisticsGeneralViewListener> listeners = new LinkedHashSet<>();

	private Label generalDataLabel;
	private Button editButton;
	private Label generalWarningLabelIcon;
	private Label circleLabelTitle;
	private Label circleLabelValue;
	private Label contactLabelTitle;
	private Label practiceLabelTitle;
	private Label practiceLabelNameValue;
	private Label practiceLabelTypeValue;
	private Label practiceLabelAddressLine1Value;
	private Label practiceLabelAddressLine2Value;
	private Label generalInfoLabelTitle;
	private PermanentTooltipLabel generalInfoLabelIcon;
	private PermanentTooltipLabel usernamesLabelValue;
	private Label emailLabelValue;
	/**
	 * Current model, or null before the first setModel call or after setModel(null).
	 */
	private BarometerSubscriberDto barometerSubscriberDto;
	/**
	 * One tooltip instance, shared between the info icon and the text filled in by bindProperties.
	 */
	private Tooltip extraInfoTooltip;

	@Inject
	public FXBarometerStatisticsGeneralView(final Context context) {
		this.context = context;

		setPadding(new Insets(PIXELS_10, 0, 0, PIXELS_20));

		// The whole layout is built here, before any model exists, so every value label starts
		// empty.
		init();
	}

	public void addListener(final BarometerStatisticsGeneralViewListener listener) {
		listeners.add(listener);
	}

	public void removeListener(final BarometerStatisticsGeneralViewListener listener) {
		listeners.remove(listener);
	}

	/**
	 * The previous model is released before the new one is applied. A null model binds nothing, so
	 * the labels keep the text from the last non-null model.
	 */
	public void setModel(final BarometerSubscriberDto model) {
		if (barometerSubscriberDto != null) {
			unbindProperties();
		}
		barometerSubscriberDto = model;
		if (model != null) {
			bindProperties(model);
		}
	}

	private void init() {
		setTop(buildGridPane());
	}

	private GridPane buildGridPane() {

		GridPane overview = new GridPane();
		overview.setHgap(PIXELS_10);
		overview.setVgap(PIXELS_10);

		buildConstraints(overview);

		// The title and the edit button sit side by side in row 0 and span the first two columns.
		HBox subtitle = new HBox(getGeneralDataLabel(), getEditButton());

		HBox infoBox = new HBox(getGeneralInfoLabelTitle(), getGeneralInfoLabelIcon());
		infoBox.setAlignment(Pos.CENTER_LEFT);

		// Columns 0–1 hold the circle and contact block and columns 2–3 hold the practice block.
		// Contact uses rows 2–3 and practice uses rows 1–4, so row 5 is the first free row for the
		// warning.
		overview.add(subtitle, 0, 0, 2, 1);
		overview.add(infoBox, 2, 0, 2, 1);

		overview.add(getCircleLabelTitle(), 0, 1);
		overview.add(getCircleLabelValue(), 1, 1);

		overview.add(getContactLabelTitle(), 0, 2);
		overview.add(getUsernamesLabelValue(), 1, 2);
		overview.add(getEmailLabelValue(), 1, 3);

		overview.add(getPracticeLabelTitle(), 2, 1);
		overview.add(getPracticeLabelNameValue(), 3, 1);
		overview.add(getPracticeLabelTypeValue(), 3, 2);
		overview.add(getPracticeLabelAddressLine1Value(), 3, 3);
		overview.add(getPracticeLabelAddressLine2Value(), 3, 4);

		// The warning spans three columns. Its managed flag follows its visibility, so when hidden
		// it takes no space in the grid.
		overview.add(getGeneralWarningLabelIcon(), 0, 5, 3, 1);

		return overview;
	}

	/**
	 * The percentages add up to 100 (15 + 30 + 15 + 40). Title columns are narrow, and the
	 * practice value column is widest because it holds the address lines.
	 */
	private void buildConstraints(final GridPane overview) {
		ColumnConstraints col1 = new ColumnConstraints();
		col1.setHalignment(HPos.LEFT);
		col1.setPercentWidth(15);

		ColumnConstraints col2 = new ColumnConstraints();
		col2.setHalignment(HPos.LEFT);
		col2.setPercentWidth(30);

		ColumnConstraints col3 = new ColumnConstraints();
		col3.setHalignment(HPos.LEFT);
		col3.setPercentWidth(15);

		ColumnConstraints col4 = new ColumnConstraints();
		col4.setHalignment(HPos.LEFT);
		col4.setPercentWidth(40);

		overview.getColumnConstraints().addAll(col1, col2, col3, col4);
	}

	/**
	 * Most values are copied once with setText, not bound, so later changes inside the DTO do not
	 * reach the labels. Each sub-object is checked for null before use.
	 */
	private void bindProperties(final BarometerSubscriberDto barometerInfoOverviewDto) {

		BarometerSubscriberCircleInfoDto circleInfo = barometerInfoOverviewDto.getCircleInfo();
		BarometerSubscriberPracticeInfoDto practiceInfo = barometerInfoOverviewDto.getPracticeInfo();
		BarometerSubscriberContactInfoDto contactInfo = barometerInfoOverviewDto.getContactInfo();
		BarometerSubscriberGeneralInfoDto barometerSubscriberGeneralInfo = barometerInfoOverviewDto.getGeneralInfo();

		// A missing circle clears the label to empty text. A missing practice or contact leaves
		// those labels unchanged.
		getCircleLabelValue().setText(circleInfo != null ? circleInfo.getName() : "");

		if (practiceInfo != null) {

			getPracticeLabelNameValue().setText(practiceInfo.getName());
			// The practice type is used as a message key and translated. A null type gives empty
			// text.
			getPracticeLabelTypeValue()
					.setText(practiceInfo.getType() != null ? getMessage(practiceInfo.getType()) : "");

			// Only the first address of the list is shown. If the list is empty or null, both
			// address labels keep their previous text.
			if (CollectionUtils.isNotEmpty(practiceInfo.getBarometerSubscriberPracticeInfoAddresses())) {

				getPracticeLabelAddressLine1Value()
						.setText(practiceInfo.getBarometerSubscriberPracticeInfoAddresses().get(0).getStreet() + " "
								+ StringUtils.defaultString(practiceInfo.getBarometerSubscriberPracticeInfoAddresses().get(0).getNumber()) + " "
								+ StringUtils.defaultString(practiceInfo.getBarometerSubscriberPracticeInfoAddresses().get(0).getBus()));

				ZipCityDto zipCity = practiceInfo.getBarometerSubscriberPracticeInfoAddresses().get(0).getZipCity();

				getPracticeLabelAddressLine2Value().setText((zipCity != null ? zipCity.getZip() : "") + " "
						+ (zipCity != null ? zipCity.getCity() : ""));
			}
		}
		if (contactInfo != null) {

			getEmailLabelValue().setText(contactInfo.getEmail());

			Collection<String> userNames = contactInfo.getUserNames();
			// Names are joined with a bare comma and no space, so ["a","b"] gives "a,b". The
			// label's tooltip mirrors this text.
			getUsernamesLabelValue().setText(userNames != null ? String.join(",", userNames) : "");

		}

		// The icon's visibility is bound to a constant, fixed at bind time. Because managed
		// follows visible, a missing general info also removes the icon's space.
		getGeneralInfoLabelIcon().visibleProperty().bind(new SimpleBooleanProperty(barometerSubscriberGeneralInfo != null));
		if (barometerSubscriberGeneralInfo != null) {
			// Text is only set when general info exists. Otherwise the hidden tooltip keeps its
			// old text.
			getToolTipExtraInfo().setText(createExtraInformationTooltipText(barometerSubscriberGeneralInfo));
		}

		// warn when the subscriber data has not been modified for more than a year
		getGeneralWarningLabelIcon().visibleProperty().bind(new BooleanBinding() {
			@Override
			protected boolean computeValue() {
				return barometerInfoOverviewDto.getLastModificationDate() != null
						&& barometerInfoOverviewDto.getLastModificationDate()
								.isBefore(Instant.now().minus(365, ChronoUnit.DAYS));
			}
		});

	}

	/**
	 * Builds one "label: value" line per statistic, each ending in a newline. Two lines are text,
	 * eight are integer caregiver counts formatted with %d, and the last two translate the DTO's
	 * own value as a message key.
	 */
	private String createExtraInformationTooltipText(final BarometerSubscriberGeneralInfoDto barometerSubscriberGeneralInfo) {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("%s: %s\n"
				.formatted(
								getMessage("statistics.barometer.pop-up.general-info.assistant"),
								barometerSubscriberGeneralInfo.getAssistant()
										? getMessage("statistics.barometer.mouseover.general-info.assistant")
										: getMessage("statistics.barometer.statisticsyesno.NO")));
		// An empty list, meaning no discipline flag is set, is shown as the translated "no" text.
		String multidisciplinaryList = getMultidisciplinaryList(barometerSubscriberGeneralInfo);
		stringBuilder.append("%s: %s\n"
				.formatted(
				getMessage("statistics.barometer.mouseover.general-info.multidisciplinary.title"),
				StringUtils.isNotEmpty(multidisciplinaryList) ? multidisciplinaryList : getMessage("statistics.barometer.statisticsyesno.NO")));
		// Each line is built from a translated label and the raw count, e.g. a count of 3 yields
		// "<label>: 3".
		stringBuilder.append("%s: %d\n"
				.formatted(
				getMessage("statistics.barometer.pop-up.general-info.caregivers.2529"),
				barometerSubscriberGeneralInfo.getAmountCaregivers25_29()));
		stringBuilder.append("%s: %d\n"
				.formatted(
								getMessage("statistics.barometer.pop-up.general-info.caregivers.3039"),
								barometerSubscriberGeneralInfo.getAmountCaregivers30_39()));
		stringBuilder.append("%s: %d\n"
				.formatted(
								getMessage("statistics.barometer.pop-up.general-info.caregivers.4049"),
								barometerSubscriberGeneralInfo.getAmountCaregivers40_49()));
		stringBuilder.append("%s: %d\n"
				.formatted(
								getMessage("statistics.barometer.pop-up.general-info.caregivers.5059"),
								barometerSubscriberGeneralInfo.getAmountCaregivers50_59()));
		stringBuilder.append("%s: %d\n"
				.formatted(
								getMessage("statistics.barometer.pop-up.general-info.caregivers.6064"),
								barometerSubscriberGeneralInfo.getAmountCaregivers60_64()));
		stringBuilder.append("%s: %d\n"
				.formatted(
								getMessage("statistics.barometer.pop-up.general-info.caregivers.65"),
								barometerSubscriberGeneralInfo.getAmountCaregivers65()));
		stringBuilder.append("%s: %d\n"
				.formatted(
								getMessage("statistics.barometer.pop-up.general-info.caregivers.male"),
								barometerSubscriberGeneralInfo.getAmountCaregiversMale()));
		stringBuilder.append("%s: %d\n"
				.formatted(
								getMessage("statistics.barometer.pop-up.general-info.caregivers.female"),
								barometerSubscriberGeneralInfo.getAmountCaregiversFemale()));
		// The contact and house-visit amounts are not printed as numbers: getMessage translates
		// them, so they must be valid message keys.
		stringBuilder.append("%s: %s\n"
				.formatted(
								getMessage("statistics.barometer.pop-up.general-info.caregivers.contact.amount"),
								getMessage(barometerSubscriberGeneralInfo.getAmountContact())));
		stringBuilder.append("%s: %s\n"
				.formatted(
								getMessage("statistics.barometer.pop-up.general-info.caregivers.housevisit.amount"),
								getMessage(barometerSubscriberGeneralInfo.getAmountHouseVisit())));
		return stringBuilder.toString();
	}

	/**
	 * Checks the six discipline flags in a fixed order and collects the translated name of each
	 * one set. Names are joined with a bare comma, so nurse plus midwife gives
	 * "<nurse>,<midwife>", and no flags give an empty string.
	 */
	private String getMultidisciplinaryList(final BarometerSubscriberGeneralInfoDto barometerSubscriberGeneralInfo) {
		List<String> multidisciplinaries = new ArrayList<>();
		if (barometerSubscriberGeneralInfo.isMultiDisciplinaryNurse()) {
			multidisciplinaries.add(getMessage("statistics.barometer.pop-up.general-info.multidisciplinary.nurse"));
		}
		if (barometerSubscriberGeneralInfo.isMultiDisciplinaryDietitian()) {
			multidisciplinaries.add(getMessage("statistics.barometer.pop-up.general-info.multidisciplinary.dietitian"));
		}
		if (barometerSubscriberGeneralInfo.isMultiDisciplinaryMidwife()) {
			multidisciplinaries.add(getMessage("statistics.barometer.pop-up.general-info.multidisciplinary.midwife"));
		}
		if (barometerSubscriberGeneralInfo.isMultiDisciplinaryPhysioTherapist()) {
			multidisciplinaries.add(getMessage("statistics.barometer.pop-up.general-info.multidisciplinary.physiotherapist"));
		}
		if (barometerSubscriberGeneralInfo.isMultiDisciplinaryPsychologist()) {
			multidisciplinaries.add(getMessage("statistics.barometer.pop-up.general-info.multidisciplinary.psychologist"));
		}
		if (barometerSubscriberGeneralInfo.isMultiDisciplinarySpeechTherapist()) {
			multidisciplinaries.add(
							getMessage("statistics.barometer.pop-up.general-info.multidisciplinary.speechtherapist"));
		}
		return String.join(",", multidisciplinaries);
	}

	/**
	 * Called from setModel before a new model is applied. Apart from the info icon, the labels are
	 * filled with setText, so unbinding their text does not clear them. The warning label's
	 * visibility is not unbound here; the next bind replaces it.
	 */
	private void unbindProperties() {
		getCircleLabelValue().textProperty().unbind();

		getPracticeLabelNameValue().textProperty().unbind();
		getPracticeLabelTypeValue().textProperty().unbind();
		getPracticeLabelAddressLine1Value().textProperty().unbind();
		getPracticeLabelAddressLine2Value().textProperty().unbind();

		getEmailLabelValue().textProperty().unbind();
		getUsernamesLabelValue().textProperty().unbind();

		// The info icon's visibility must be unbound before the next bind, or setting it directly
		// later would fail while it is bound.
		getGeneralInfoLabelIcon().visibleProperty().unbind();
	}

	private Label getGeneralDataLabel() {
		if (generalDataLabel == null) {
			generalDataLabel = new Label(getMessage("statistics.barometer.general.data.label"));
			generalDataLabel.getStyleClass().addAll("bold-text", "font15");
			generalDataLabel.setPadding(new Insets(PIXELS_5, PIXELS_10, 0, 0));
		}
		return generalDataLabel;
	}

	/**
	 * The edit button forwards each click to every listener through onClickEditButtonSubscriber.
	 */
	private Button getEditButton() {
		if (editButton == null) {
			editButton = new Button();
			editButton.getStyleClass().add("emr-button");
			editButton.setText(getMessage("statistics.barometer.general.data.edit.button"));
			editButton.setOnAction(action -> listeners.forEach(l -> l.onClickEditButtonSubscriber()));
			// Visibility is decided once, when the button is first built. A role change after that
			// is not reflected.
			editButton.setVisible(context.getMainLocalContext().hasGPOrGPInTrainingRole());
		}
		return editButton;
	}

	private Label getCircleLabelTitle() {
		if (circleLabelTitle == null) {
			circleLabelTitle = new Label(getMessage("statistics.barometer.general.data.circle.title"));
		}
		return circleLabelTitle;
	}

	private Label getCircleLabelValue() {
		if (circleLabelValue == null) {
			circleLabelValue = new Label();
		}
		return circleLabelValue;
	}

	private Label getContactLabelTitle() {
		if (contactLabelTitle == null) {
			contactLabelTitle = new Label(getMessage("statistics.barometer.general.data.contact.title"));
		}
		return contactLabelTitle;
	}

	private Label getPracticeLabelTitle() {
		if (practiceLabelTitle == null) {
			practiceLabelTitle = new Label(getMessage("statistics.barometer.general.data.practice.title"));
		}
		return practiceLabelTitle;
	}

	private Label getPracticeLabelNameValue() {
		if (practiceLabelNameValue == null) {
			practiceLabelNameValue = new Label();
		}
		return practiceLabelNameValue;
	}

	private Label getGeneralInfoLabelTitle() {
		if (generalInfoLabelTitle == null) {
			generalInfoLabelTitle = new Label(getMessage("statistics.barometer.general.data.general.info.title"));
		}
		return generalInfoLabelTitle;
	}

	/**
	 * The icon is created with the shared extra-info tooltip. bindProperties later fills that
	 * tooltip's text through the same cached instance.
	 */
	private PermanentTooltipLabel getGeneralInfoLabelIcon() {
		if (generalInfoLabelIcon == null) {
			generalInfoLabelIcon = new PermanentTooltipLabel();
			generalInfoLabelIcon.setPermanentTooltip(getToolTipExtraInfo());
			generalInfoLabelIcon.setGraphic(FXTools.buildInfoGraphic());
			// Binding managed to visible makes the hidden icon leave no gap next to the
			// general-info title.
			generalInfoLabelIcon.managedProperty().bind(generalInfoLabelIcon.visibleProperty());
		}
		return generalInfoLabelIcon;
	}

	private Tooltip getToolTipExtraInfo() {
		if (extraInfoTooltip == null) {
			extraInfoTooltip = new Tooltip();
			// The tooltip opens with its window's top-left corner at the anchor point.
			extraInfoTooltip.setAnchorLocation(PopupWindow.AnchorLocation.WINDOW_TOP_LEFT);
		}
		return extraInfoTooltip;
	}

	private Label getEmailLabelValue() {
		if (emailLabelValue == null) {
			emailLabelValue = new Label();
		}
		return emailLabelValue;
	}

	/**
	 * A long username list can overflow its column, so the label carries a tooltip that repeats
	 * its full text.
	 */
	private PermanentTooltipLabel getUsernamesLabelValue() {
		if (usernamesLabelValue == null) {
			PermanentTooltipLabel label = new PermanentTooltipLabel();
			Tooltip tooltip = new Tooltip();
			tooltip.setMaxWidth(FXConstants.PIXELS_600);
			tooltip.setWrapText(true);
			// The tooltip's text follows the label's text, so each setText in bindProperties
			// updates it too. It wraps at a maximum width of 600 pixels.
			tooltip.textProperty().bind(label.textProperty());
			label.setPermanentTooltip(tooltip);

			usernamesLabelValue = label;
		}
		return usernamesLabelValue;
	}

	private Label getPracticeLabelTypeValue() {
		if (practiceLabelTypeValue == null) {
			practiceLabelTypeValue = new Label();
		}
		return practiceLabelTypeValue;
	}

	private Label getPracticeLabelAddressLine1Value() {
		if (practiceLabelAddressLine1Value == null) {
			practiceLabelAddressLine1Value = new Label();
		}
		return practiceLabelAddressLine1Value;
	}

	private Label getPracticeLabelAddressLine2Value() {
		if (practiceLabelAddressLine2Value == null) {
			practiceLabelAddressLine2Value = new Label();
		}
		return practiceLabelAddressLine2Value;
	}

	private Label getGeneralWarningLabelIcon() {
		if (generalWarningLabelIcon == null) {
			generalWarningLabelIcon = new Label(getMessage("statistics.barometer.general.warning"));
			generalWarningLabelIcon.getStyleClass().add("warning-label");
			generalWarningLabelIcon.getStyleClass().add("orange-label");
			generalWarningLabelIcon.setWrapText(true);
			// Binding managed to visible lets the grid collapse row 5 when the data is recent
			// enough.
			generalWarningLabelIcon.managedProperty().bind(generalWarningLabelIcon.visibleProperty());
		}
		return generalWarningLabelIcon;
	}

	/**
	 * Returns the model last passed to setModel, which may be null.
	 */
	public BarometerSubscriberDto getBarometerSubscriberDto() {
		return barometerSubscriberDto;
	}
}
