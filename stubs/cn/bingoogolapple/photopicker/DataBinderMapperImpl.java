// Replacement for the data binding mapper of the BGA photo picker module (not served).
package cn.bingoogolapple.photopicker;

/**
 * The cn.bingoogolapple.photopicker module has no bound layouts, so its mapper maps nothing, like the baseAdapters one.
 */
public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
