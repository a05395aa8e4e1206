package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * The debug log's lines, kept in memory for the life of the process (the singleton component
 * holds one).
 */
public final class LogStore {
    public final List<String> lines = new ArrayList<>();

    public final synchronized void add(String line) {
        lines.add(line);
    }
}
