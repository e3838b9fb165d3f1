/*
 * Integer IDs for data-binding properties; zero, _all, stands for every property.
 */
package de.melverel.myhandycheck;

public class BR {
    public static final int _all = 0;
    public static final int model = 1;
    public static final int serial = 2;
    public static final int status = 3;
    public static final int viewModel = 4;
    public static final int visible = 5;
}
