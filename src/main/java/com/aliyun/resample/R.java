package com.aliyun.resample;

public final class R {

    private R() {
    }

    public static final class string {

        public static final int app_name = 2131755248;

        private string() {
        }
    }

}
