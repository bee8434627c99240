/*
 * Holds the joke row's root and its five child views. inflate builds the layout and hands it to
 * bind, which looks up each child by id once, so an adapter can reuse the fields instead of
 * searching the views again.
 */
package cm.largeboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cm.largeboard.R;

/**
 * What view binding generates for res/layout/item_joke_list.xml, written by hand since the build
 * has no Android Gradle plugin.
 */
public final class ItemJokeListBinding {
    /**
     * bind casts the root, so the layout's root must be a LinearLayout or a ClassCastException is
     * thrown.
     */
    private final LinearLayout rootView;
    public final ImageView ivArrow;
    public final ImageView ivCollect;
    public final TextView tvBad;
    public final TextView tvContent;
    public final TextView tvGood;

    private ItemJokeListBinding(LinearLayout rootView, ImageView ivArrow, ImageView ivCollect,
            TextView tvBad, TextView tvContent, TextView tvGood) {
        this.rootView = rootView;
        this.ivArrow = ivArrow;
        this.ivCollect = ivCollect;
        this.tvBad = tvBad;
        this.tvContent = tvContent;
        this.tvGood = tvGood;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ItemJokeListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with the parent for its layout params but not attached; with attachToParent
        // true, parent must be non-null for the addView below.
        View root = inflater.inflate(R.layout.item_joke_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemJokeListBinding bind(View rootView) {
        // findViewById gives null for an id the layout lacks, leaving that field null.
        return new ItemJokeListBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.iv_arrow),
                rootView.findViewById(R.id.iv_collect),
                rootView.findViewById(R.id.tv_bad),
                rootView.findViewById(R.id.tv_content),
                rootView.findViewById(R.id.tv_good));
    }
}
