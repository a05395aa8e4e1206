/*
 * Adapts a Runnable to TransitionCallback: it runs the action each time a transition ends and
 * ignores start, cancel, pause and resume.
 */
package app.core;

public final class RunOnTransitionEnd implements TransitionCallback {
    public final Runnable action;

    public RunOnTransitionEnd(Runnable action) {
        this.action = action;
    }

    @Override
    public void onTransitionStart(AnimatedTransition transition) {
    }

    @Override
    public void onTransitionEnd(AnimatedTransition transition) {
        // The action runs synchronously inside the callback, on whatever thread delivers it.
        this.action.run();
    }

    @Override
    public void onTransitionCancel(AnimatedTransition transition) {}

    @Override
    public void onTransitionPause(AnimatedTransition transition) {}

    @Override
    public void onTransitionResume(AnimatedTransition transition) {
    }
}
