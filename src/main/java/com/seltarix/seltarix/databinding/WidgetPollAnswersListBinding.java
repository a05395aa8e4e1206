/*
 * Holds six views of the poll answers list, which the caller finds itself and passes to the public
 * constructor. There is no inflate or bind here, so nothing checks the views. The root is derived
 * from the back button rather than stored.
 */
package com.seltarix.seltarix.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

/**
 * View binding of layout widget_poll_answers_list (a merge layout inflated into
 * WidgetPollResultAnswersList, which finds the views itself and builds this from them).
 */
public final class WidgetPollAnswersListBinding implements ViewBinding {
    public final MaterialButton btnBackToTheList;
    public final LinearLayout answersContainer;
    public final LinearLayout titleAnswers;
    public final TextView answersTitle;
    public final TextView participantsCount;
    public final TextView pollName;

    /**
     * Arguments are stored as given, without any null check, so the caller is responsible for
     * finding every view first.
     */
    public WidgetPollAnswersListBinding(MaterialButton btnBackToTheList, LinearLayout answersContainer,
            LinearLayout titleAnswers, TextView answersTitle, TextView participantsCount, TextView pollName) {
        this.btnBackToTheList = btnBackToTheList;
        this.answersContainer = answersContainer;
        this.titleAnswers = titleAnswers;
        this.answersTitle = answersTitle;
        this.participantsCount = participantsCount;
        this.pollName = pollName;
    }

    @Override
    public View getRoot() {
        // The root is the back button's direct parent. If the button is not attached yet,
        // getParent returns null and so does this method.
        return (View) btnBackToTheList.getParent();
    }
}
