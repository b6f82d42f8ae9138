/*
 * Eager singleton, built when the class loads, that holds one untyped item list.
 */
package app.promo.data;

import java.util.ArrayList;

public class AdItemStore {
    private static final AdItemStore ourInstance = new AdItemStore();
    private ArrayList<Object> items = new ArrayList<>();


    private AdItemStore() {
    }

    public static AdItemStore getInstance() {
        return ourInstance;
    }

    /**
     * Package-private: it keeps the caller's list itself, not a copy.
     */
    void setItems(ArrayList<Object> items) {
        this.items = items;
    }
}
