// Stand-in for androidx.databinding:databinding-runtime (not served by the registry here): DataBindingComponent.
package androidx.databinding;

/** Holds the instance binding adapters of a build; this app has none, so it stays empty. */
public interface DataBindingComponent {
}
