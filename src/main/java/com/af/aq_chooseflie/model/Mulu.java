/*
 * Mutable record for one file entry shown in the picker, holding display strings alongside the
 * numeric sizeHolp and timestamp that SortComparator sorts on. Fields are boxed so they can hold
 * null; openMode.onCallBack sets isChecked and isDirectory to null and fills pathHolp before the
 * entries go back to the JS side.
 */
package com.af.aq_chooseflie.model;

public class Mulu {
    private Boolean isDirectory;
    /**
     * Starts false so new entries show unchecked.
     */
    private Boolean isChecked = false;

    private String name;
    private String size;
    private String path;
    private String pathHolp;
    private String type;
    /**
     * Read by SortComparator for the "time" order, which unboxes it, so it must be set before
     * sorting by time.
     */
    private Long timestamp;
    private String Time;
    /**
     * Same rule as timestamp, for the "size" order.
     */
    private Long sizeHolp;

    public Boolean getChecked() {
        return isChecked;
    }

    public Boolean getDirectory() {
        return isDirectory;
    }

    public Mulu getMulu() {
        return mulu;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getPathHolp() {
        return pathHolp;
    }

    public String getSize() {
        return size;
    }

    public Long getSizeHolp() {
        return sizeHolp;
    }

    public String getTime() {
        return Time;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public String getType() {
        return type;
    }

    public void setChecked(Boolean checked) {
        isChecked = checked;
    }

    public void setDirectory(Boolean directory) {
        isDirectory = directory;
    }

    public void setMulu(Mulu mulu) {
        this.mulu = mulu;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPathHolp(String pathHolp) {
        this.pathHolp = pathHolp;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setSizeHolp(Long sizeHolp) {
        this.sizeHolp = sizeHolp;
    }

    public void setTime(String time) {
        Time = time;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Leaves out isChecked, isDirectory, pathHolp and mulu.
     */
    @Override
    public String toString() {
        return "Mulu{" +
                "name='" + name + '\'' +
                ", size='" + size + '\'' +
                ", path='" + path + '\'' +
                ", type='" + type + '\'' +
                ", timestamp=" + timestamp +
                ", Time='" + Time + '\'' +
                ", sizeHolp='" + sizeHolp + '\'' +
                '}';
    }

    private Mulu mulu;


}
