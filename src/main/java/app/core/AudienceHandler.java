package app.core;

import com.lorvotix.seltarix.main.roles.audience.interaction.AudienceSessionViewModel;
import com.lorvotix.seltarix.main.roles.audience.service.ServiceAudience;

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
}
