package androidx.databinding;

/**
 * Replacement for the data binding component interface. The app declares no binding adapters, so
 * it has no members.
 */
public interface DataBindingComponent {
}
