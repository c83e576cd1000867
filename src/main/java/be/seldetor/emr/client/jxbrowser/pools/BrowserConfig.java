/*
 * Immutable, builder-made settings that BrowserWrapper.attach reads to place a pooled browser view
 * in a JavaFX pane, with its start URL, navigation listener, sizing and mouse handling.
 */
package be.seldetor.emr.client.jxbrowser.pools;

import javafx.scene.layout.Pane;

import lombok.Builder;
import lombok.Getter;
import lombok.NonNull;

@Getter
@Builder(toBuilder = true)
public class BrowserConfig {
  public static final String JXBROWSER_LICENSE_KEY = "YOUR_JXBROWSER_LICENSE_KEY";

  private final BrowserListener listener;
  private final String url;
  @Builder.Default private final boolean allowExternalCalls = false;
  @Builder.Default private final boolean bindWidthToParent = false;
  /**
   * Used only when bindWidthToParent is false; -1 is JavaFX's computed-size value.
   */
  @Builder.Default private final double width = -1;
  @Builder.Default private final boolean bindHeightToParent = false;
  @Builder.Default private final double height = -1;
  /**
   * Lombok's builder throws at build time if no parent is given; attach adds the view to this
   * pane.
   */
  @NonNull private final Pane parent;
  @Builder.Default private final boolean disableMouseInteraction = false;
}
