/*
 * Stand-in for ultra-ptr's "load more" container (in.srain.cube.views.ptr.loadmore), which
 * ultra-ptr 1.0.11 does not ship and no registry serves. The app only uses it as a
 * pull-to-refresh frame around a ListView (setPtrHandler, setLoadingMinTime, refreshComplete),
 * so it is ultra-ptr's classic pull-to-refresh frame with its default header; no load-more footer.
 */
package in.srain.cube.views.ptr.loadmore;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class LoadMoreListViewContainer extends PtrClassicFrameLayout {

    public LoadMoreListViewContainer(Context context) {
        super(context);
    }

    public LoadMoreListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadMoreListViewContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
