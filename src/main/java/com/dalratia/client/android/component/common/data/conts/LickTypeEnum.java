package com.dalratia.client.android.component.common.data.conts;

/**
 * Ordinals 0–3 match LikeType NONE to REVERSE. LikeType.MINE has no entry here.
 */
public enum LickTypeEnum {
    /**
     * @see LikeType#NONE
     */
    NONE,
    /**
     * @see LikeType#FORWARD
     */
    FORWARD,
    /**
     * @see LikeType#MUTUAL_CONCERN
     */
    MUTUAL_CONCERN,
    /**
     * @see LikeType#REVERSE
     */
    REVERSE
}
