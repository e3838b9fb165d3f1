/*
 * Orders AppItems by their label text using the default locale's Collator, so the order follows
 * language rules rather than raw char codes.
 */
package de.melverel.appmanager.utils;

import de.melverel.appmanager.AppItem;

import java.text.Collator;
import java.util.Comparator;

public class SortHelper {

    public static final Comparator<AppItem> APP_ITEM_COMPARATOR = new Comparator<AppItem>() {

        private final Collator collator = Collator.getInstance();

        @Override
        public final int compare(AppItem s1, AppItem s2) {
            return collator.compare(s1.label.toString(), s2.label.toString());
        }
    };
}
