/*
 * Inflates the fragment_second2 layout into a detached root, adds it to the parent only on
 * request, and looks up button_second once so callers can read it as a field.
 */
package com.taldavia.baazar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.taldavia.baazar.R;

/**
 * View binding of res/layout/fragment_second2.xml (written as the build has no binding generator).
 */
public final class FragmentSecond2Binding {
    public final View root;
    public final Button buttonSecond;

    private FragmentSecond2Binding(View root) {
        this.root = root;
        buttonSecond = root.findViewById(R.id.button_second);
    }

    public View getRoot() {
        return root;
    }

    public static FragmentSecond2Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing the parent with false lets its layout params size the root without attaching it,
        // so attaching happens once below; the parent must be non-null when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.fragment_second2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentSecond2Binding(root);
    }
}
