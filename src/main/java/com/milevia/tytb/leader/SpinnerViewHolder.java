/*
 * Holds a spinner row's text view so recycled rows skip findViewById.
 */
package com.milevia.tytb.leader;

import android.widget.TextView;

class SpinnerViewHolder {
    public TextView text;
}
