// Stand-in for the maker's album picker library (not served by any registry): a chosen picture.
package com.brabevel.yychosesdk.models.album.entity;

public class Photo {
    public String path;

    public Photo(String path) {
        this.path = path;
    }
}
