// Stand-in for the searchable spinner dialog library (in.galaxyofandroid.spinerdialog, not served by
// the registry): the callback with the picked item and its index in the full list.
package in.galaxyofandroid.spinerdialog;

public interface OnSpinerItemClick {
    void onClick(String item, int position);
}
