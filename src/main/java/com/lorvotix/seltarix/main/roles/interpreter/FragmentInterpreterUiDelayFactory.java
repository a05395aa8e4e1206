/*
 * Supplies a Delayer whose callback is a bound reference to the given fragment's
 * hideFullscreenControls() method.
 */
package com.lorvotix.seltarix.main.roles.interpreter;

import app.core.Action;

import com.lorvotix.seltarix.main.Delayer;

public final class FragmentInterpreterUiDelayFactory implements Action {
    public final FragmentInterpreter fragment;

    public FragmentInterpreterUiDelayFactory(FragmentInterpreter fragmentInterpreter) {
        this.fragment = fragmentInterpreter;
    }

    @Override
    public final Object invoke() {
        FragmentInterpreterFactory companion = FragmentInterpreter.Companion;
        // Besides the fragment, the reference holds its owner class, the method name and the JVM
        // descriptor "()V", meaning no arguments and a void return.
        return new Delayer(new FragmentInterpreter$uiControlDelay$2$1(0, fragment,
                FragmentInterpreter.class, "hideFullscreenControls", "hideFullscreenControls()V", 0));
    }
}
