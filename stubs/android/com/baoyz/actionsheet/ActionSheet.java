// A small replacement for the ActionSheet library: a row of buttons laid over the activity's
// content, one per other title plus a cancel button; only the members the app calls.
package com.baoyz.actionsheet;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class ActionSheet extends Fragment implements View.OnClickListener {

    public interface ActionSheetListener {
        void onOtherButtonClick(ActionSheet actionSheet, int index);

        void onDismiss(ActionSheet actionSheet, boolean isCancel);
    }

    private static final int CANCEL_ID = -1;

    private String cancelTitle;
    private String[] otherTitles = new String[0];
    private boolean cancelableOnTouchOutside;
    private ActionSheetListener listener;

    private View overlay;
    private boolean isCancel = true;
    private boolean dismissed;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        // The context is ignored here; the library's builder keeps it to create the fragment.
        return new Builder(fragmentManager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        FrameLayout background = new FrameLayout(context);
        background.setBackgroundColor(0x88000000);
        background.setOnClickListener(this);

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setClickable(true);
        for (int i = 0; i < otherTitles.length; i++) {
            panel.addView(makeButton(context, otherTitles[i], i));
        }
        panel.addView(makeButton(context, cancelTitle, CANCEL_ID));
        background.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        // The overlay is added at once, with no slide-in or fade, where the library animates the
        // panel and the background.
        overlay = background;
        ((ViewGroup) getActivity().findViewById(android.R.id.content)).addView(overlay,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        return null;
    }

    private Button makeButton(Context context, String title, int id) {
        Button button = new Button(context);
        button.setText(title);
        button.setId(id);
        button.setOnClickListener(this);
        return button;
    }

    @Override
    public void onClick(View v) {
        if (v == overlay) {
            if (!cancelableOnTouchOutside)
                return;
        } else if (v.getId() != CANCEL_ID) {
            isCancel = false;
            if (listener != null)
                listener.onOtherButtonClick(this, v.getId());
        }
        dismiss();
    }

    public void dismiss() {
        if (dismissed)
            return;
        dismissed = true;
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        if (overlay != null && overlay.getParent() != null)
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        if (listener != null)
            listener.onDismiss(this, isCancel);
        super.onDestroyView();
    }

    public static class Builder {
        private final FragmentManager fragmentManager;
        private final ActionSheet sheet = new ActionSheet();

        Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder setCancelButtonTitle(String title) {
            sheet.cancelTitle = title;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            sheet.otherTitles = titles;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            sheet.cancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            sheet.listener = listener;
            return this;
        }

        public ActionSheet show() {
            fragmentManager.beginTransaction().add(sheet, "actionSheet").commit();
            return sheet;
        }
    }
}
