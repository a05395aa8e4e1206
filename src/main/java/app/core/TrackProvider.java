/*
 * Interface with one method, getTracks, returning an array of TrackExtractor.
 */
package app.core;

public interface TrackProvider {

    TrackExtractor[] getTracks();
}
