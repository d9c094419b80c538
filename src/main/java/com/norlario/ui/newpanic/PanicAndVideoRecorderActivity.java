package com.norlario.ui.newpanic;

/**
 * The panic send screen opened from the type picker and the panic popup. It is
 * PanicCreationActivity (send, cancel, media and siren), which sends the "type" extra as the
 * alert's panic type.
 */
public class PanicAndVideoRecorderActivity extends PanicCreationActivity {
}
