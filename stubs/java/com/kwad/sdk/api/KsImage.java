// Stand-in for the KS ad SDK (com.kwad.sdk.api), written for this app: no ad server; every load
// answers with a plain placeholder ad, and showing it fires its callbacks.
package com.kwad.sdk.api;

public class KsImage {
    private final int width;
    private final int height;
    private final String imageUrl;

    KsImage(int width, int height, String imageUrl) {
        this.width = width;
        this.height = height;
        this.imageUrl = imageUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
