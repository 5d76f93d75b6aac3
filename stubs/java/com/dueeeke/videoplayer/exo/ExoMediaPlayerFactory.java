// Stand-in for DKPlayer (com.dueeeke.videoplayer), which is served only renamed: the ExoPlayer
// engine choice. The stand-in VideoView always plays through Android's own VideoView.
package com.dueeeke.videoplayer.exo;

import com.dueeeke.videoplayer.player.PlayerFactory;

public class ExoMediaPlayerFactory extends PlayerFactory {

    public static ExoMediaPlayerFactory create() {
        return new ExoMediaPlayerFactory();
    }
}
