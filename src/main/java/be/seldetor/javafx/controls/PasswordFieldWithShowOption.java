/*
 * A password field that drops the standard text field style classes and hands its rendering and
 * focus handling to PasswordFieldWithShowOptionSkin, styled by its own stylesheet.
 */
package be.seldetor.javafx.controls;

import be.seldetor.javafx.controls.skin.PasswordFieldWithShowOptionSkin;

import javafx.scene.control.PasswordField;
import javafx.scene.control.Skin;

/**
 * A {@link PasswordField} with an option to show the password, rendered by
 * {@link PasswordFieldWithShowOptionSkin}.
 */


public class PasswordFieldWithShowOption extends PasswordField
{
    /**
     * Constructor.
     */
    public PasswordFieldWithShowOption()
    {
        // Remove all style classes from the default password field
        getStyleClass().clear();
    }
    
    /**
     * Region reads this for the default stylesheet, which has to style the control because the
     * constructor cleared the standard classes.
     */
    public String getUserAgentStylesheet()
    {
        return "/be/seldetor/javafx/controls/passwordfieldwithshowoption.css";
    }

    /**
     * Requesting focus is delegated to the skin.
     */
    @Override
    public void requestFocus()
    {
        // Get the skin
        PasswordFieldWithShowOptionSkin pfwsoSkin = ((PasswordFieldWithShowOptionSkin) getSkin());
        
        // No skin yet, so let the control request the focus itself
        if (pfwsoSkin == null)
        {
            super.requestFocus();
            return;
        }
        
        // Request it to do the focus
        pfwsoSkin.requestFocus();
    }
    
    /**
     * Used by the control when no skin is set; requestFocus depends on the skin being this type.
     */
    @Override
    protected Skin<?> createDefaultSkin()
    {
        // Every control needs a skin
        return new PasswordFieldWithShowOptionSkin(this);
    }
}
