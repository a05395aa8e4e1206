// Stand-in for Cicerone 5.x under its old coordinates (ru.terrakok.cicerone, not served; the served
// com.github.terrakok:cicerone 7.x has another package and API), written from the older version's
// callers. A navigation step a Navigator applies.
package ru.terrakok.cicerone.commands;

public interface Command {
}
