/*
 * Immutable value for one stored dhikr row; all six fields are set in the constructor and never
 * change.
 */
package model;

/**
 * One ZIKIRMATIK_TABLE row: current is how many times it has been said so far, count the target.
 */
public class ZikirRecord {

    private final int id;
    private final String name;
    private final String content;
    /**
     * Progress toward count: current 33 with count 99 means 66 repetitions remain.
     */
    private final int current;
    private final int count;
    private final String mean;

    /**
     * The parameters follow the field order: id, name, content, current, count, mean.
     */
    public ZikirRecord(int id, String name, String content, int current, int count, String mean) {
        this.id = id;
        this.name = name;
        this.content = content;
        this.current = current;
        this.count = count;
        this.mean = mean;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCurrent() {
        return current;
    }

    public int getCount() {
        return count;
    }
}
