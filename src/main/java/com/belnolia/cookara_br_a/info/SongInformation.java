/*
 * Mutable holder for a song entry kept entirely as text, including index and file-type values,
 * with getters and setters and no validation.
 */
package com.belnolia.cookara_br_a.info;

/**
 * Only the default constructor exists, so each field is null until set, and any getter can return
 * null.
 */
public class SongInformation {
    private String SongIndex;
    private String songName;
    private String NumIndex;
    private String FileType;
    private String UserID;

    public String getNumIndex() {
        return NumIndex;
    }

    public String getFileType() {
        return FileType;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public void setFileType(String fileType) {
        FileType = fileType;
    }

    public String getSongIndex() {

        return SongIndex;
    }

    public void setSongIndex(String songIndex) {
        SongIndex = songIndex;
    }

    public void setNumIndex(String numIndex) {
        NumIndex = numIndex;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }
}
