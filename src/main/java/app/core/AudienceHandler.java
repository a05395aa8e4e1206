package app.core;

import com.lorvotix.seltarix.main.extensions.ChatExtensionsKt;
import com.lorvotix.seltarix.main.roles.audience.interaction.AudienceSessionViewModel;
import com.lorvotix.seltarix.main.roles.audience.service.ServiceAudience;
import com.lorvotix.seltarix.rtc.integration.models.IncomingSignal;

public final class AudienceHandler {
	public ServiceAudience service;
	public final AudienceSessionViewModel interaction;
	public final EventData store;

	/**
	 * service starts null; each handler gets its own fresh EventData store.
	 */
	public AudienceHandler(AudienceSessionViewModel interactionArg) {
		interaction = interactionArg;
		store = new EventData();
	}

	/**
	 * The view model's signal handling (IncomingSignalCollector's case 0 is this method as a
	 * function reference): a forced logout or the event's end closes the session (its performClose
	 * is the view model's stop, which runs onBeforeStop first) and leaves for the login; chat
	 * messages are stored in the chat database (its sendChatData).
	 */
	public final void onIncomingSignalReceived(IncomingSignal signal) {
		LoginErrorEvent logout = ShellTabEventsKt.toLoginError(signal, interaction.getApplication());
		if (logout != null) {
			interaction.stop();
			interaction.getNavigationEvents().emit(logout);
		} else if (signal instanceof IncomingSignal.IncomingChatData) {
			interaction.sendChatData(ChatExtensionsKt.toChatData((IncomingSignal.IncomingChatData) signal));
		} else if (signal instanceof IncomingSignal.IncomingPrivateChatData) {
			interaction.sendChatData(ChatExtensionsKt.toPrivateChatData((IncomingSignal.IncomingPrivateChatData) signal));
		} else {
			LoggerHolder.logger.warn("unhandled signal: " + signal);
		}
	}
}
