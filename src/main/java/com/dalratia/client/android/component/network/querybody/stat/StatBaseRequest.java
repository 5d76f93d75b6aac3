/*
 * Base for the statistics requests: it holds a nullable stat business id and a terminal type fixed
 * at 1 for every instance.
 */
package com.dalratia.client.android.component.network.querybody.stat;

import java.io.Serializable;

public class StatBaseRequest implements Serializable {
    private static final int TERMINAL_TYPE = 1;
    private final int terminalType = TERMINAL_TYPE;//请求类型
    private Long statBusinessId;//统计id

    public Long getStatBusinessId() {
        return statBusinessId;
    }

    public void setStatBusinessId(Long statBusinessId) {
        this.statBusinessId = statBusinessId;
    }

    /**
     * Returns the static constant rather than the instance field; both are always 1.
     */
    public int getTerminalType() {
        return TERMINAL_TYPE;
    }
}
