/*
 * Declares an empty final subclass of ChannelMapBase that adds no members.
 */
package app.core;

public final class ChannelMapProcessorBase extends ChannelMapBase {}
