// Stand-in for the Aliyun short-video SDK's HTTP layer (com.aliyun.common.httpfinal), which is not
// served. The stand-in recorder fetches nothing, so there is nothing to set up.
package com.aliyun.common.httpfinal;

public class QupaiHttpFinal {
    private static final QupaiHttpFinal INSTANCE = new QupaiHttpFinal();

    public static QupaiHttpFinal getInstance() {
        return INSTANCE;
    }

    public void initOkHttpFinal() {
    }
}
