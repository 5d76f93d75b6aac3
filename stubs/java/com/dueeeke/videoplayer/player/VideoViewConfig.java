// Stand-in for DKPlayer (com.dueeeke.videoplayer), which is served only renamed: app-wide player
// settings.
package com.dueeeke.videoplayer.player;

public class VideoViewConfig {
    public final boolean mIsEnableLog;
    public final PlayerFactory mPlayerFactory;

    private VideoViewConfig(Builder builder) {
        mIsEnableLog = builder.logEnabled;
        mPlayerFactory = builder.playerFactory;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private boolean logEnabled;
        private PlayerFactory playerFactory;

        public Builder setLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        public Builder setPlayerFactory(PlayerFactory playerFactory) {
            this.playerFactory = playerFactory;
            return this;
        }

        public VideoViewConfig build() {
            return new VideoViewConfig(this);
        }
    }
}
