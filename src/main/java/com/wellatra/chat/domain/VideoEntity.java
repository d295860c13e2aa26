/*
 * Plain mutable holder for a video's size, duration, file path and thumbnail path.
 */
package com.wellatra.chat.domain;

public class VideoEntity {
    public int width;
    public int height;
    public int duration;
    public String path;
    public String thumbPath;

    public VideoEntity() {
    }
}
