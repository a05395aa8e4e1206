package com.lorvotix.seltarix.main

/**
 * The captions channel of a role screen (FragmentInterpreter observes it; its handler takes any
 * case). Written from that caller: no case is constructed anywhere yet.
 */
sealed class EventsSubtitles
