/*
 * Reward task entry exposing task and reward state flags, button and reward text, and long point
 * and score values.
 */
package com.dalratia.client.android.component.common.dataModel.doudizhu;

public interface DDZRewardModel extends DouDiZhuBaseModel {
    boolean isNeedReceiveTask();

    boolean isReceivedTask();

    boolean isCanReceivedAutoTaskReward();

    CharSequence getBtnText();

    boolean isReceivedReward();

    boolean isCanReceiveReward();

    int getTaskId();

    String getRewardText();

    long getRewardPoint();

    long getScore();
}
