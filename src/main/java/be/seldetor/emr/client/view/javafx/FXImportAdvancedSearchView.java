/*
 * Gives the advanced search view an import variant: all behaviour comes from FXAdvancedSearchView,
 * and this subclass only places the view at the IMPORT_ADVANCED_SEARCH location. As a singleton,
 * one instance serves every import search.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.AdvancedSearchPaneListener;
import be.seldetor.emr.client.view.ImportAdvancedSearchView;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXImportAdvancedSearchView extends FXAdvancedSearchView implements ImportAdvancedSearchView, AdvancedSearchPaneListener {

	@Inject
	public FXImportAdvancedSearchView(final Context context, final ViewManager viewManager) {
		super(context, viewManager);
	}

	@Override
	protected ViewLocation getViewLocation() {
		return ViewLocation.IMPORT_ADVANCED_SEARCH;
	}

}
