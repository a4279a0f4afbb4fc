// Stand-in for the maker's picture chooser result (not served by any registry): a readable image file.
package com.youyi.yychosesdk.models.album.entity;

public class Photo {
    public String path;

    public Photo(String path) {
        this.path = path;
    }
}
