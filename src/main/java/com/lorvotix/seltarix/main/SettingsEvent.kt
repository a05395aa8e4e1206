package com.lorvotix.seltarix.main

/**
 * What a role screen tells the shell's settings panel through its settings channel. Written from
 * the role screens' posts (FragmentInterpreter, FragmentRMTC).
 */
interface SettingsEvent
