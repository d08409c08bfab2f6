/*
 * Immutable value whose three fields are set once in the constructor and read only through
 * getters.
 */
package model;

/**
 * One row of the lesson list: either a section title (text only) or a lesson with an image.
 */
public class EducationItem {

    private final String text;
    private final int imageResource;
    /**
     * Fixed at construction, so an item never switches between title and lesson.
     */
    private final boolean isTitle;

    public EducationItem(String text, int imageResource, boolean isTitle) {
        this.text = text;
        this.imageResource = imageResource;
        this.isTitle = isTitle;
    }

    public String getText() {
        return text;
    }

    /**
     * Drawable id shown beside a lesson; titles pass 0.
     */
    public int getImageResource() {
        return imageResource;
    }

    public boolean isTitle() {
        return isTitle;
    }
}
