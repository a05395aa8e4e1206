/*
 * Marker interface that adds no members to CoroutineJob.
 */
package app.core;

public interface MediaSink extends CoroutineJob {
}
