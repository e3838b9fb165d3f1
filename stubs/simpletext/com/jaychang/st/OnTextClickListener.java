// Stand-in for com.jaychang:simpletext (not served by the registry): the members MainActivity calls.
package com.jaychang.st;

public interface OnTextClickListener {
    void onClicked(CharSequence text, Range range, Object tag);
}
