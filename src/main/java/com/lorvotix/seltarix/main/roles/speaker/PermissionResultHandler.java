/*
 * Receives the outcome of a runtime permission request for FragmentSpeaker and either continues
 * the action that asked for it or hands the denial to PermissionHelper. The kind given at
 * construction picks one of four flows: connecting, changing language, turning on the outgoing
 * camera, or applying a pending streaming option. The first two flows receive a map of permission
 * names to granted flags, and the last two receive a single Boolean. Every denial path first
 * stores the matching PermissionRequest on the speaker and then calls handleDeniedPermissions with
 * a map, so the helper always sees the same shape.
 */
package com.lorvotix.seltarix.main.roles.speaker;

import app.Analytics;
import app.BooleanEvent;
import app.core.LazyValue;
import app.PermissionHelper;
import app.ResultCallback;

import android.os.Build;

import com.lorvotix.seltarix.analytics.TrackEvents;
import com.lorvotix.seltarix.core.models.LanguageInfo;
import com.lorvotix.seltarix.main.roles.speaker.service.ServiceSpeaker;
import com.lorvotix.seltarix.main.roles.speaker.service.SpeakerService;
import com.lorvotix.seltarix.main.ui.languages.WidgetLanguageList;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class PermissionResultHandler implements ResultCallback {
    /**
     * Zero and one pick the connect and language flows, and two picks the camera flow; any other
     * value, such as 3 or 7, falls to the streaming-option branch.
     */
    public final int kind;
    public final FragmentSpeaker speaker;

    /**
     * The argument order is speaker then kind, the reverse of the field order.
     */
    public PermissionResultHandler(FragmentSpeaker speaker, int kind) {
        this.kind = kind;
        this.speaker = speaker;
    }

    @Override
    public final void onResult(Object result) {
        switch (kind) {
            case 0: {
                // The result maps permission names to granted flags. A missing entry counts as
                // denied.
                Map result2 = (Map) result;
                SpeakerFactory companion = FragmentSpeaker.Companion;
                Boolean recordAudioResult = (Boolean) result2.get("android.permission.RECORD_AUDIO");
                boolean recordAudio = recordAudioResult != null ? recordAudioResult : false;
                Boolean bluetoothResult = (Boolean) result2.get("android.permission.BLUETOOTH");
                boolean bluetooth = bluetoothResult != null ? bluetoothResult : false;
                Boolean bluetoothConnectResult = (Boolean) result2.get("android.permission.BLUETOOTH_CONNECT");
                boolean bluetoothConnect = bluetoothConnectResult != null ? bluetoothConnectResult : false;
                Boolean bluetoothScanResult = (Boolean) result2.get("android.permission.BLUETOOTH_SCAN");
                boolean bluetoothScan = bluetoothScanResult != null ? bluetoothScanResult : false;
                Boolean phoneStateResult = (Boolean) result2.get("android.permission.READ_PHONE_STATE");
                boolean phoneState = phoneStateResult != null ? phoneStateResult : false;
                // From API 31 all five permissions must be granted; below it only RECORD_AUDIO
                // counts. For example, on API 30 a map with RECORD_AUDIO true and BLUETOOTH false
                // still connects, while on API 31 a missing READ_PHONE_STATE entry sends the
                // result to the denial path.
                if (Build.VERSION.SDK_INT >= 31) {
                    if (recordAudio && bluetooth && bluetoothConnect && bluetoothScan && phoneState) {
                        speaker.getViewModel().connect();
                    } else {
                        speaker.permissionRequest = FragmentSpeaker.PermissionRequest.Connect;
                        // The full result map is forwarded unchanged rather than only the refused
                        // entries.
                        PermissionHelper.handleDeniedPermissions(speaker, result2);
                    }
                } else if (recordAudio) {
                    speaker.getViewModel().connect();
                } else {
                    speaker.permissionRequest = FragmentSpeaker.PermissionRequest.Connect;
                    PermissionHelper.handleDeniedPermissions(speaker, result2);
                }
                return;
            }
            // Uses the same permission rules as the connect flow; only the granted action differs,
            // which is switching to the language list's last selected language.
            case 1: {
                Map result2 = (Map) result;
                SpeakerFactory companion = FragmentSpeaker.Companion;
                Boolean recordAudioResult = (Boolean) result2.get("android.permission.RECORD_AUDIO");
                boolean recordAudio = recordAudioResult != null ? recordAudioResult : false;
                Boolean bluetoothResult = (Boolean) result2.get("android.permission.BLUETOOTH");
                boolean bluetooth = bluetoothResult != null ? bluetoothResult : false;
                Boolean bluetoothConnectResult = (Boolean) result2.get("android.permission.BLUETOOTH_CONNECT");
                boolean bluetoothConnect = bluetoothConnectResult != null ? bluetoothConnectResult : false;
                Boolean bluetoothScanResult = (Boolean) result2.get("android.permission.BLUETOOTH_SCAN");
                boolean bluetoothScan = bluetoothScanResult != null ? bluetoothScanResult : false;
                Boolean phoneStateResult = (Boolean) result2.get("android.permission.READ_PHONE_STATE");
                boolean phoneState = phoneStateResult != null ? phoneStateResult : false;
                if (Build.VERSION.SDK_INT >= 31) {
                    if (recordAudio && bluetooth && bluetoothConnect && bluetoothScan && phoneState) {
                        // A granted result with no language list, or with no last selected
                        // language, ends here without any call and without denial handling.
                        WidgetLanguageList languageList = speaker.languageList;
                        if (languageList != null) {
                            LanguageInfo lastSelectedLanguage = languageList.getLastSelectedLanguage();
                            if (lastSelectedLanguage != null) {
                                speaker.getViewModel().changeLanguage(lastSelectedLanguage);
                            }
                        }
                    } else {
                        // The stored ChangeLanguage marker records that the refusal came from a
                        // language switch rather than from connecting.
                        speaker.permissionRequest = FragmentSpeaker.PermissionRequest.ChangeLanguage;
                        PermissionHelper.handleDeniedPermissions(speaker, result2);
                    }
                } else if (recordAudio) {
                    WidgetLanguageList languageList = speaker.languageList;
                    if (languageList != null) {
                        LanguageInfo lastSelectedLanguage = languageList.getLastSelectedLanguage();
                        if (lastSelectedLanguage != null) {
                            speaker.getViewModel().changeLanguage(lastSelectedLanguage);
                        }
                    }
                } else {
                    speaker.permissionRequest = FragmentSpeaker.PermissionRequest.ChangeLanguage;
                    PermissionHelper.handleDeniedPermissions(speaker, result2);
                }
                return;
            }
            case 2: {
                // The result is unboxed, so it must be a non-null Boolean.
                Boolean granted = (Boolean) result;
                SpeakerFactory companion = FragmentSpeaker.Companion;
                if (granted) {
                    // The enable event is sent only when both the view model's service and its
                    // session exist; otherwise it is dropped silently.
                    ServiceSpeaker service = (ServiceSpeaker) speaker.getViewModel().service;
                    if (service != null) {
                        SpeakerService session = (SpeakerService) service.session;
                        if (session != null) {
                            session.send(new BooleanEvent(true));
                        }
                    }
                    LazyValue tracker = Analytics.tracker;
                    // The analytics event is recorded on every grant, whether or not the event
                    // above was sent.
                    Analytics.track(TrackEvents.STREAMING_ENABLE_CAMERA_BTN_CLICK);
                } else {
                    speaker.permissionRequest = FragmentSpeaker.PermissionRequest.OutgoingVideo;
                    // Wraps the single refusal as a one-entry map of CAMERA to false, matching the
                    // map shape the other flows pass.
                    PermissionHelper.handleDeniedPermissions(
                            speaker,
                            MapsKt.mapOf(
                                    new Pair(
                                            "android.permission.CAMERA",
                                            false
                                    )
                            )
                    );
                }
                return;
            }
            default: {
                Boolean granted = (Boolean) result;
                SpeakerFactory companion = FragmentSpeaker.Companion;
                if (granted) {
                    // The pending option is applied when present and then cleared, so a second
                    // grant with no new option does nothing.
                    StreamingOption option = speaker.pendingStreamingOption;
                    if (option != null) {
                        speaker.getViewModel().setStreamingOption(option);
                    }
                    speaker.pendingStreamingOption = null;
                } else {
                    // On denial pendingStreamingOption is left as it was; only a grant clears it.
                    speaker.permissionRequest = FragmentSpeaker.PermissionRequest.StreamingOption;
                    PermissionHelper.handleDeniedPermissions(
                            speaker,
                            MapsKt.mapOf(
                                    new Pair(
                                            "android.permission.CAMERA",
                                            false
                                    )
                            )
                    );
                }
            }
        }
    }
}
