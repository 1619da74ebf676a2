/*
 * Plain holder for one media item's fields, filled through setters and read through getters, with
 * no checks or logic. album, Downloadpath, duration and albumId have setters here but no getters.
 */
package com.obnetra;

/**
 * One playable item (song, video or Quran recitation) of PlayerConstants.SONGS_LIST.
 */
public class MediaItems {

    /**
     * The fields are package-private, so code in this package can read them without the accessors.
     */
    String id, title, album, artist, path, composer, Imagpath, Downloadpath, RingtonePath;
    long duration, albumId;

    public MediaItems() {
    }

    public String getId() {
        return id;
    }

    /**
     * The setter name is lower-case, unlike the other setters.
     */
    public void setid(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getComposer() {
        return composer;
    }

    public void setComposer(String composer) {
        this.composer = composer;
    }

    public String getImagpath() {
        return Imagpath;
    }

    public void setImagpath(String imagpath) {
        Imagpath = imagpath;
    }

    public void setDownloadpath(String downloadpath) {
        Downloadpath = downloadpath;
    }

    public String getRingtonePath() {
        return RingtonePath;
    }

    public void setRingtonePath(String ringtonePath) {
        RingtonePath = ringtonePath;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }
}
