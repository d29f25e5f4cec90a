// Stand-in for the data-binding runtime (not served): the component interface that bindings receive.
package androidx.databinding;

/** Supplies binding adapters to generated bindings; this project's bindings use none. */
public interface DataBindingComponent {
}
