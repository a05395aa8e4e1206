/*
 * Empty abstract base that implements OutputSink and adds no members.
 */
package app.core;

public abstract class AbstractOutputSink implements OutputSink {

}
