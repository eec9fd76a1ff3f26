/*
 * Message templates for persistence model checks, each pairing a severity with a text whose %s
 * takes the entity name.
 */
package com.gs.gapp.metamodel.persistence;

import com.gs.gapp.metamodel.basic.ModelValidatorI.MessageBuilder;
import com.gs.gapp.metamodel.basic.ModelValidatorI.MessageStatus;

/**
 * The messages about persistence models; the parameter is the entity.
 */
public enum PersistenceMessage {
	NO_ID_FIELD(MessageStatus.ERROR, "entity '%s' has no id field"),
	/**
	 * The converter test expects it rendered as "WARNING: entity 'NoId' has no id field, no
	 * functions are made for it".
	 */
	NO_ID_FIELD_WARNING(MessageStatus.WARNING, "entity '%s' has no id field, no functions are made for it"),
	;

	private final MessageStatus status;
	private final String text;

	PersistenceMessage(MessageStatus status, String text) {
		this.status = status;
		this.text = text;
	}

	/**
	 * Returns a new builder on every call, so callers never share builder state.
	 */
	public MessageBuilder getMessageBuilder() { return new MessageBuilder(this.status, this.text); }
}
