/*
 * A test double for DropDiagnostics.LogSink that records every message in arrival order, prefixed
 * by its level, so tests can count and inspect them.
 */
package com.veldemex.periodicmobdrops.runtime;

import java.util.ArrayList;
import java.util.List;

/** Keeps each diagnostics line with its level. */
final class RecordingLogSink implements DropDiagnostics.LogSink {
    final List<String> lines = new ArrayList<>();

    @Override
    public void info(String message) {
        lines.add("INFO " + message);
    }

    @Override
    public void warn(String message) {
        lines.add("WARN " + message);
    }
}
