/*
 * Icons and text are final and set once by the constructor; selected is the only field that can
 * change later, through setSelected.
 */
package app.gallery;

/** A bottom-bar tab: its icons for the normal and selected state, its label, and whether it is selected. */
public class IconTextItem {
    /**
     * Paired with selectedIcon: this is the icon for the state where isSelected is false.
     */
    private final int normalIcon;
    private final int selectedIcon;
    private final String text;
    private boolean selected;

    /**
     * The selected value passed here is only the tab's starting state.
     */
    public IconTextItem(int normalIcon, int selectedIcon, String text, boolean selected) {
        this.normalIcon = normalIcon;
        this.selectedIcon = selectedIcon;
        this.text = text;
        this.selected = selected;
    }

    public int getNormalIcon() {
        return normalIcon;
    }

    public int getSelectedIcon() {
        return selectedIcon;
    }

    public String getText() {
        return text;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
