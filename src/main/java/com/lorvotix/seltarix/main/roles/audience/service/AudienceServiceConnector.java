/*
 * Builds, wires and starts a connection manager for an audience session, choosing the manager type
 * from `kind`. Kind 0 casts the held service to `ServiceAudience` and builds an
 * `AudienceConnectionManager`; any other kind casts it to `ServiceAudienceVideo` and builds an
 * `AudienceVideoConnectionManager`. Both branches feed the manager the service's settings, room,
 * web socket client and local storage. They then hook a background-music listener back to the
 * service, launch three coroutines in the service's scope and reuse the service's connection
 * monitor when it has one. Only after that do they dispatch a `SessionConnectEvent` carrying
 * `sessionId` and return the manager.
 */
package com.lorvotix.seltarix.main.roles.audience.service;

import com.lorvotix.seltarix.connection.monitor.OpenTokConnectionMonitor;
import com.lorvotix.seltarix.main.service.BaseService;

import app.core.Action;
import app.core.CoroutineLauncher;
import app.core.Checks;
import core.ServiceAudienceCompanion;
import core.ServiceAudienceVideoCompanion;
import app.core.SessionConnectEvent;

/**
 * The `kind` given must match the concrete class of `service`, or the cast at the top of the
 * chosen branch throws `ClassCastException`.
 */
public final class AudienceServiceConnector implements Action {
	/**
	 * Only 0 selects the audio branch; every other value, negative ones included, falls to the
	 * video branch.
	 */
	public final int kind;
	public final BaseService service;
	public final String sessionId;

	public AudienceServiceConnector(BaseService service, String sessionId, int kind) {
		this.kind = kind;
		this.service = service;
		this.sessionId = sessionId;
	}

	@Override
	public final Object invoke() {
		switch (this.kind) {
			case 0: {
				ServiceAudience serviceAudience = (ServiceAudience) this.service;
				ServiceAudienceCompanion companion = ServiceAudience.Companion;
				AudienceConnectionManager manager = new AudienceConnectionManager(serviceAudience, serviceAudience.getSettings(), serviceAudience.getRoom(), serviceAudience.getWebSocketClient(), serviceAudience.getLocalStorage());
				// The listener takes one argument and calls the service's
				// `toggleLoudSpeakerWhenBgMusicStarted`, whose descriptor `(Z)V` shows it takes a
				// boolean and returns nothing.
				manager.bgMusicListener = new ServiceAudience$connect$1$1$1(1, serviceAudience, ServiceAudience.class, "toggleLoudSpeakerWhenBgMusicStarted", "toggleLoudSpeakerWhenBgMusicStarted(Z)V", 0);
				// Each of the three coroutines receives both the manager and the service, and each
				// is started before the connect event is dispatched.
				CoroutineLauncher.launch(serviceAudience, null, null, new ServiceAudience$connect$1$1$2(manager, serviceAudience, null), 3);
				CoroutineLauncher.launch(serviceAudience, null, null, new ServiceAudience$connect$1$1$3(manager, serviceAudience, null), 3);
				CoroutineLauncher.launch(serviceAudience, null, null, new ServiceAudience$connect$1$1$4(manager, serviceAudience, null), 3);
				OpenTokConnectionMonitor openTokConnectionMonitor = serviceAudience.connectionMonitor;
				// The manager's field is replaced only when the service holds a monitor; a null
				// monitor leaves the field as the manager set it.
				if (openTokConnectionMonitor != null) {
					manager.connectionMonitor = openTokConnectionMonitor;
				}
				String str = this.sessionId;
				Checks.checkParameter(str, "sessionId");
				// Dispatching comes last, so the listener, coroutines and monitor are all in place
				// before the connection starts.
				manager.dispatch(new SessionConnectEvent(str));
				return manager;
			}
			default: {
				ServiceAudienceVideo serviceAudienceVideo = (ServiceAudienceVideo) this.service;
				ServiceAudienceVideoCompanion companion2 = ServiceAudienceVideo.Companion;
				AudienceVideoConnectionManager videoManager = new AudienceVideoConnectionManager(serviceAudienceVideo, serviceAudienceVideo.getSettings(), serviceAudienceVideo.getRoom(), serviceAudienceVideo.getWebSocketClient(), serviceAudienceVideo.getLocalStorage());
				videoManager.bgMusicListener = new ServiceAudienceVideo$connect$1$1$1(1, serviceAudienceVideo, ServiceAudienceVideo.class, "toggleLoudSpeakerWhenBgMusicStarted", "toggleLoudSpeakerWhenBgMusicStarted(Z)V", 0);
				// In this branch the monitor is attached before the coroutines are launched, the
				// reverse of the order in the audio branch.
				OpenTokConnectionMonitor openTokConnectionMonitor2 = serviceAudienceVideo.connectionMonitor;
				if (openTokConnectionMonitor2 != null) {
					videoManager.connectionMonitor = openTokConnectionMonitor2;
				}
				CoroutineLauncher.launch(serviceAudienceVideo, null, null, new ServiceAudienceVideo$connect$1$1$3(videoManager, serviceAudienceVideo, null), 3);
				CoroutineLauncher.launch(serviceAudienceVideo, null, null, new ServiceAudienceVideo$connect$1$1$4(videoManager, serviceAudienceVideo, null), 3);
				CoroutineLauncher.launch(serviceAudienceVideo, null, null, new ServiceAudienceVideo$connect$1$1$5(videoManager, serviceAudienceVideo, null), 3);
				String str2 = this.sessionId;
				videoManager.dispatch(new SessionConnectEvent(str2));
				// The manager is handed back so the caller can hold it for later events.
				return videoManager;
			}
		}
	}
}
