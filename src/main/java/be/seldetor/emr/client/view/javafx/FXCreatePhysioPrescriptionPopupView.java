/*
 * Popup stage that hosts the new physio prescription sub-view. attach registers
 * PHYSIO_PRESCRIPTION_NEW with the view manager, and attachChild accepts a Node only for that
 * location and sets it as the popup's content. detach unregisters before the popup is torn down,
 * and detachChild clears the content only if the given view is the one shown. The record language
 * property drives the localized title set up in init. Listeners are stored both by the superclass
 * and in a local insertion-ordered set.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.enums.PatientRecordTabViewEnum;
import be.seldetor.emr.client.view.CreatePhysioPrescriptionPopupView;
import be.seldetor.emr.client.view.CreatePhysioPrescriptionPopupViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.javafx.controls.LengthUnit;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.stage.Stage;

@Singleton
public class FXCreatePhysioPrescriptionPopupView extends FXPopupStageView
		implements CreatePhysioPrescriptionPopupView {

	/**
	 * A LinkedHashSet ignores duplicate listeners and keeps them in the order they were added.
	 */
	protected final Collection<CreatePhysioPrescriptionPopupViewListener> listeners = new LinkedHashSet<>();
	protected final ViewManager viewManager;
	protected final Context context;
	protected final Stage root;
	private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

	@Inject
	public FXCreatePhysioPrescriptionPopupView(ViewManager viewManager, Context context, @Root Stage root) {
		// The popup is sized 70 by 80 in EM units, so its size follows the font size.
		super(root, 70, 80, LengthUnit.EM);
		this.root = root;
		this.context = context;
		this.viewManager = viewManager;
		setTitleAlignment(Pos.CENTER_LEFT);
		// The close control is hidden, so this popup cannot be dismissed through it.
		setCloseVisible(false);
	}

	@Override
	public void attachChild(Object subView, ViewLocation location) {
		// Attach a child view via the view manager
		// The given sub view must be a subclass of Node
		if (!(subView instanceof Node))
			throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());

		// Get the sub view node
		Node subViewNode = (Node) subView;

		// Add the sub view to the correct location
		if (location == ViewLocation.PHYSIO_PRESCRIPTION_NEW) {
			// The new node replaces whatever content was shown before; any other location throws
			// IllegalArgumentException.
			setContents(subViewNode);
		}
		else {
			// Unsupported view location => throw an exception
			throw new IllegalArgumentException("location " + location + " is not supported");
		}
	}

	@Override
	public void detachChild(Object subView) {
		// An identity check: detaching a view that is no longer the content leaves the current
		// content in place.
		if (getContents() == subView)
			setContents(null);
	}

	@Override
	public void attach() {
		super.attach();
		// Locations are registered only after the base attach, and detach unregisters them before
		// the base detach, so they exist only while the popup is attached.
		viewManager.registerLocations(this, ViewLocation.PHYSIO_PRESCRIPTION_NEW);
	}

	@Override
	public void detach() {
		viewManager.unregisterLocations(this);
		super.detach();
	}

	@Override
	public void addListener(CreatePhysioPrescriptionPopupViewListener listener) {
		// The listener is added both to the superclass and to the local set, and removeListener
		// removes it from both in the same way.
		super.addListener(listener);
		listeners.add(listener);
	}

	@Override
	public void removeListener(CreatePhysioPrescriptionPopupViewListener listener) {
		super.removeListener(listener);
		listeners.remove(listener);
	}
	
	@Override
	public void setRecordLanguage(Language recordLanguage){
		// Because init ties the title to this property, setting a language here also updates the
		// title text.
		recordLanguageProperty.set(recordLanguage);
	}

	@Override
	protected void init() {
		// The title uses the label key of the PRESCRIPTION tab and follows the record language
		// property.
		I18NControlDecorator.I18N(titleLabel, PatientRecordTabViewEnum.PRESCRIPTION.getLabel(),
				recordLanguageProperty());
	}

	protected ObjectProperty<Language> recordLanguageProperty() {
		return recordLanguageProperty;
	}

}
