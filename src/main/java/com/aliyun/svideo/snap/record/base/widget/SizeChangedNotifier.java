/*
 * Lets a view register a listener that receives its new and old width and height.
 */
package com.aliyun.svideo.snap.record.base.widget;

import android.view.View;

public interface SizeChangedNotifier {
    void setOnSizeChangedListener(Listener listener);

    interface Listener {
        void onSizeChanged(View view, int w, int h, int oldw, int oldh);
    }
}
