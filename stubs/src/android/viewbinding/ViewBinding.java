// Stand-in for android.viewbinding.ViewBinding (com.android.databinding:viewbinding, not served here):
// data binding's ViewDataBinding implements it.
package android.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
