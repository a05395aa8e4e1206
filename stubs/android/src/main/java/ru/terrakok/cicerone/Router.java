// Stand-in for Cicerone 5.x under its old coordinates (ru.terrakok.cicerone, not served; the served
// com.github.terrakok:cicerone 7.x has another package and API), written from the older version's
// callers. Sends commands to the navigator; while none is set, they wait and are applied once one is.
package ru.terrakok.cicerone;

import java.util.ArrayList;
import java.util.List;

import ru.terrakok.cicerone.commands.Command;
import ru.terrakok.cicerone.commands.Replace;

public class Router implements NavigatorHolder {
    private final List<Command[]> pending = new ArrayList<>();
    private Navigator navigator;

    public void replaceScreen(Screen screen) {
        execute(new Command[]{new Replace(screen)});
    }

    private void execute(Command[] commands) {
        if (navigator != null) navigator.applyCommands(commands);
        else pending.add(commands);
    }

    @Override
    public void setNavigator(Navigator navigator) {
        this.navigator = navigator;
        while (!pending.isEmpty() && this.navigator != null) navigator.applyCommands(pending.remove(0));
    }

    @Override
    public void removeNavigator() {
        navigator = null;
    }
}
