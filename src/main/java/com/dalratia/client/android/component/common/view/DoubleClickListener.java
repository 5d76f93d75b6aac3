/*
 * Callback that LoveViewJava calls on a double tap, passing null.
 */
package com.dalratia.client.android.component.common.view;

import android.view.View;

public interface DoubleClickListener {

    /**
     * 双击回调方法,java代码中被调用
     * @param v 触发此方法的view
     */
    void onDoubleClick(View v);
}
