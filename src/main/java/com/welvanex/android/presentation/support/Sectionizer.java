/*
 * Maps an item to the title of the section it belongs to.
 */
package com.welvanex.android.presentation.support;

public interface Sectionizer<T> {
    public String getSectionTitleForItem(T item);
}
