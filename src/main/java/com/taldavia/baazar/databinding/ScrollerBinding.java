/*
 * Inflates the scroller layout and looks up its handle, bubble container and bubble text once, so
 * the fast scroller that owns the binding reads them as fields instead of searching the view tree
 * each time.
 */
package com.taldavia.baazar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taldavia.baazar.R;

/**
 * View binding of res/layout/scroller.xml (written as the build has no binding generator).
 */
public final class ScrollerBinding {
    public final View root;
    public final View handle;
    public final View bubbleContainer;
    public final TextView bubbleText;

    private ScrollerBinding(View root) {
        this.root = root;
        // findViewById gives null for an id missing from the inflated layout, so each field is
        // non-null only while scroller.xml keeps these ids.
        handle = root.findViewById(R.id.handle);
        bubbleContainer = root.findViewById(R.id.bubble_container);
        bubbleText = root.findViewById(R.id.bubble_text);
    }

    public View getRoot() {
        return root;
    }

    public static ScrollerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.scroller, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ScrollerBinding(root);
    }
}
