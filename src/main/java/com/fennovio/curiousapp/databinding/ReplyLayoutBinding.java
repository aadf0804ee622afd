/*
 * Holds typed references to the reply layout's photo button, question text field and toggle switch
 * under a LinearLayout root. inflate builds the layout and passes its root to bind, and bind can
 * also take a root inflated elsewhere. bind checks the three children in a fixed order and throws
 * on the first one missing, so a returned binding never holds a null view.
 */
package com.fennovio.curiousapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.fennovio.curiousapp.R;

/**
 * ViewBinding for res/layout/reply_layout.xml
 */
public final class ReplyLayoutBinding implements ViewBinding {
    /** Root layout */
    @NonNull
    private final LinearLayout rootView;

    /** Photo button */
    @NonNull
    public final ImageButton photoImageBt;

    /** Question text input */
    @NonNull
    public final EditText questionEt;

    /** Twitter toggle switch */
    @NonNull
    public final SwitchMaterial twitterSwitch;

    /**
     * Private, so bind, after finding all three views, is the only way to obtain an instance.
     */
    private ReplyLayoutBinding(@NonNull LinearLayout rootView,
                               @NonNull ImageButton photoImageBt,
                               @NonNull EditText questionEt,
                               @NonNull SwitchMaterial twitterSwitch) {
        this.rootView = rootView;
        this.photoImageBt = photoImageBt;
        this.questionEt = questionEt;
        this.twitterSwitch = twitterSwitch;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /** Inflate with no parent */
    @NonNull
    public static ReplyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /** Inflate with optional parent */
    @NonNull
    public static ReplyLayoutBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // The parent, when given, only supplies layout params here. Attaching is left to the next
        // step so that bind receives the layout's own root.
        View root = inflater.inflate(R.layout.reply_layout, parent, false);
        // A true attachToParent with a null parent fails at addView, so callers pass false
        // whenever parent is null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Bind a root View to a binding instance */
    @NonNull
    public static ReplyLayoutBinding bind(@NonNull View rootView) {
        // id always holds the ID of the lookup in progress. If question_et is missing, for
        // example, the throw below reports that ID and not photo_image_bt.
        int id = R.id.photo_image_bt;
        ImageButton photoImageBt = ViewBindings.findChildViewById(rootView, id);
        if (photoImageBt != null) {
            id = R.id.question_et;
            EditText questionEt = ViewBindings.findChildViewById(rootView, id);
            if (questionEt != null) {
                id = R.id.twitter_switch;
                SwitchMaterial twitterSwitch = ViewBindings.findChildViewById(rootView, id);
                if (twitterSwitch != null) {
                    // The root must be a LinearLayout, or this cast throws even though all
                    // children were found.
                    return new ReplyLayoutBinding(
                            (LinearLayout) rootView,
                            photoImageBt,
                            questionEt,
                            twitterSwitch
                    );
                }
            }
        }
        // getResourceName gives the readable ID name used in the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
