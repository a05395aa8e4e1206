package com.lorvotix.seltarix.main.ui.polls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.lorvotix.seltarix.voting.models.PollResult;
import com.seltarix.seltarix.databinding.WidgetPollResultsBinding;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The polls widget's results page: the completed polls, newest first, each opening its answers
 * when clicked; a progress bar while they load.
 */
public final class WidgetPollResults extends FrameLayout {
    public static final int DEFAULT_INDEX = 0;

    public final WidgetPollResultsBinding binding;
    public Function1<? super PollResult, Unit> onResultClicked;
    private final ResultsPopulator populator;

    public WidgetPollResults(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = WidgetPollResultsBinding.inflate(android.view.LayoutInflater.from(context), this);
        populator = new ResultsPopulator(new TimeFormatter(), binding.content, result -> {
            // With no callback set, a result click does nothing.
            if (onResultClicked != null) {
                onResultClicked.invoke(result);
            }
            return Unit.INSTANCE;
        });
    }

    public void setOnResultClicked(Function1<? super PollResult, Unit> onResultClicked) {
        this.onResultClicked = onResultClicked;
    }

    public void setResults(List<PollResult> results) {
        binding.progress.setVisibility(View.GONE);
        populator.showResults(results);
    }
}
