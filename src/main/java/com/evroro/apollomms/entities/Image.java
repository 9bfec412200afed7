/*
 * Describes one captured image by its id, type, file name, path, session time and sync flag, plus
 * optional extras: position, status, pager flag and capture location. Each of the five non-empty
 * constructors sets the same six core fields and at most one kind of extra. Any extra a
 * constructor skips keeps its default, which is null, 0 or false, until a setter changes it.
 */
package com.evroro.apollomms.entities;

public class Image {
    private String id;
    private String imageName;
    private String imagePath;
    private String sessionTime;
    private int position;
    private String type;
    /**
     * The sync state is a String flag, not a boolean, so comparisons must use string equality.
     */
    private String IsSync;
    private String status;
    private boolean isPager;

    /**
     * The location values stay at 0 unless the location constructor or the setters assign them. A
     * stored 0 therefore cannot be told apart from a real coordinate of 0.
     */
    private double lat = 0;
    private double lng = 0;
    private double accuracy = 0;

    /**
     * The parameter order puts type before imageName, which differs from the field declaration
     * order. All six parameters are Strings, so a swap compiles silently.
     */
    public Image(String id, String type, String imageName, String imagePath, String sessionTime, String IsSync) {
        this.id = id;
        this.imageName = imageName;
        this.imagePath = imagePath;
        this.sessionTime = sessionTime;
        this.type = type;
        this.IsSync = IsSync;
    }

    public Image(String id, String type, String imageName, String imagePath, String sessionTime, String IsSync, double lat, double lng, double accuracy) {
        this.id = id;
        this.imageName = imageName;
        this.imagePath = imagePath;
        this.sessionTime = sessionTime;
        this.type = type;
        this.IsSync = IsSync;
        this.lat = lat;
        this.lng = lng;
        this.accuracy = accuracy;
    }


    // PAGER
    public Image(String id, String type, String imageName, String imagePath, String sessionTime, String IsSync, boolean isPager) {
        // Pager variant. It sets the six core fields and the isPager flag, while position, status
        // and location keep their defaults.
        this.id = id;
        this.imageName = imageName;
        this.imagePath = imagePath;
        this.sessionTime = sessionTime;
        this.type = type;
        this.IsSync = IsSync;
        this.isPager = isPager;
    }

    /**
     * Leaves every field at its default, so each value must be filled in through the setters.
     */
    public Image() {
    }
    public boolean isPager() {
        return isPager;
    }

    public void setPager(boolean pager) {
        isPager = pager;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * This overload differs from the position and pager ones only in the type of its seventh
     * argument. Passing "1" selects this status version, passing 1 selects the position version,
     * and passing true selects the pager version.
     */
    public Image(String id, String type, String imageName, String imagePath, String sessionTime, String IsSync, String status) {
        this.id = id;

        this.imageName = imageName;
        this.imagePath = imagePath;
        this.sessionTime = sessionTime;
        this.type = type;
        this.IsSync = IsSync;
        this.status = status;
    }

    /**
     * The position is stored as an int. Status, pager flag and location stay at their defaults.
     */
    public Image(String id, String type, String imageName, String imagePath, String sessionTime, String IsSync, int position) {
        this.id = id;
        this.imageName = imageName;
        this.imagePath = imagePath;
        this.sessionTime = sessionTime;
        this.type = type;
        this.IsSync = IsSync;
        this.position = position;
    }

    public String getIsSync() {
        return IsSync;
    }

    public void setIsSync(String isSync) {
        IsSync = isSync;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSessionTime() {
        return sessionTime;
    }

    public void setSessionTime(String sessionTime) {
        this.sessionTime = sessionTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
