// Stand-in for the AlertView library (not served by any registry): only the members this app calls.
package com.bigkoo.alertview;

/**
 * Receives the choice made in an {@link AlertView}: the destructive items come first (0, 1, ...),
 * then the other items; the cancel button reports -1.
 */
public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
