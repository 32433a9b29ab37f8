package com.kochava.base;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * Interface to the optional location module, run as a task by the tracker.
 */
public interface LocationModule extends Runnable {
    // Group: Methods

    /**
     * Applies settings supplied by the tracker.
     *
     * @param data JSONObject
     */
    void applySettings(@Nullable final JSONObject data);

    /**
     * @return {@code true} once the task has completed.
     */
    boolean isComplete();

    /**
     * Cancels the task.
     */
    void cancel();

    /**
     * @return {@code true} once the task has started.
     */
    boolean isStarted();

    // Group: Commands

    /**
     * Stops the location tracker.
     *
     * @param stopPermanently passed on to the location tracker's stop call.
     */
    void stopLocation(final boolean stopPermanently);

    /**
     * Finishes the task.
     */
    void finish();

    /**
     * Invoked when an activity resumes.
     */
    void onActivityResume();
}
