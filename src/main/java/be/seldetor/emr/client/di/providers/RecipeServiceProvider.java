/*
 * Supplies RecipeService through OnlineOfflineProvider, with RecipeServiceOnline and
 * RecipeServiceOffline as the candidate classes.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.RecipeService;
import be.seldetor.emr.client.service.offline.RecipeServiceOffline;
import be.seldetor.emr.client.service.online.RecipeServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class RecipeServiceProvider extends OnlineOfflineProvider<RecipeService> {

  /**
   * Context and Injector come from Guice and go straight to the superclass constructor.
   */
  @Inject
  public RecipeServiceProvider(Context context, Injector injector) {
    super(context, injector);
  }

  @Override
  protected Class<? extends RecipeService> getOnlineClass() {
    return RecipeServiceOnline.class;
  }

  /**
   * Returns only the offline class; no instance is made here.
   */
  @Override
  protected Class<? extends RecipeService> getOfflineClass() {
    return RecipeServiceOffline.class;
  }

}
