// Stand-in for DKPlayer (com.dueeeke.videoplayer), which is served only renamed: app-wide player
// settings. The stand-in VideoView always plays through Android's own VideoView and logs nothing,
// so the settings are not kept.
package com.dueeeke.videoplayer.player;

public class VideoViewConfig {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        public Builder setLogEnabled(boolean logEnabled) {
            return this;
        }

        public Builder setPlayerFactory(PlayerFactory playerFactory) {
            return this;
        }

        public VideoViewConfig build() {
            return new VideoViewConfig();
        }
    }
}
