package android.databinding;

/**
 * Every binding adapter of this app is a static method, so the component has no members.
 */
public interface DataBindingComponent {
}
