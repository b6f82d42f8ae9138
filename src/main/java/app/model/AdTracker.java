package app.model;

/**
 * Position in a slot's provider list. Each load attempt reads it, and a failure moves it on so the
 * next attempt tries the next provider.
 */
public class AdTracker {
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
