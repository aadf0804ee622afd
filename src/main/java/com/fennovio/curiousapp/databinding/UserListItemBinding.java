/*
 * Holds typed references to the user list item's avatar image, content container and username text
 * under a CardView root. inflate creates the layout and passes its root to bind, and bind can also
 * wrap a root created elsewhere. bind requires all three children, checked in a fixed order, and
 * throws naming the first one absent, so fields of a returned binding are never null.
 */
package com.fennovio.curiousapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennovio.curiousapp.R;
import com.fennovio.curiousapp.shared.view.custom.SquircleImageView;

/**
 * ViewBinding for res/layout/user_list_item.xml
 */
public final class UserListItemBinding implements ViewBinding {
    /** Root CardView */
    @NonNull
    private final CardView rootView;

    /** User avatar image */
    @NonNull
    public final SquircleImageView avatarIv;

    /** Content container */
    @NonNull
    public final ConstraintLayout contentCl;

    /** Username text */
    @NonNull
    public final TextView usernameTv;

    /**
     * Private, so bind, which has verified that every view is present, is the only way to obtain
     * an instance.
     */
    private UserListItemBinding(@NonNull CardView rootView,
                                @NonNull SquircleImageView avatarIv,
                                @NonNull ConstraintLayout contentCl,
                                @NonNull TextView usernameTv) {
        this.rootView = rootView;
        this.avatarIv = avatarIv;
        this.contentCl = contentCl;
        this.usernameTv = usernameTv;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        // The card returned here is the view an adapter or parent attaches.
        return rootView;
    }

    /** Inflate with no parent */
    @NonNull
    public static UserListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /** Inflate with optional parent */
    @NonNull
    public static UserListItemBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // The parent, when given, only provides layout params for the root. Attachment is done
        // separately so bind receives the card itself.
        View root = inflater.inflate(R.layout.user_list_item, parent, false);
        // attachToParent true needs a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Bind a root View to a binding instance */
    @NonNull
    public static UserListItemBinding bind(@NonNull View rootView) {
        // id is updated before each lookup, so a failed lookup leaves it set to that view's ID.
        // For example, a missing username_tv is reported as such.
        int id = R.id.avatar_iv;
        SquircleImageView avatarIv = ViewBindings.findChildViewById(rootView, id);
        if (avatarIv != null) {
            id = R.id.content_cl;
            ConstraintLayout contentCl = ViewBindings.findChildViewById(rootView, id);
            if (contentCl != null) {
                id = R.id.username_tv;
                TextView usernameTv = ViewBindings.findChildViewById(rootView, id);
                if (usernameTv != null) {
                    // Casting to CardView requires the layout root to be a card, and any other
                    // root type throws ClassCastException.
                    return new UserListItemBinding(
                            (CardView) rootView,
                            avatarIv,
                            contentCl,
                            usernameTv
                    );
                }
            }
        }
        // Only a null lookup reaches here. The resource name makes the exception identify which
        // view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
