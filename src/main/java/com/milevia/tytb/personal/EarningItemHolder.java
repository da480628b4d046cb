/*
 * Holds the three text views of one earning row, so EarningAdapter can reuse them from the view
 * tag.
 */
package com.milevia.tytb.personal;

import android.widget.TextView;

/*
 * earning item view
 */
class EarningItemHolder {

    public TextView monthText;

    public TextView incomeText;

    public TextView tollText;

    final EarningAdapter adapter;

    EarningItemHolder(EarningAdapter adapter) {
        this.adapter = adapter;
    }
}
