// Stand-in for DKPlayer (com.dueeeke.videoplayer), which is served only renamed: the kind of
// engine VideoView plays with.
package com.dueeeke.videoplayer.player;

public abstract class PlayerFactory {
}
