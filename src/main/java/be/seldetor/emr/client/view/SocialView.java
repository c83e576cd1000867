/*
 * Social section view with its own listener registration. The presenter selects a module by
 * FXSubContactItem and sets the record language.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

public interface SocialView extends View{

    void addListener(SocialViewListener listener);

    void removeListener(SocialViewListener listener);

    void selectModule(FXSubContactItem fxSubContactItem);

    void setRecordLanguage(Language recordLanguage);

}
