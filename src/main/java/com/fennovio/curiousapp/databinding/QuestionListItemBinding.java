/*
 * Holds typed references to the views of the question list item layout, whose root is a CardView.
 * Callers either inflate the layout through inflate, which hands the new root to bind, or pass an
 * existing root straight to bind. bind looks up each required child by ID in a fixed order. On the
 * first one not found it throws with that ID's resource name, so a binding that is returned has
 * every field set. getRoot returns the card for an adapter or parent to attach.
 */
package com.fennovio.curiousapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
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
 * ViewBinding for res/layout/question_list_item.xml
 */
public final class QuestionListItemBinding implements ViewBinding {
    /** Root CardView */
    @NonNull
    private final CardView rootView;

    /** Button divider */
    @NonNull
    public final View buttonDivider;

    /** Comment (reply) text */
    @NonNull
    public final TextView commentTv;

    /** Content container */
    @NonNull
    public final ConstraintLayout contentCl;

    /** Daily question text */
    @NonNull
    public final TextView dailyQuestionTv;

    /** "In response to" label */
    @NonNull
    public final TextView inResponseToTv;

    /** More options button */
    @NonNull
    public final ImageButton moreBt;

    /** Reply button */
    @NonNull
    public final Button replyBt;

    /** Sender avatar view */
    @NonNull
    public final SquircleImageView senderAvatarIv;

    /** Sender username */
    @NonNull
    public final TextView senderUsernameTv;

    /** Timestamp */
    @NonNull
    public final TextView timeTv;

    /**
     * Private, so instances come only from bind, which has already checked that each of the ten
     * child views exists.
     */
    private QuestionListItemBinding(@NonNull CardView rootView,
                                    @NonNull View buttonDivider,
                                    @NonNull TextView commentTv,
                                    @NonNull ConstraintLayout contentCl,
                                    @NonNull TextView dailyQuestionTv,
                                    @NonNull TextView inResponseToTv,
                                    @NonNull ImageButton moreBt,
                                    @NonNull Button replyBt,
                                    @NonNull SquircleImageView senderAvatarIv,
                                    @NonNull TextView senderUsernameTv,
                                    @NonNull TextView timeTv) {
        this.rootView = rootView;
        this.buttonDivider = buttonDivider;
        this.commentTv = commentTv;
        this.contentCl = contentCl;
        this.dailyQuestionTv = dailyQuestionTv;
        this.inResponseToTv = inResponseToTv;
        this.moreBt = moreBt;
        this.replyBt = replyBt;
        this.senderAvatarIv = senderAvatarIv;
        this.senderUsernameTv = senderUsernameTv;
        this.timeTv = timeTv;
    }

    /**
     * Narrows the ViewBinding return type to CardView, so callers get the card without a cast.
     */
    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    /** Inflate with no parent */
    @NonNull
    public static QuestionListItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes get no layout params from a container and
        // the root is not attached anywhere.
        return inflate(inflater, null, false);
    }

    /** Inflate with optional parent */
    @NonNull
    public static QuestionListItemBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // Inflating with attachToRoot false still lets a non-null parent supply layout params for
        // the root. Attaching happens separately below, so the value handed to bind is the item
        // root itself rather than the parent.
        View root = inflater.inflate(R.layout.question_list_item, parent, false);
        // attachToParent true requires a non-null parent, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Bind a root View to a binding instance */
    @NonNull
    public static QuestionListItemBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so when a lookup returns null it still holds the ID
        // that failed. For example, if comment_tv is absent, the nesting stops at that check with
        // id equal to R.id.comment_tv, and the message below names it.
        int id = R.id.button_divider;
        // findChildViewById searches the views below rootView, not rootView itself, so each view
        // may sit at any depth inside the card.
        View buttonDivider = ViewBindings.findChildViewById(rootView, id);
        if (buttonDivider != null) {
            id = R.id.comment_tv;
            TextView commentTv = ViewBindings.findChildViewById(rootView, id);
            if (commentTv != null) {
                id = R.id.content_cl;
                ConstraintLayout contentCl = ViewBindings.findChildViewById(rootView, id);
                if (contentCl != null) {
                    id = R.id.daily_question_tv;
                    TextView dailyQuestionTv = ViewBindings.findChildViewById(rootView, id);
                    if (dailyQuestionTv != null) {
                        id = R.id.in_response_to_tv;
                        TextView inResponseToTv = ViewBindings.findChildViewById(rootView, id);
                        if (inResponseToTv != null) {
                            id = R.id.more_bt;
                            ImageButton moreBt = ViewBindings.findChildViewById(rootView, id);
                            if (moreBt != null) {
                                id = R.id.reply_bt;
                                Button replyBt = ViewBindings.findChildViewById(rootView, id);
                                if (replyBt != null) {
                                    id = R.id.sender_avatar_iv;
                                    SquircleImageView senderAvatarIv = ViewBindings.findChildViewById(rootView, id);
                                    if (senderAvatarIv != null) {
                                        id = R.id.sender_username_tv;
                                        TextView senderUsernameTv = ViewBindings.findChildViewById(rootView, id);
                                        if (senderUsernameTv != null) {
                                            id = R.id.time_tv;
                                            TextView timeTv = ViewBindings.findChildViewById(rootView, id);
                                            if (timeTv != null) {
                                                // The cast assumes the layout's root is a CardView.
                                                // A root of another type throws ClassCastException
                                                // here even when every child was found.
                                                return new QuestionListItemBinding(
                                                        (CardView) rootView,
                                                        buttonDivider,
                                                        commentTv,
                                                        contentCl,
                                                        dailyQuestionTv,
                                                        inResponseToTv,
                                                        moreBt,
                                                        replyBt,
                                                        senderAvatarIv,
                                                        senderUsernameTv,
                                                        timeTv
                                                );
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. getResourceName turns the numeric ID into
        // its package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // A layout that lacks a required view reaches callers as a NullPointerException carrying
        // the missing ID's name, not as a null field.
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
