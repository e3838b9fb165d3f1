// Stand-in for com.jaychang:simpletext (not served by the registry): the members MainActivity calls.
package com.jaychang.st;

/** A character range [from, to) of a SimpleText. */
public class Range {
    public final int from;
    public final int to;

    public Range(int from, int to) {
        this.from = from;
        this.to = to;
    }
}
