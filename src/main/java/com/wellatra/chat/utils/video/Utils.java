/*
 * Reads the preview sizes a camera supports, and orders sizes by height and then width for picking
 * a video-recording resolution.
 */
package com.wellatra.chat.utils.video;

import android.hardware.Camera;

import java.util.Comparator;
import java.util.List;

/**
 * 录制视频用：摄像头支持的预览尺寸及其排序
 */
public class Utils {

    /**
     * The list comes straight from the camera parameters, so it follows the order the camera
     * reports until it is sorted with ResolutionComparator.
     */
    public static List<Camera.Size> getResolutionList(Camera camera) {
        return camera.getParameters().getSupportedPreviewSizes();
    }

    /**
     * 按高、再按宽从小到大
     */
    public static class ResolutionComparator implements Comparator<Camera.Size> {
        @Override
        public int compare(Camera.Size lhs, Camera.Size rhs) {
            // Height decides first: 640x480 sorts before 1280x720, and two sizes of equal height
            // sort by width. Plain subtraction is used, which works because pixel sizes are small.
            return lhs.height != rhs.height ? lhs.height - rhs.height : lhs.width - rhs.width;
        }
    }
}
