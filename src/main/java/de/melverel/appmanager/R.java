package de.melverel.appmanager;

public final class R {
    private R() {}

    public static final class string {
        public static final int library_name = 2131889596;
        private string() {}
    }
}
