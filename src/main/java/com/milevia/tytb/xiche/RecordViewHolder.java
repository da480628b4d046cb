/*
 * Holds the three TextViews of one record row so that RecordAdapter can get them back from a
 * recycled view's tag.
 */
package com.milevia.tytb.xiche;

import android.widget.TextView;

class RecordViewHolder {
	TextView nameView;
	TextView phoneView;
	TextView dateView;
}
