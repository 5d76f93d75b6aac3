package com.dalratia.client.android.component.common.dataModel.notice;

/**
 * The content of one notice; which kind (like, follow, score, group …) depends on the notice type,
 * and the screens check it with instanceof.
 */
public interface NoticeContentModel {
}
