// Stand-in for androidx.databinding:databinding-runtime (not served by the registry here): ObservableField.
package androidx.databinding;

import java.io.Serializable;

/** A value whose observers hear of each change (as property 0). */
public class ObservableField<T> extends BaseObservable implements Serializable {
    static final long serialVersionUID = 1L;
    private T mValue;

    public ObservableField(T value) {
        mValue = value;
    }

    public ObservableField() {
    }

    public T get() {
        return mValue;
    }

    public void set(T value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
