package com.dalratia.client.android.component.common.base;

/**
 * 顶级 view 接口
 */

public interface BaseView {
}
