package androidx.databinding;

/**
 * The component interface the data-binding compiler writes for an app. The app's layouts use
 * only static binding adapters, so it declares no instance adapters.
 */
public interface DataBindingComponent {
}
