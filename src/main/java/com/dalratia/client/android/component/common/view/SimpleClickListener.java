/*
 * Callback with one method that receives the clicked View.
 */
package com.dalratia.client.android.component.common.view;

import android.view.View;

public interface SimpleClickListener {
    void onSimpleClick(View view);
}
