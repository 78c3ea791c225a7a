/*
 * Holds a singer's index, name and song count, all supplied together by the single constructor and
 * each changeable afterwards through its setter.
 */
package com.belnolia.cookara_br_a.info;

public class SingerInfo {
    int singerIndex;
    String singerName;
    /**
     * singerSongNum is a plain int taken as given; no check keeps it non-negative or in step with
     * any song list.
     */
    int singerSongNum;

    public SingerInfo(int singerIndex, String singerName, int singerSongNum) {
        this.singerIndex = singerIndex;
        this.singerName = singerName;
        this.singerSongNum = singerSongNum;
    }

    public int getSingerIndex() {
        return singerIndex;
    }

    public void setSingerIndex(int singerIndex) {
        this.singerIndex = singerIndex;
    }

    public String getSingerName() {
        return singerName;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public int getSingerSongNum() {
        return singerSongNum;
    }

    public void setSingerSongNum(int singerSongNum) {
        this.singerSongNum = singerSongNum;
    }
}
