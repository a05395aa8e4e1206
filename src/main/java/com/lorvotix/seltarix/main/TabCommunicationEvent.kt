package com.lorvotix.seltarix.main

/**
 * What a role screen tells the session shell's tabs (chat, captions) through its tab channel.
 * Written from the role screens' posts (FragmentInterpreter, FragmentRMTC).
 */
interface TabCommunicationEvent
