package com.syvolin.xymarksize.AD;

/**
 * Where a mark's image came from: album, blank page or camera.
 */
public enum MarkEnum {
    Img, empty, camera
}
