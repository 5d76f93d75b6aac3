// Stand-in for the Aliyun player (com.aliyun.player), which is not served: a VOD video by id with a
// play auth. Nothing here sets either, so the player reports such a source as not found.
package com.aliyun.player.source;

public class VidAuth {
}
