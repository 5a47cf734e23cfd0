package com.lannevel.martaapp;

/**
 * One row of a station list: the station's name and its image number.
 */
public class Util_RailStations_ItemDetails {

    private String name;
    private int imageNumber;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImageNumber() {
        return imageNumber;
    }

    public void setImageNumber(int imageNumber) {
        this.imageNumber = imageNumber;
    }
}
