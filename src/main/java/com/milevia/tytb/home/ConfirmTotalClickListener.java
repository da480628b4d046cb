/*
 * Confirm handler for the total-spaces dialog that reads the EditText, trims it, and either shows
 * a toast asking for the total or passes the text and the dialog to HomeFragment.updateParkSum.
 */
package com.milevia.tytb.home;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.milevia.tytb.MainActivity;

class ConfirmTotalClickListener implements View.OnClickListener{
    final HomeFragment fragment;
    final EditText editText;
    final Dialog dialog;

    ConfirmTotalClickListener(HomeFragment fragment, EditText editText, Dialog dialog) {
        this.fragment = fragment;
        this.editText = editText;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Trimming first means input of only spaces counts as empty; the cast requires the
        // fragment to be hosted by MainActivity.
        if(editText.getText().toString().trim().equals("")){
            ((MainActivity)fragment.getActivity()).showToastText("请输入车位总数");
        }else {
            fragment.updateParkSum(dialog, editText.getText().toString().trim());
        }
    }
}
