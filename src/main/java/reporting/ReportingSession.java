/*
 * Holds the two error sinks, both public fields set by the caller.
 */
package reporting;

import recording.Recorder;

import tracking.Tracker;

/**
 * Where errors go: the tracker and the recorder each receive every one.
 */
public class ReportingSession {
    public Tracker tracker;
    public Recorder recorder;
}
