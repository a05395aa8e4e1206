/*
 * Launches a coroutine on a scope made from the given dispatcher, running a block that receives
 * the controller list, work spec and listener, and returns the launched Job.
 */
package androidx.work.impl.constraints;

import app.core.Checks;
import app.core.ConstraintControllerList;
import app.core.ConstraintListener;
import app.core.CoroutineLauncher;
import app.core.Dispatcher;
import app.core.Job;
import app.core.LogTags;
import app.core.NavOptionsFactory;
import app.core.WorkSpec;

public abstract class WorkConstraintsTrackerKt {

    public static final int a;

    static {
        a = 0;
        // the tag is only computed and checked, not kept
        String tag = LogTags.tagWithPrefix("WorkConstraintsTracker");
        Checks.checkNotNullExpressionValue(tag, "tagWithPrefix(...)");
    }

    /**
     * The receiver, dispatcher and listener are null-checked first; workSpec is passed into the
     * block without a check, so a null spec reaches it as is.
     */
    public static final Job listen(ConstraintControllerList constraintControllerList, WorkSpec workSpec, Dispatcher dispatcher, ConstraintListener constraintListener) {
        Checks.checkNotNullParameter(constraintControllerList, "<this>");
        Checks.checkNotNullParameter(dispatcher, "dispatcher");
        Checks.checkNotNullParameter(constraintListener, "listener");
        // The scope is built from the dispatcher on each call; the two nulls and the trailing 3
        // are passed to the launcher unchanged.
        return CoroutineLauncher.launch(NavOptionsFactory.createScope(dispatcher), null, null, new WorkConstraintsTrackerKt$listen$1(constraintControllerList, workSpec, constraintListener, null), 3);
    }
}
