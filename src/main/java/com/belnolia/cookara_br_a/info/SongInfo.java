/*
 * Describes a song by singer name, song name, a like value and file type, plus an optional
 * songIndex and subFileType that only the constructors can set.
 */
package com.belnolia.cookara_br_a.info;

public class SongInfo {
    String singerName;
    String songName;
    /**
     * like is an int with no range enforced; its meaning is left to callers.
     */
    int like;
    int fileType;
    String songIndex;
    int subFileType;

    /**
     * songIndex stays null and subFileType 0 here; with no setters for either, they remain so for
     * the object's life.
     */
    public SongInfo(String singerName, String songName, int like, int fileType) {
        this.singerName = singerName;
        this.songName = songName;
        this.like = like;
        this.fileType = fileType;
    }

    /**
     * subFileType keeps its default of 0, so readers cannot tell it apart from a real sub-type 0.
     */
    public SongInfo(String songIndex, String singerName, String songName, int like, int fileType) {
        this.songIndex = songIndex;
        this.singerName = singerName;
        this.songName = songName;
        this.like = like;
        this.fileType = fileType;
    }

    public SongInfo(String songIndex, String singerName, String songName, int like, int fileType, int subFileType) {
        this.songIndex = songIndex;
        this.singerName = singerName;
        this.songName = songName;
        this.like = like;
        this.fileType = fileType;
        this.subFileType = subFileType;
    }

    public String getSingerName() {
        return singerName;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getSongIndex() {
        return songIndex;
    }

    public int getSubFileType() {
        return subFileType;
    }

}
