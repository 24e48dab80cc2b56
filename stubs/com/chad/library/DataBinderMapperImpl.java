// Replacement for the data binding mapper of the BRVAH module (not served).
package com.chad.library;

/**
 * The com.chad.library module has no bound layouts, so its mapper maps nothing, like the baseAdapters one.
 */
public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
