// Stand-in for the Aliyun player (com.aliyun.player), which is not served: a player over a list of
// VOD ids, each added under a uid.
package com.aliyun.player;

import com.aliyun.player.source.StsInfo;

public interface AliListPlayer extends AliPlayer {
    void addVid(String vid, String uid);

    void clear();

    void setPreloadCount(int count);

    void setDefinition(String definition);

    boolean moveTo(String uid, StsInfo stsInfo);

    boolean moveToNext(StsInfo stsInfo);

    boolean moveToPrev(StsInfo stsInfo);
}
