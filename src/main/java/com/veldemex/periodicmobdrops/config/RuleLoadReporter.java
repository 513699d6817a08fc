/*
 * Turns a compilation result into log output through a small sink interface, with a log4j-backed
 * sink for normal use. Problems are logged in result order, duplicates as warnings and all others
 * as errors, and one info summary with the three counts always follows, even when there are no
 * problems.
 */
package com.veldemex.periodicmobdrops.config;

import java.util.Objects;

import org.apache.logging.log4j.Logger;

/** Logs each problem of a compilation result followed by a load summary. */
final class RuleLoadReporter {
    void report(RuleCompilationResult result, Logger logger) {
        // Wraps the logger, which must be non-null, in a sink and delegates to the sink overload.
        report(result, new LoggerLogSink(logger));
    }

    void report(RuleCompilationResult result, LogSink logSink) {
        Objects.requireNonNull(result, "result");
        Objects.requireNonNull(logSink, "logSink");

        for (RuleLoadProblem problem : result.getProblems()) {
            final String message = problemMessage(problem);
            // Any kind other than DUPLICATE is logged as an error.
            if (problem.getKind() == RuleLoadProblem.Kind.DUPLICATE) {
                logSink.warn(message);
            } else {
                logSink.error(message);
            }
        }
        // For example, five entries with one rejection and one duplicate log "3 accepted, 1
        // rejected, 1 duplicate."
        logSink.info("Periodic drop rules loaded: " + result.getAcceptedCount()
                + " accepted, " + result.getRejectedCount() + " rejected, "
                + result.getDuplicateCount() + " duplicate.");
    }

    private static String problemMessage(RuleLoadProblem problem) {
        final String prefix = problem.getKind() == RuleLoadProblem.Kind.DUPLICATE
                ? "Ignored duplicate periodic drop rule #"
                : "Rejected periodic drop rule #";
        // For example: "Rejected periodic drop rule #2 [entry text]: unknown item_id
        // minecraft:foo".
        return prefix + problem.getEntryNumber() + " [" + problem.getEntry() + "]: " + problem.getReason();
    }

    /**
     * Lets report write to any receiver of the three levels, not only to a log4j Logger.
     */
    interface LogSink {
        void info(String message);
        void warn(String message);
        void error(String message);
    }

    private static final class LoggerLogSink implements LogSink {
        private final Logger logger;

        private LoggerLogSink(Logger logger) {
            this.logger = Objects.requireNonNull(logger, "logger");
        }

        @Override
        public void info(String message) {
            logger.info(message);
        }

        @Override
        public void warn(String message) {
            logger.warn(message);
        }

        @Override
        public void error(String message) {
            logger.error(message);
        }
    }
}
