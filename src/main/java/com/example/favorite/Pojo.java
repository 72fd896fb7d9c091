package com.example.favorite;

/**
 * One favorite row: the display name of the image and the path of its file.
 */
public class Pojo {
    private String CatName;
    private String ImageUrl;

    public Pojo() {
    }

    public Pojo(String imageurl) {
        this.ImageUrl = imageurl;
    }

    public Pojo(String catName, String imageurl) {
        this.CatName = catName;
        this.ImageUrl = imageurl;
    }

    public String getCatName() {
        return CatName;
    }

    public String getImageurl() {
        return ImageUrl;
    }
}
