/*
 * A pop-up menu that offers a fixed set of values and tracks a single selected one in an
 * observable property. Activating an item makes it the selection, so listeners on the property
 * hear every change of choice.
 */
package be.seldetor.javafx.controls;

import javafx.beans.property.SimpleObjectProperty;
import javafx.util.Callback;

public class ChoiceMenu<T> extends AbstractChoiceMenu<T>
{
    private final SimpleObjectProperty<T> selectedItem = new SimpleObjectProperty<>();
    
    public ChoiceMenu( final T[] choiceValues, final Callback<T,String> labelProvider, final T selectedItem )
    {
        super( choiceValues, labelProvider );
        // Set before buildMenu() runs, so isSelected already answers for the initial item.
        setSelectedItem( selectedItem );
        buildMenu();
    }
    
    public SimpleObjectProperty<T> selectedItemProperty()
    {
        return selectedItem;
    }
    
    public T getSelectedItem()
    {
        return selectedItem.getValue();
    }

    public void setSelectedItem( final T selectedItem )
    {
        this.selectedItem.setValue( selectedItem );
    }

    @Override
    public boolean isSelected(final T item)
    {
        // Calls equals on the given item, so the item must not be null; a null selection simply
        // matches nothing.
        return item.equals(getSelectedItem());
    }
    
    @Override
    protected void onItemAction(final T item)
    {
        setSelectedItem(item);
    }
}
