// Replacement for the data binding mapper of the BGA base adapter module (not served).
package cn.bingoogolapple.baseadapter;

/**
 * The cn.bingoogolapple.baseadapter module has no bound layouts, so its mapper maps nothing, like the baseAdapters one.
 */
public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
