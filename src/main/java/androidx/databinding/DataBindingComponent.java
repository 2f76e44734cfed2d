package androidx.databinding;

/**
 * The component interface the data-binding runtime and the app's bindings name; the Android
 * build would generate it. The app's layouts use no binding adapters, so it declares nothing.
 */
public interface DataBindingComponent {
}
