// Stand-in for Cicerone 5.x under its old coordinates (ru.terrakok.cicerone, not served; the served
// com.github.terrakok:cicerone 7.x has another package and API), written from the older version's
// callers. Replace: an activity screen starts its activity and finishes this one; a fragment screen
// replaces the fragment in the container.
package ru.terrakok.cicerone.android.support;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import ru.terrakok.cicerone.Navigator;
import ru.terrakok.cicerone.commands.Command;
import ru.terrakok.cicerone.commands.Replace;

public class SupportAppNavigator implements Navigator {
    private final FragmentActivity activity;
    private final int containerId;

    public SupportAppNavigator(FragmentActivity activity, int containerId) {
        this.activity = activity;
        this.containerId = containerId;
    }

    @Override
    public void applyCommands(Command[] commands) {
        activity.getSupportFragmentManager().executePendingTransactions();
        for (Command command : commands) applyCommand(command);
    }

    protected void applyCommand(Command command) {
        if (!(command instanceof Replace)) return;
        SupportAppScreen screen = (SupportAppScreen) ((Replace) command).getScreen();
        Intent intent = screen.getActivityIntent(activity);
        if (intent != null) {
            activity.startActivity(intent);
            activity.finish();
            return;
        }
        Fragment fragment = screen.getFragment();
        activity.getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment)
                .commit();
    }
}
