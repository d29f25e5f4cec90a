/*
 * Wraps a StoryBean with mutable flags about the user's progress; AppConfig.getStories builds
 * these from stored records. The id and name are read from the bean on each call. The setters
 * change only this object, not any stored record.
 */
package common;

import app.gallery.StoryBean;

/** A story the main screen may offer in its popup: the story and what the user did with it so far. */
public class Story {
    /**
     * Both getId and getName read through this field, so a null bean makes them throw
     * NullPointerException.
     */
    private final StoryBean bean;
    private boolean unlocked;
    /**
     * This field has no setter, so it keeps the value given to the constructor.
     */
    private boolean popupShown;
    private boolean payDialogShown;
    private int unlockType;

    public Story(StoryBean bean, boolean unlocked, boolean popupShown, boolean payDialogShown, int unlockType) {
        this.bean = bean;
        this.unlocked = unlocked;
        this.popupShown = popupShown;
        this.payDialogShown = payDialogShown;
        this.unlockType = unlockType;
    }

    public StoryBean getBean() {
        return bean;
    }

    public int getId() {
        return bean.getRoleId();
    }

    public String getName() {
        return bean.getRoleName();
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    public void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
    }

    public boolean isPopupShown() {
        return popupShown;
    }

    public boolean isPayDialogShown() {
        return payDialogShown;
    }

    public void setPayDialogShown(boolean payDialogShown) {
        this.payDialogShown = payDialogShown;
    }

    public int getUnlockType() {
        return unlockType;
    }

    public void setUnlockType(int unlockType) {
        this.unlockType = unlockType;
    }
}
