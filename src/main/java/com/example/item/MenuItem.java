package com.example.item;

/**
 * One slide of SlideImageActivity: the path of its image file.
 */
public class MenuItem {
    private final String imagePath;

    public MenuItem(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImage() {
        return imagePath;
    }
}
