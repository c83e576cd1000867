/*
 * Lets a user produce a yearly telematics-contribution PDF for a chosen physiotherapist and year,
 * then opens it with the host's document viewer. The first activation builds the year list and
 * loads the physiotherapists in the background. Later activations replay the cached users,
 * selection and years into the view. Deactivation detaches the view and clears it. Generating a
 * PDF disables the view, fills the language-specific form template off the UI thread, then
 * re-enables the view and shows the saved file.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.TelematicsContributionController;
import be.seldetor.emr.client.controller.TelematicsContributionControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.enums.ExtraSubModule;
import be.seldetor.emr.client.service.AddressService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.UserService;
import be.seldetor.emr.client.utils.FXAddressUtility;
import be.seldetor.emr.client.utils.PDFFormFiller;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.PhysioTelematicsContributionView;
import be.seldetor.emr.client.view.PhysioTelematicsContributionViewListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.FileUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXUser;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.io.File;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.pdfbox.pdmodel.PDDocument;

public class PhysioTelematicsContributionControllerImpl
	extends ControllerWithListenersImpl<TelematicsContributionControllerListener>
	implements TelematicsContributionController, PhysioTelematicsContributionViewListener {

    private final PhysioTelematicsContributionView view;
    private final HostServicesDelegate hostServicesDelegate;

    /**
     * Selection, user list and years are cached on the controller so they survive deactivation and
     * can be pushed into the view again on the next activation.
     */
    protected FXUser physiotherapist;
    /**
     * Set once the one-time loading in activate has started, so later activations reuse the cached
     * data instead of reloading it.
     */
    private boolean initialized;
    private Set<Integer> years;
    private int currentYear;
    private List<FXUser> users;

    @Inject
    public PhysioTelematicsContributionControllerImpl(
	final Injector injector,
	final LocalContext context,
	final Dialogs dialogs,
	final PhysioTelematicsContributionView view,
	final HostServicesDelegate hostServicesDelegate) {
	super(injector, context, dialogs, view);

	this.hostServicesDelegate = hostServicesDelegate;
	this.view = view;

	initialized = false;
    }

    @Override
    public void activateExtraSubModule(ExtraSubModule extraSubModule) {
	// This controller has no sub-modules, so any call here throws.
	throw new UnsupportedOperationException();
    }

    @Override
    public void activate() {
	super.activate();
	// Re-applies the controller's own disabled flag to the view, which may still be true if the
	// physiotherapist load started on the first activation has not finished yet.
	updateViewDisable(isViewDisable());
	if (!initialized) {
	    initYears();
	    initPhysiotherapists();
	    initialized = true;
	} else {
	    // If the background load has not completed, users and physiotherapist are still null here;
	    // its callback fills the view later when it sees the controller active.
	    view.setUsers(getUsers());
	    view.initUser(getPhysiotherapist());
	    view.setYears(getYears());
	    view.initYear(getCurrentYear());
	}
	// The view is filled with data before this controller registers as its listener and before it
	// is attached.
	view.addListener(this);
	view.attach();
    }

    @Override
    public void deactivate() {
	view.detach();
	view.removeListener(this);
	// Nulls are pushed so the view holds no data from this controller while detached, and it is
	// left enabled for whoever uses it next.
	view.setUsers(null);
	view.initUser(null);
	view.setYears(null);
	view.initYear(null);
	updateViewDisable(false);
	super.deactivate();
    }

    @Override
    public void onGeneratePdf(final FXUser user, final Integer year) {
	// The view stays disabled until the generated file is handed to the viewer in the completion
	// callback.
	setViewDisable(true);
	doAsync(() -> {
	    final Set<FXAddress> userAddressBookEntries = injector.getInstance(AddressService.class).getUserAddressBookEntries(user);
	    final FXAddress latestWorkAddress = FXAddressUtility.getLatestWorkAddress(userAddressBookEntries);

	    // grab the template pdf.
	    final File telematics = File.createTempFile("telematics", ".pdf");
	    final InputStream inputStream;

	    // The Dutch template is used only for NL, and the French one for every other language.
	    if (context.getUserLanguage() == Language.NL) {
		inputStream = getClass().getResourceAsStream("/pdfs/formulier_kinesitherapeuten.pdf");
	    } else {
		inputStream = getClass().getResourceAsStream("/pdfs/formulaire_kinesitherapeutes.pdf");
	    }

	    FileUtils.copyInputStreamToFile(inputStream, telematics);

	    final String username = user.getPerson().getLastName() + " " + user.getPerson().getFirstName();
	    final String rizivNumber = user.getPerson().getNihii();
	    // Number and box are joined with no separator, so street "Kerkstraat", number "12" and box
	    // "B" give "Kerkstraat 12B".
	    final String streetAndNumber = latestWorkAddress.getStreet() + " "
		+ latestWorkAddress.getNumber() + latestWorkAddress.getBox();
	    final String zipAndPlace = latestWorkAddress.getZip() + " " + latestWorkAddress.getMunicipality();
	    final String softwarePackage = "QuaroMex Physiotherapist " + Configuration.getProperty("version");
	    // Today's date as two-digit day, two-digit month and four-digit year, separated by
	    // slashes.
	    final String date = DateTimeUtils.formatDate(new Date(), "dd/MM/yyyy");

	    // Keys must match the form field names inside the template PDF, or those values are not
	    // placed.
	    final Map<String, String> fields = new HashMap<>();
	    // pdf fields. username, rizivnr, address 1, address 2, software packagy, year, date, Responsible name, firm naam, signature
	    fields.put("UserName", username);
	    fields.put("RizivNumber", rizivNumber);
	    fields.put("Addressline1", streetAndNumber);
	    fields.put("Addressline2", zipAndPlace);
	    fields.put("SoftwarePackage", softwarePackage);
	    fields.put("Year", year.toString());
	    fields.put("Date", date);
	    fields.put("ResponsableName", I18NUtility.getMessage("physio.telematicscontribution.responsablename"));
	    fields.put("FirmName", I18NUtility.getMessage("physio.telematicscontribution.firmname"));

	    // The signature image is copied out of the classpath into a temporary file because the
	    // form filler takes files, keyed by the template's image field name.
	    final File image = File.createTempFile("signature", ".JPG");
	    image.deleteOnExit();
	    final InputStream imageInputStream = getClass().getResourceAsStream("/images/signature_corilus.JPG");
	    FileUtils.copyInputStreamToFile(imageInputStream, image);
	    final Map<String, File> images = new HashMap<>();
	    images.put("SignatureFirm_af_image", image);

	    final PDDocument document = new PDFFormFiller().fillForm(telematics, fields, images);

	    // The filled document is saved over the template copy, and that file is only removed when
	    // the JVM exits, so the external viewer can still open it.
	    telematics.deleteOnExit();
	    try {
		document.save(telematics);
	    } finally {
		document.close();
	    }

	    return telematics;
	}, telematics -> {
	    setViewDisable(false);
	    hostServicesDelegate.showDocument(telematics);
	});
    }

    /**
     * Builds five consecutive years from three before the current year to one after it, so a
     * current year Y gives Y-3 through Y+1. LinkedHashSet keeps them in ascending order, and the
     * current year becomes the default.
     */
    private void initYears() {
	final Set<Integer> years = new LinkedHashSet<>();
	final int currentYear = Calendar.getInstance().get(Calendar.YEAR);
	for (int i = currentYear - 3; i <= currentYear + 1; i++) {
	    years.add(i);
	}

	this.years = years;
	this.currentYear = currentYear;

	if (isActive()) {
	    view.setYears(getYears());
	    view.initYear(getCurrentYear());
	}
    }

    /**
     * Loads all physiotherapists in the background with the view disabled, then preselects the
     * user the context says is being acted on behalf of.
     */
    private void initPhysiotherapists() {
	setViewDisable(true);

	doAsync(() -> injector.getInstance(UserService.class).findPhysiotherapists(), users -> {
	    setViewDisable(false);
	    setUsers(users);
	    setPhysiotherapist(context.getOnBehalfof());

	    // When inactive the view is left alone; the next activation replays the cached values.
	    if (isActive()) {
		view.setUsers(getUsers());
		view.initUser(getPhysiotherapist());
	    }
	});
    }

    private FXUser getPhysiotherapist() {
	return physiotherapist;
    }

    private void setPhysiotherapist(final FXUser physiotherapist) {
	this.physiotherapist = physiotherapist;
    }

    private Set<Integer> getYears() {
	return years;
    }

    private int getCurrentYear() {
	return currentYear;
    }

    private List<FXUser> getUsers() {
	return users;
    }

    private void setUsers(final List<FXUser> users) {
	this.users = users;
    }
}
