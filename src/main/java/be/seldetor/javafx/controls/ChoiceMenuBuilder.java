/*
 * Holds the choice values and label callback once and stamps out a new ChoiceMenu, with a given
 * initial selection, on each request.
 */
package be.seldetor.javafx.controls;

import java.util.Arrays;

import javafx.util.Callback;

public class ChoiceMenuBuilder<T>
{
    protected final T[] choiceValues;
    protected final Callback<T,String> labelProvider;
    
    public ChoiceMenuBuilder( final T[] choiceValues, final Callback<T,String> labelProvider )
    {
        if ( choiceValues == null )
        {
            throw new IllegalArgumentException( "choice values may not be null" );
        }
        // The array is copied once here, so later changes to the caller's array do not reach menus
        // built afterwards.
        this.choiceValues = ( choiceValues == null ? null : Arrays.copyOf( choiceValues, choiceValues.length ) );
        if ( labelProvider == null )
        {
            throw new IllegalArgumentException( "label provider callback may not be null" );
        }
        this.labelProvider = labelProvider;
    }
    
    public ChoiceMenu<T> buildMenu(final T selectedItem)
    {
        // Every menu built shares this single copied array.
        return new ChoiceMenu<T>(choiceValues, labelProvider, selectedItem);
    }
}
